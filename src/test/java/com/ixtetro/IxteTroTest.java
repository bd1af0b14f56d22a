package com.ixtetro;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Runs the mod in the stand-in client as the start does: one test a job, then the detection rules. */
class IxteTroTest {
    private static final Path GAME_DIR = Path.of("target/test-game");
    private static final Path CONFIG = GAME_DIR.resolve("config/ixtetro.json");
    /**
     * Steve is the player, so he is the killer here and the win phrase is expected; LOSS swaps the
     * names.
     */
    private static final String WIN = ":game Alex was slain by Steve";
    private static final String LOSS = ":game Steve was slain by Alex";
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    void start() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.deleteIfExists(CONFIG);
        System.setOut(new PrintStream(output, true));
        Main.start("Steve", GAME_DIR);
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
    }

    /** Handles the lines, runs the ticks, and returns what the client printed since the last call. */
    private String run(int ticks, String... lines) throws Exception {
        // Lines go in before any tick, so a delay counts from this call's first tick: with the
        // default 6, run(6, WIN) sends but run(5, WIN) does not.
        for (String line : lines) Main.handle(line);
        for (int i = 0; i < ticks; i++) Main.tick();
        String printed = output.toString();
        output.reset();
        return printed;
    }

    private static List<String> sent(String printed) {
        // 7 is the length of "[SENT] ".
        return printed.lines().filter(line -> line.startsWith("[SENT] ")).map(line -> line.substring(7)).toList();
    }

    private static JsonElement config(String field) throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject().get(field);
    }

    private static void assertConfig(String json) throws Exception {
        // Parsed trees are compared, so key order and spacing don't matter; Gson parses leniently,
        // which allows the unquoted keys and single quotes used here.
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(Files.readString(CONFIG)));
    }

    @Test
    void startWritesTheDefaultsAndLoadsAFileOrDefaultsForAnEmptyOrMalformedOne() throws Exception {
        assertConfig("{enabled:true,winMessage:'gg wp',loseMessage:'gg wp',broadcastToggles:true,delayTicks:6}");
        // Only two fields are given, so the rest default and the answer comes after 2 ticks
        // instead of 6.
        Files.writeString(CONFIG, "{\"winMessage\":\"ez\",\"delayTicks\":2}");
        Main.start("Steve", GAME_DIR);
        assertEquals(List.of("ez"), sent(run(2, WIN)));
        Files.writeString(CONFIG, "");
        Main.start("Steve", GAME_DIR);
        assertEquals(List.of("gg wp"), sent(run(6, WIN)));
        Files.writeString(CONFIG, "{\"winMessage\":");
        Main.start("Steve", GAME_DIR);
        assertEquals(List.of("gg wp"), sent(run(6, WIN)));
    }

    @Test
    void disableStopsAnswersAndEnableRestoresThem() throws Exception {
        assertTrue(run(0, "/ixtetro disable").contains("[CHAT] [IxteTro] Disabled!"));
        assertEquals(false, config("enabled").getAsBoolean());
        assertEquals(List.of(), sent(run(60, WIN)));
        // Alerts go off first, so enable prints nothing: the OFF line is this call's whole output,
        // 60 ticks included.
        assertEquals("[CHAT] [IxteTro] Chat alerts are now OFF", run(60, "/ixtetro chatalerts false", "/ixtetro enable").strip());
        assertEquals(true, config("enabled").getAsBoolean());
        assertEquals(List.of("gg wp"), sent(run(6, WIN)));
    }

    @Test
    void chatAlertsRefusesANonBooleanThenSavesAndConfirms() throws Exception {
        // The boolean argument refuses the word, and its error shows in chat.
        assertTrue(run(0, "/ixtetro chatalerts maybe").startsWith("[CHAT] Invalid boolean"));
        assertEquals(true, config("broadcastToggles").getAsBoolean());
        assertTrue(run(0, "/ixtetro chatalerts false").contains("[CHAT] [IxteTro] Chat alerts are now OFF"));
        assertEquals(false, config("broadcastToggles").getAsBoolean());
    }

    @Test
    void setWinAndSetLoseSaveMultiWordPhrasesThatAreSent() throws Exception {
        run(0, "/ixtetro setwin good game all", "/ixtetro setlose well played");
        assertEquals("good game all", config("winMessage").getAsString());
        assertEquals("well played", config("loseMessage").getAsString());
        // 46 ticks cover the 6-tick delay and keep the next line past the 40-tick ignore window.
        assertEquals(List.of("good game all"), sent(run(46, WIN)));
        assertEquals(List.of("well played"), sent(run(6, LOSS)));
    }

    @Test
    void aWinLineSendsTheWinPhraseDelayTicksLaterAndNotSoonerOrNextTickForZero() throws Exception {
        assertEquals(List.of(), sent(run(5, WIN)));
        assertEquals(List.of("gg wp"), sent(run(1)));
        Files.writeString(CONFIG, "{\"delayTicks\":0}");
        Main.start("Steve", GAME_DIR);
        assertEquals(List.of("gg wp"), sent(run(1, WIN)));
    }

    @Test
    void rightShiftOpensTheMenuAlsoWhileDisabled() throws Exception {
        // With no screen open, :key counts a press on the binding, which the one tick then takes.
        assertTrue(run(1, "/ixtetro disable", ":key 344").contains("[SCREEN] opened IxteTro"));
    }

    @Test
    void theMenuRendersEditsAndSavesOnSaveChangesOrEscape() throws Exception {
        run(1, ":key 344");
        run(0, ":shot target/menu.png");
        // the delay slider's bar, filled to 6 of 60 ticks, on the 2x image
        assertEquals(0xFF9F5BFF, ImageIO.read(new File("target/menu.png")).getRGB(160, 292));
        // Backspace (259) then z turns the focused 'gg wp' into 'gg wz', and the lose field gets
        // '!'.
        run(0, ":click 100 58", ":key 259", ":type z", ":click 100 108", ":type !", ":click 213 150", ":click 300 180");
        assertEquals(true, config("broadcastToggles").getAsBoolean());
        assertTrue(run(0, ":click 213 215").contains("[SCREEN] closed"));
        assertConfig("{enabled:true,winMessage:'gg wz',loseMessage:'gg wp!',broadcastToggles:false,delayTicks:30}");
        run(1, ":key 344");
        run(0, ":click 100 180");
        // Unlike the edits above, this toggle is expected to save while the screen stays open.
        assertEquals(false, config("enabled").getAsBoolean());
        assertTrue(run(0, ":click 100 58", ":type !", ":key 256").contains("[SCREEN] closed"));
        assertEquals("gg wz!", config("winMessage").getAsString());
    }

    @Test
    void winAndLossLinesNamingThePlayerAnswerWithTheirPhrase() throws Exception {
        run(0, "/ixtetro setwin W", "/ixtetro setlose L");
        // A colour code (§a) just before the name still matches, as does a line naming only the
        // player.
        for (String line : List.of("Alex was shot by §aSteve", "Steve won the duel")) {
            assertEquals(List.of("W"), sent(run(46, ":game " + line)), line);
        }
        for (String line : List.of("Alex defeated Steve", "Steve died")) {
            assertEquals(List.of("L"), sent(run(46, ":game " + line)), line);
        }
    }

    @Test
    void ownChatTheServersRelayAndLinesWithoutTheNameAreNotAnswered() throws Exception {
        // Only the plain chat line 'victory' is sent; its relay '<Steve> victory' and the other
        // lines draw no reply.
        assertEquals(List.of("victory"), sent(run(60, ":chat <Steve> victory", ":chat Steve: victory", ":game Victory: Alex", "victory")));
    }

    @Test
    void aSecondEndLineIsIgnoredForFortyTicksThenAnswered() throws Exception {
        run(0, "/ixtetro setlose L");
        assertEquals(List.of("gg wp"), sent(run(39, WIN)));
        assertEquals(List.of(), sent(run(7, LOSS)));
        assertEquals(List.of("L"), sent(run(6, LOSS)));
    }

    @Test
    void ticksAreFrozenWhileNoWorldIsLoaded() throws Exception {
        class_310 client = class_310.method_1551();
        Object world = client.field_1687;
        run(0, WIN);
        client.field_1687 = null;
        // Had these 20 ticks counted with no world, the 6-tick delay would have run out.
        assertEquals(List.of(), sent(run(20)));
        client.field_1687 = world;
        assertEquals(List.of("gg wp"), sent(run(6)));
    }
}
