/*
 * End-to-end checks of start-up, the chat commands, tab completion and the settings screens. Each
 * check runs as a separate host process, and the runs in one test share a temporary game
 * directory. Settings written by one run are read by the next, so the config file is both output
 * and input.
 */
package dev.zenraren;

import static dev.zenraren.Host.CATALOG;
import static dev.zenraren.Host.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod started as Fabric Loader starts it; its commands and screens. */
class HostStartTest {
    @TempDir
    Path dir;
    private final Host host = new Host();

    /**
     * Removing all whitespace lets assertions match the pretty-printed JSON as one line. It also
     * strips spaces inside values, so "Don't vote" is matched as "Don'tvote".
     */
    private String config() throws Exception {
        return Files.readString(dir.resolve("config/zenraren.json")).replaceAll("\\s+", "");
    }

    @Test
    void startAppliesTheMixinsAndInitializesTheMod() throws Exception {
        String out = host.run(dir, CATALOG, "/zenraren");
        assertTrue(out.contains("Cube Auto Vote initialized (3 games in the vote catalog)"), out);
        assertEquals(4, count(out, "Mixing "), out);
        assertTrue(out.contains("[chat] [AutoVote] State: IDLE"), out);
    }

    @Test
    void settingCommandsAreSavedAndComeBackOnTheNextStart() throws Exception {
        // toggle, enable and disable leave enabled false (true, false, true, false); headless
        // flips its default true to false.
        String out = host.run(dir, CATALOG, "/zenraren toggle", "/zenraren enable", "/zenraren disable",
                "/zenraren headless", "/zenraren delay 1500", "/zenraren timeout 4000");
        assertTrue(out.contains("[AutoVote] Auto-vote disabled"), out);
        assertTrue(out.contains("[AutoVote] Headless voting disabled (menus open normally)"), out);
        assertTrue(out.contains("[AutoVote] Menu wait timeout set to 4000 ms"), out);
        // The four settings are matched as one run of text, so their order in the file is fixed by
        // this check.
        assertTrue(config().contains("\"enabled\":false,\"headless\":false,\"delayMs\":1500,\"menuTimeoutMs\":4000"), config());

        // A second process using the same directory must load what the first one saved.
        out = host.run(dir, CATALOG, "/zenraren status");
        assertTrue(out.contains("AutoVote enabled: false, headless: false"), out);
        assertTrue(out.contains("Delay: 1500 ms, menu timeout: 4000 ms"), out);
    }

    @Test
    void setTakesAnyCaseAndRejectsWhatTheCatalogLacks() throws Exception {
        // delay 99999 is rejected, so the saved delay stays at its default of 2500.
        String out = host.run(dir, CATALOG, "/zenraren set EggWars_Items OVERPOWERED", "/zenraren set nosuch x",
                "/zenraren set eggwars_items nosuch", "/zenraren delay 99999", "/zenraren options");
        // The stored option takes the catalog's spelling, not the upper case that was typed.
        assertTrue(out.contains("[AutoVote] Items -> Overpowered"), out);
        assertTrue(out.contains("[AutoVote] Unknown category \"nosuch\""), out);
        assertTrue(out.contains("[AutoVote] Unknown option \"nosuch\" for eggwars_items"), out);
        assertTrue(out.contains("found 99999"), out);
        assertTrue(out.contains("eggwars_items = Overpowered  [Overpowered, Normal, Basic, Don't vote]"), out);
        // Categories without a stored choice are listed with their default.
        assertTrue(out.contains("skywars_chests = Normal"), out);
        assertTrue(config().contains("\"delayMs\":2500"), config());
        assertTrue(config().contains("\"choices\":{\"eggwars_items\":\"Overpowered\"}"), config());
    }

    @Test
    void tabCompletesCategoriesThenTheirOptions() throws Exception {
        String out = host.run(dir, CATALOG, "suggest /zenraren set ", "suggest /zenraren set sky",
                "suggest /zenraren set skywars_time ", "suggest /zenraren set skywars_time s", "suggest /zenraren t");
        // An empty word lists every category in catalog order; the trailing \n in the later checks
        // proves that each filtered list ends there.
        assertTrue(out.contains("suggestions: eggwars_items, eggwars_health, eggwars_time, skywars_chests, skywars_time, luckyislands_blocks"), out);
        assertTrue(out.contains("suggestions: skywars_chests, skywars_time\n"), out);
        assertTrue(out.contains("suggestions: Day, Sunset, Night, Don't vote"), out);
        assertTrue(out.contains("suggestions: Sunset\n"), out);
        assertTrue(out.contains("suggestions: toggle, timeout\n"), out);
    }

