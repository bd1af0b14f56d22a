/*
 * Watches incoming game and chat lines for the local player's name together with end-of-match
 * wording, and after a set number of ticks sends a configured win or lose phrase to the server.
 * Detection sets shared state (matchEnded, resetCooldownTicks, messagePendingDispatch,
 * delayTicksRemaining), and the end-of-tick handler counts that state down and does the sending.
 * Settings live in a ModConfig saved as pretty-printed JSON in ixtetro.json. The file is loaded
 * once at start-up and rewritten after changes made by the client commands or the key-bound
 * settings screen.
 */
package com.ixtetro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3675;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class IxteTro implements ClientModInitializer {
    /**
     * Set by triggerWin or triggerLoss. While true, every incoming line is ignored, until
     * resetCooldownTicks reaches zero and clears it.
     */
    private boolean matchEnded = false;
    /**
     * Only values above zero are counted down. It starts at -1, and after a send it rests at 0, so
     * nothing fires until the next phrase is queued.
     */
    private int delayTicksRemaining = -1;
    private int resetCooldownTicks = 0;
    private String messagePendingDispatch = "";
    /**
     * Raised only for the length of executeChatDelivery, so any line reaching
     * checkServerAnnouncement during the send is skipped.
     */
    private boolean isSending = false;

    /**
     * Removes section-sign formatting codes (0-9, a-f, k-o, r, x) in either case, so names and
     * keywords can be matched on plain text.
     */
    private static final Pattern STRIP_COLOR_PATTERN = Pattern.compile("(?i)§[0-9A-FK-ORX]");
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("ixtetro.json").toFile();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private ModConfig config = new ModConfig();
    private static class_304 menuKeyBinding;

    /**
     * Gson reads and writes these fields by name, so a renamed field loses the value stored under
     * its old JSON key.
     */
    private static class ModConfig {
        boolean enabled = true;
        String winMessage = "gg wp";
        String loseMessage = "gg wp";
        boolean broadcastToggles = true;
        /**
         * Ticks between detection and sending. The screen's slider can set it from 0 to 60.
         */
        int delayTicks = 6;
    }

    /**
     * Shows the line locally with a coloured tag. If field_1724 is null, nothing is shown.
     */
    private void sendClientMessage(String text) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43470("§7[§bIxteTro§7] " + text), false);
        }
    }

    /**
     * Only enable/disable notices are muted by broadcastToggles. The chat-alert toggles call
     * sendClientMessage directly, so a change to that setting is always reported.
     */
    private void sendToggleNotification(String text) {
        if (config.broadcastToggles) {
            sendClientMessage(text);
        }
    }

    @Override
    public void onInitializeClient() {
        // Loaded before any handler is registered, so the first command or tick already sees the
        // saved values.
        loadConfig();

        // 344 is the right shift key
        menuKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ixtetro.menu",
                class_3675.class_307.field_1668,
                344,
                class_304.class_11900.field_62556
        ));

        // Registers /ixtetro with enable, disable, chatalerts <bool>, setwin <phrase> and setlose
        // <phrase>. Each branch saves at once and returns 1 as its success count.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager.literal("ixtetro")
                        .then(ClientCommandManager.literal("enable").executes(context -> {
                            config.enabled = true;
                            saveConfig();
                            sendToggleNotification("§aEnabled!");
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("disable").executes(context -> {
                            config.enabled = false;
                            saveConfig();
                            sendToggleNotification("§cDisabled!");
                            return 1;
                        }))
                        .then(ClientCommandManager.literal("chatalerts")
                                .then(ClientCommandManager.argument("visible", BoolArgumentType.bool())
                                        .executes(context -> {
                                            config.broadcastToggles = BoolArgumentType.getBool(context, "visible");
                                            saveConfig();
                                            sendClientMessage("Chat alerts are now " + (config.broadcastToggles ? "§aON" : "§cOFF"));
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("setwin")
                                .then(ClientCommandManager.argument("phrase", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            // greedyString takes everything after the keyword,
                                            // spaces included, so "setwin good game all" stores
                                            // "good game all".
                                            config.winMessage = StringArgumentType.getString(context, "phrase");
                                            saveConfig();
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("setlose")
                                .then(ClientCommandManager.argument("phrase", StringArgumentType.greedyString())
                                        .executes(context -> {
                                            config.loseMessage = StringArgumentType.getString(context, "phrase");
                                            saveConfig();
                                            return 1;
                                        })))));

        // System lines and player chat both go through the same check. The overlay flag and
        // signed-message details are ignored.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            checkServerAnnouncement(message.getString());
        });

        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, type, receptionTimestamp) -> {
            checkServerAnnouncement(message.getString());
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // method_1436 is polled until it returns false, so each press queued since the last
            // tick sets a fresh ConfigScreen.
            while (menuKeyBinding.method_1436()) {
                client.method_1507(new ConfigScreen());
            }

            // The key check comes before this gate, so the menu opens even when the mod is
            // disabled. While disabled, both countdowns below freeze: matchEnded stays set and any
            // pending phrase is held until the mod is enabled again.
            if (!config.enabled || client.field_1724 == null || client.field_1687 == null) return;

            // A trigger sets 40, so matchEnded clears on the 40th tick that passes the gate.
            if (resetCooldownTicks > 0) {
                resetCooldownTicks--;
                if (resetCooldownTicks == 0) {
                    matchEnded = false;
                }
            }

            // After the phrase goes out, the counter stays at 0 and the slot is emptied, so each
            // queued phrase is sent at most once.
            if (delayTicksRemaining > 0) {
                delayTicksRemaining--;
                if (delayTicksRemaining == 0) {
                    executeChatDelivery(messagePendingDispatch);
                    messagePendingDispatch = "";
                }
            }
        });
    }

    /**
     * Strips formatting, lowercases, drops lines the player wrote, and needs both the player's
     * name and an end-of-match keyword. It then tests win phrases before loss phrases, so a line
     * matching both counts as a win.
     */
    private void checkServerAnnouncement(String rawInput) {
        if (!config.enabled || matchEnded || isSending) return;

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        String cleanText = STRIP_COLOR_PATTERN.matcher(rawInput).replaceAll("").trim();
        String lowerText = cleanText.toLowerCase();
        // Both the name and the text are lowercased, so every comparison below ignores case.
        String myName = client.method_1548().method_1676().toLowerCase();

        // Ignore chat lines written by yourself
        if (lowerText.matches("^<[^>]*" + myName + "[^>]*>.*") ||
                lowerText.matches("^\\[[^\\]]*" + myName + "[^\\]]*\\].*[:»>].*") ||
                lowerText.startsWith(myName + ":") ||
                lowerText.startsWith(myName + " »") ||
                lowerText.startsWith(myName + " >")) {
            return;
        }

        // If your own name isn't anywhere in this message, it has nothing to do with you
        if (!lowerText.contains(myName)) return;

        // A broad pre-filter. Because "was" is in it, most death messages pass, and the specific
        // phrase tests below decide whether anything happens.
        boolean isGameEndEvent = lowerText.contains("win") ||
                lowerText.contains("victory") ||
                lowerText.contains("defeat") ||
                lowerText.contains("kill") ||
                lowerText.contains("slain") ||
                lowerText.contains("died") ||
                lowerText.contains("fell") ||
                lowerText.contains("was") ||
                lowerText.contains("smashed") ||
                lowerText.contains("crushed") ||
                lowerText.contains("obliterated") ||
                lowerText.contains("match") ||
                lowerText.contains("duel") ||
                lowerText.contains("blew");

        if (!isGameEndEvent) return;

        // Someone else died "by <you>"
        boolean isYourKill = lowerText.contains("by " + myName) && (
                lowerText.contains("was blown up") ||
                        lowerText.contains("was slain") ||
                        lowerText.contains("was shot") ||
                        lowerText.contains("was killed") ||
                        lowerText.contains("was knocked") ||
                        lowerText.contains("was thrown") ||
                        lowerText.contains("was pummeled") ||
                        lowerText.contains("was burnt") ||
                        lowerText.contains("was obliterated") ||
                        lowerText.contains("was crushed") ||
                        lowerText.contains("was smashed")
        );

        // "victory", "you won" and "you defeated" do not contain the name, but the earlier name
        // check still had to pass.
        boolean isDirectWin = lowerText.contains(myName + " defeated") ||
                lowerText.contains(myName + " won") ||
                lowerText.contains("winner: " + myName) ||
                lowerText.contains("victory") ||
                lowerText.contains("you won") ||
                lowerText.contains("you defeated");

        if (isYourKill || isDirectWin) {
            triggerWin();
            return;
        }

        // Loss detection: your own death or someone beating you
        boolean isYourLoss = lowerText.contains(myName + " was") ||
                lowerText.contains(myName + " died") ||
                lowerText.contains(myName + " fell") ||
                lowerText.contains(myName + " lost") ||
                lowerText.contains(myName + " blew themselves up") ||
                lowerText.contains(myName + " blew up") ||
                lowerText.contains("defeated " + myName) ||
                lowerText.contains("killed " + myName);

        if (isYourLoss) {
            triggerLoss();
        }
    }

    private void triggerWin() {
        // Returns if matchEnded is already set, so only the first trigger queues a phrase. The
        // 40-tick cooldown then starts.
        if (matchEnded) return;
        matchEnded = true;
        resetCooldownTicks = 40;
        queueDelayedMessage(config.winMessage, config.delayTicks);
    }

    private void triggerLoss() {
        if (matchEnded) return;
        matchEnded = true;
        resetCooldownTicks = 40;
        queueDelayedMessage(config.loseMessage, config.delayTicks);
    }

    /**
     * With the default delayTicks of 6, the phrase goes out six ticks after the triggering line.
     * A delay of 0 sends it on the next tick.
     */
    private void queueDelayedMessage(String msg, int ticks) {
        // Replaces any phrase still waiting, so the newest trigger decides what is sent.
        messagePendingDispatch = msg;
        delayTicksRemaining = Math.max(1, ticks);
    }

    /**
     * The phrase is sent through method_1562().method_45729 only when both field_1724 and
     * method_1562() are present. Otherwise it is dropped without a retry, because the tick handler
     * has already cleared the pending slot.
     */
    private void executeChatDelivery(String msg) {
        if (isSending) return;
        isSending = true;
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.method_1562() != null) {
            client.method_1562().method_45729(msg);
        }
        isSending = false;
    }

    /**
     * An empty file parses to null and falls back to defaults. A missing file is created with the
     * defaults. On an IOException or malformed JSON the defaults in place are kept.
     */
    private void loadConfig() {
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                config = GSON.fromJson(reader, ModConfig.class);
                if (config == null) config = new ModConfig();
            } catch (IOException | JsonParseException e) { e.printStackTrace(); }
        } else {
            // On first run, the defaults are written so that the file exists for hand editing.
            saveConfig();
        }
    }

    /**
     * Overwrites the whole file from the in-memory config. On an IOException, the trace is printed
     * and the in-memory values stay as they are.
     */
    private void saveConfig() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(config, writer);
        } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Widgets are placed relative to a 240-pixel-high frame centred on screen. The same frameTop
     * is used in method_25394, so the boxes line up with the panels drawn there.
     */
    private class ConfigScreen extends class_437 {
        private class_342 winBox;
        private class_342 loseBox;
        private DelaySlider delaySlider;
        private ToggleButton modToggleBtn;
        private ToggleButton chatToggleBtn;
        private ActionButton saveBtn;

        protected ConfigScreen() {
            super(class_2561.method_43470("IxteTro"));
        }

        @Override
        protected void method_25426() {
            int midX = this.field_22789 / 2;
            int midY = this.field_22790 / 2;
            int frameHeight = 240;
            int frameTop = midY - (frameHeight / 2);

            // Each box sits inside a dark panel painted in method_25394: frameTop+47 to +71 for
            // the win box, and +97 to +121 for the lose box.
            winBox = new class_342(this.field_22793, midX - 134, frameTop + 53, 268, 12, class_2561.method_43470("Win Message"));
            winBox.method_1852(config.winMessage);
            winBox.method_1858(false);
            this.method_37063(winBox);

            loseBox = new class_342(this.field_22793, midX - 134, frameTop + 103, 268, 12, class_2561.method_43470("Lose Message"));
            loseBox.method_1852(config.loseMessage);
            loseBox.method_1858(false);
            this.method_37063(loseBox);

            // Maps delayTicks onto the slider's 0 to 1 range, for example 6 gives 0.1. Values
            // above 60 are clamped to a full slider.
            double initialSliderFraction = Math.min(1.0, Math.max(0.0, config.delayTicks / 60.0));
            delaySlider = new DelaySlider(midX - 140, frameTop + 145, 280, 16, initialSliderFraction);
            this.method_37063(delaySlider);

            // This toggle saves at once. The chat-alert toggle below only changes memory and is
            // written when method_25419 saves.
            modToggleBtn = new ToggleButton(midX - 140, frameTop + 175, 135, 18, "Mod", () -> config.enabled, b -> {
                config.enabled = !config.enabled;
                saveConfig();
                sendToggleNotification("Mod is now " + (config.enabled ? "§aENABLED" : "§cDISABLED"));
            });
            this.method_37063(modToggleBtn);

            chatToggleBtn = new ToggleButton(midX + 5, frameTop + 175, 135, 18, "Chat Alerts", () -> config.broadcastToggles, b -> {
                config.broadcastToggles = !config.broadcastToggles;
                sendClientMessage("Alerts turned " + (config.broadcastToggles ? "§aON" : "§cOFF"));
            });
            this.method_37063(chatToggleBtn);

            // The button only closes the screen, and closing does the saving.
            saveBtn = new ActionButton(midX - 140, frameTop + 205, 280, 20, class_2561.method_43470("Save Changes"), b -> this.method_25419());
            this.method_37063(saveBtn);
        }

        @Override
        public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
            // A translucent fill over the whole screen, drawn first so the frame and widgets
            // appear above it.
            graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x77000000);

            int midX = this.field_22789 / 2;
            int midY = this.field_22790 / 2;
            int frameWidth = 320;
            int frameHeight = 240;
            int frameLeft = midX - (frameWidth / 2);
            int frameTop = midY - (frameHeight / 2);
            int frameRight = midX + (frameWidth / 2);
            int frameBottom = midY + (frameHeight / 2);

            graphics.method_25294(frameLeft, frameTop, frameRight, frameBottom, 0xEE111115);
            graphics.method_25294(frameLeft, frameTop, frameRight, frameTop + 1, 0xFF2D2D35);

            graphics.method_25300(this.field_22793, "IxteTro", midX, frameTop + 15, 0xFFFFFFFF);

            graphics.method_51433(this.field_22793, "Win Output", midX - 140, frameTop + 35, 0xFF9999A3, false);
            graphics.method_25294(midX - 140, frameTop + 47, midX + 140, frameTop + 71, 0xFF18181F);

            graphics.method_51433(this.field_22793, "Lose Output", midX - 140, frameTop + 85, 0xFF9999A3, false);
            graphics.method_25294(midX - 140, frameTop + 97, midX + 140, frameTop + 121, 0xFF18181F);

            // Called last so the widgets render over the hand-drawn panels and labels.
            super.method_25394(graphics, mouseX, mouseY, delta);
        }

        @Override
        public void method_25419() {
            // The text boxes are copied here, while delayTicks was already written live by the
            // slider. Then everything is saved in one write.
            config.winMessage = winBox.method_1882();
            config.loseMessage = loseBox.method_1882();
            saveConfig();
            super.method_25419();
        }
    }

    /**
     * Draws its own label and reads the ON/OFF state from the supplier on every frame, so the
     * shown state follows config right after a press.
     */
    private class ToggleButton extends class_4185 {
        private final BooleanSupplier stateSupplier;
        private final String displayLabel;

        public ToggleButton(int x, int y, int width, int height, String label, BooleanSupplier supplier, class_4185.class_4241 pressHandler) {
            super(x, y, width, height, class_2561.method_43470(label), pressHandler, class_4185.field_40754);
            this.displayLabel = label;
            this.stateSupplier = supplier;
        }

        public void method_75752(class_332 g, int mx, int my, float delta) {
            g.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0xFF18181F);
            // (height - 8) / 2 centres 8-pixel text vertically. For the 18-pixel buttons, that is
            // an offset of 5.
            g.method_51433(class_310.method_1551().field_1772, displayLabel, this.method_46426() + 8, this.method_46427() + (this.method_25364() - 8) / 2, 0xFF9999A3, false);

            boolean stateActive = stateSupplier.getAsBoolean();
            String stateStr = stateActive ? "ON" : "OFF";
            int statusColor = stateActive ? 0xFF55FF55 : 0xFFFF5555;
            // The state text starts a fixed 28 pixels from the right edge rather than being
            // measured.
            g.method_51433(class_310.method_1551().field_1772, stateStr, this.method_46426() + this.method_25368() - 28, this.method_46427() + (this.method_25364() - 8) / 2, statusColor, false);
        }
    }

    private class ActionButton extends class_4185 {
        public ActionButton(int x, int y, int width, int height, class_2561 msg, class_4185.class_4241 pressHandler) {
            super(x, y, width, height, msg, pressHandler, class_4185.field_40754);
        }

        /**
         * A flat purple fill with the message text centred horizontally.
         */
        public void method_75752(class_332 g, int mx, int my, float delta) {
            g.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0xFF9F5BFF);
            g.method_25300(class_310.method_1551().field_1772, this.method_25369().getString(), this.method_46426() + this.method_25368() / 2, this.method_46427() + (this.method_25364() - 8) / 2, 0xFFFFFFFF);
        }
    }

    /**
     * Turns the slider's 0 to 1 value (field_22753) into 0 to 60 whole ticks, and draws its own
     * track, knob and labels.
     */
    private class DelaySlider extends class_357 {
        public DelaySlider(int x, int y, int width, int height, double value) {
            super(x, y, width, height, class_2561.method_43473(), value);
        }

        @Override
        protected void method_25346() {}

        @Override
        protected void method_25344() {
            // The cast truncates, so 0.105 gives 6 ticks and only a full slider gives 60.
            config.delayTicks = (int) (this.field_22753 * 60.0);
        }

        @Override
        public void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
            int sliderLeft = this.method_46426();
            int sliderTop = this.method_46427();
            int sliderWidth = this.method_25368();
            int sliderHeight = 4;

            graphics.method_51433(class_310.method_1551().field_1772, "Action Delay", sliderLeft, sliderTop - 12, 0xFF9999A3, false);
            graphics.method_25294(sliderLeft, sliderTop, sliderLeft + sliderWidth, sliderTop + sliderHeight, 0xFF25252B);

            // With the screen's width of 280 and a value of 0.1, the filled part is 28 pixels. The
            // white knob is 4 pixels wide, centred on that edge.
            int progressWidth = (int) (this.field_22753 * sliderWidth);
            graphics.method_25294(sliderLeft, sliderTop, sliderLeft + progressWidth, sliderTop + sliderHeight, 0xFF9F5BFF);
            graphics.method_25294(sliderLeft + progressWidth - 2, sliderTop - 1, sliderLeft + progressWidth + 2, sliderTop + 5, 0xFFFFFFFF);

            // Uses the same formula as method_25346's neighbour method_25344, so the number shown
            // matches what gets stored.
            int activeTicks = (int) (this.field_22753 * 60.0);
            graphics.method_51433(class_310.method_1551().field_1772, activeTicks + " Ticks", sliderLeft + sliderWidth - 45, sliderTop - 12, 0xFF9F5BFF, false);
        }
    }
}
