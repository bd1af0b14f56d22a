package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the game's start, doing Minecraft's and Fabric Loader's part: loads the mods named
 * in fabric.mod.json, joins a world, then runs 20 ticks a second and takes lines of standard input
 * between them (see the README for the input verbs). End of input quits.
 */
public final class Main {
    private static final String END = new String("end of input");
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    public static void main(String[] args) throws Exception {
        String username = "Player";
        String gameDir = "run";
        // Only --username and --gameDir are read, as flag-value pairs; the game's launcher takes
        // many more options.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = args[i + 1];
        }
        start(username, Path.of(gameDir));
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(input::add);
            input.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        // The game also runs 20 ticks a second, but a tick here does nothing but fire
        // END_CLIENT_TICK.
        for (long nextTick = System.nanoTime(); ; ) {
            tick();
            nextTick += 50_000_000L;
            for (String line; (line = input.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS)) != null; ) {
                if (line == END) return;
                handle(line);
            }
        }
    }

    /** Loads the mods as Fabric Loader does, registers their client commands and joins a world. */
    public static void start(String username, Path gameDir) throws Exception {
        // Fabric loads mods once per process; clearing listeners lets each start replace the last
        // client's mods.
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientReceiveMessageEvents.GAME.clear();
        ClientReceiveMessageEvents.CHAT.clear();
        ClientCommandRegistrationCallback.EVENT.clear();
        FabricLoader.getInstance().gameDir = gameDir;
        class_310 client = new class_310(username);
        try (Reader metadata = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))) {
            for (JsonElement entrypoint : JsonParser.parseReader(metadata).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        client.joinWorld();
    }

    public static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(class_310.method_1551());
    }

    /** One line of input: a verb starting with ':', a client command starting with '/', or chat. */
    public static void handle(String line) throws Exception {
        class_310 client = class_310.method_1551();
        class_437 screen = client.screen;
        String verb = line.split(" ", 2)[0];
        String rest = line.substring(Math.min(line.length(), verb.length() + 1));
        switch (verb) {
            // Lines the game would get from its server come here from input, as game or chat
            // lines.
            case ":game", ":chat" -> client.method_1562().receive(rest, verb.equals(":chat"));
            case ":key" -> {
                if (screen != null) screen.key(Integer.parseInt(rest));
                else class_304.press(Integer.parseInt(rest));
            }
            case ":click" -> {
                String[] at = rest.split(" ");
                if (screen != null) screen.click(Integer.parseInt(at[0]), Integer.parseInt(at[1]));
            }
            case ":type" -> {
                if (screen != null) screen.type(rest);
            }
            case ":shot" -> {
                BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                graphics.scale(2, 2);
                if (screen != null) screen.method_25394(new class_332(graphics), 0, 0, 0);
                ImageIO.write(image, "png", new File(rest));
            }
            default -> {
                if (!line.startsWith("/")) {
                    client.method_1562().method_45729(line);
                    return;
                }
                try {
                    // A new, empty source each time; Fabric's source gives the client, player and
                    // world.
                    dispatcher.execute(line.substring(1), new FabricClientCommandSource() {});
                } catch (CommandSyntaxException e) {
                    client.field_1724.method_7353(class_2561.method_43470(e.getMessage()), false);
                }
            }
        }
    }
}