    @Test
    void settingsScreenChangesAndSavesSettings() throws Exception {
        // Buttons are indexed as printed. press 0 and press 1 switch both toggles off, and the two
        // slide actions set the sliders. press 4 opens the EggWars screen, where press 0 twice
        // moves Items from Normal past Basic to Don't vote. press 3 goes back and press 7 closes.
        String out = host.run(dir, CATALOG, "/zenraren settings", "screen", "press 0", "press 1", "slide 2 0.2",
                "slide 3 1", "press 4", "screen", "press 0", "press 0", "press 3", "screen", "press 7", "screen");
        assertTrue(out.contains("""
                screen: Cube Auto Vote
                  text: Cube Auto Vote
                  text: Game options
                  [0] Auto Vote: ON
                  [1] Headless: ON
                  [2] Delay: 2500 ms
                  [3] Menu timeout: 3000 ms
                  [4] EggWars...
                  [5] SkyWars...
                  [6] Lucky Islands...
                  [7] Done
                """), out);
        assertTrue(out.contains("""
                screen: EggWars voting
                  text: EggWars voting
                  [0] Items: Normal
                  [1] Health: Normal Health
                  [2] Time: Day
                  [3] Back
                """), out);
        assertTrue(out.contains("[0] Auto Vote: OFF\n  [1] Headless: OFF\n  [2] Delay: 1000 ms\n  [3] Menu timeout: 10000 ms"), out);
        // Every action is echoed with "> ", so the run must end with the Done press having left no
        // screen.
        assertTrue(out.endsWith("> screen\nno screen\n"), out);
        assertTrue(config().contains("\"enabled\":false,\"headless\":false,\"delayMs\":1000,\"menuTimeoutMs\":10000"), config());
        assertTrue(config().contains("\"eggwars_items\":\"Don'tvote\""), config());
    }

    @Test
    void modMenuOpensTheSettingsOverTheOpenScreen() throws Exception {
        // press 5 opens the SkyWars screen first, and modmenu then opens the settings over it.
        String out = host.run(dir, CATALOG, "/zenraren settings", "press 5", "modmenu", "screen", "press 7", "screen");
        assertTrue(out.contains("> modmenu\n> screen\nscreen: Cube Auto Vote"), out);
        // Done returns to the screen underneath rather than closing everything.
        assertTrue(out.endsWith("> screen\nscreen: SkyWars voting\n  text: SkyWars voting\n  [0] Chests: Normal\n  [1] Time: Day\n  [2] Back\n"), out);
    }

    @Test
    void catalogInTheConfigDirectoryReplacesTheBundledOne() throws Exception {
        // The mod uses a catalog file in the config directory instead of its bundled one; the
        // server layout stays the bundled catalog.
        Path file = dir.resolve("config/zenraren_catalog.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                {"games": [{"key": "bridges", "displayName": "The Bridge", "categories": [
                  {"id": "bridges_time", "name": "Time", "choiceIndex": 11, "menuTitle": "Time",
                   "options": [{"slot": 11, "name": "Day", "default": true}]}]}]}
                """);
        String out = host.run(dir, CATALOG, "/zenraren options");
        assertTrue(out.contains("(1 games in the vote catalog)"), out);
        assertTrue(out.contains("[AutoVote] The Bridge:\n[chat] [AutoVote]   bridges_time = Day  [Day]"), out);

        // An empty games list makes start-up fail with a non-zero exit instead of falling back to
        // the bundled catalog.
        Files.writeString(file, "{\"games\": []}");
        out = host.run(dir, CATALOG, "/zenraren options");
        assertNotEquals(0, host.exitCode);
        assertTrue(out.contains("IllegalStateException: Vote catalog is empty or malformed"), out);
    }
}
