/*
 * Drives complete vote rounds through the host: a joined player holds the Voting item, ticks
 * advance the mod, and server lines are counted as votes. Each test sets up the server through
 * actions. It then checks the printed votes, the round state and the menus. It also checks failure
 * reasons and the player state left afterwards.
 */
package dev.zenraren.autovote;

import static dev.zenraren.Host.CATALOG;
import static dev.zenraren.Host.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zenraren.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The vote sequence on the CubeCraft server stand-in, driven through the stand-in host. */
class AutoVoteHostTest {
    /**
     * The server prints this line once per registered vote, so counting it counts votes.
     */
    private static final String VOTED = "[server] Steve voted for ";

    @TempDir
    Path dir;
    private final Host host = new Host();

    /** Joins CubeCraft in EggWars with the Voting item in hotbar slot 4, then does the actions. */
    private String play(Path layout, String... actions) throws Exception {
        // delay 0 lets the round start without waiting; the item name carries formatting codes, so
        // it is recognised only after stripping them.
        List<String> lines = new ArrayList<>(List.of("/zenraren delay 0", "game eggwars", "join play.cubecraft.net:25565",
                "give 4 §6§lVoting"));
        lines.addAll(List.of(actions));
        return host.run(dir, layout, lines.toArray(String[]::new));
    }

    /** Ticks through the sequence, showing the screen and the player after each tick. */
    private static String[] stepThrough(String... before) {
        // The first 20 ticks let the round start. Then each single tick is followed by a screen
        // dump and a player dump, twelve times over.
        List<String> lines = new ArrayList<>(List.of(before));
        lines.add("tick 20");
        for (int i = 0; i < 12; i++) {
            lines.addAll(List.of("tick", "screen", "player"));
        }
        lines.addAll(List.of("/zenraren status", "player"));
        return lines.toArray(String[]::new);
    }

    @Test
    void headlessRunVotesEachCategoryWithNoScreenAndPutsTheSlotBack() throws Exception {
        String out = play(CATALOG, stepThrough("/zenraren set eggwars_items overpowered"));
        assertTrue(out.contains(VOTED + "Overpowered in Items\n"), out);
        assertTrue(out.contains(VOTED + "Normal Health in Health\n"), out);
        assertTrue(out.contains(VOTED + "Day in Time\n"), out);
        assertEquals(3, count(out, VOTED), out);
        // The Items menu is opened as a handler even though no screen line ever appears.
        assertTrue(out.contains("menu: Items (syncId 2)"), out);
        assertEquals(0, count(out, "screen: "), out);
        assertTrue(out.contains("State: COMPLETED\n"), out);
        assertTrue(out.contains("Has voted: true, confirmed: true"), out);
        // The player ends back on slot 0 after using slot 4, with movement cleared and no menu
        // open.
        assertTrue(out.endsWith("selected slot: 0 (empty)\nmovement: forward false, vector 0.0 0.0\nmenu: none\n"), out);
    }

    @Test
    void withHeadlessOffTheMenusShowAsScreens() throws Exception {
        String out = play(CATALOG, stepThrough("/zenraren headless"));
        assertTrue(out.contains("screen: Voting\n  slot 11: Items\n  slot 13: Health\n  slot 15: Time\n  slot 31: Return\n"), out);
        assertTrue(out.contains("screen: Items\n  slot 11: Overpowered\n  slot 13: Normal\n"), out);
        assertEquals(3, count(out, VOTED), out);
        assertTrue(out.contains("State: COMPLETED\n"), out);
    }

    @Test
    void dontVoteCategoryIsSkippedAndADirectCategoryIsVotedFromTheItem() throws Exception {
        // Lucky Islands has a category voted straight from the item, so no menu is left open after
        // its round.
        String out = play(CATALOG, "/zenraren set eggwars_health Don't vote", "tick 40", "game luckyislands", "tick 40",
                "player", "screen", "game skywars", "tick 40");
        assertTrue(out.contains(VOTED + "Normal in Items"), out);
        assertFalse(out.contains(" in Health"), out);
        assertTrue(out.contains(VOTED + "Day in Time"), out);
        assertTrue(out.contains(VOTED + "Normal in Lucky Blocks"), out);
        assertTrue(out.contains("menu: none\n> screen\nno screen\n> game skywars\n"), out);
        assertTrue(out.contains(VOTED + "Normal in Chests"), out);
        // Day in Time is counted twice: once for EggWars and once for SkyWars.
        assertEquals(2, count(out, VOTED + "Day in Time"), out);
    }

    @Test
    void noVoteOutsideCubeCraftOrInAnUnknownGame() throws Exception {
        // The first join goes to a different server; the second reaches the voting server, but its
        // sidebar names no catalog game.
        String out = host.run(dir, CATALOG, "/zenraren delay 0", "game eggwars", "join play.example.net", "give 0 Voting",
                "tick 60", "leave", "sidebar §bLobby", "join eu.cubecraft.net", "give 0 Voting", "tick 60", "/zenraren status");
        assertEquals(0, count(out, VOTED), out);
        assertTrue(out.contains("Game: unknown (sidebar: \"Lobby\")"), out);
        assertTrue(out.contains("State: IDLE"), out);
    }

    @Test
    void gameStartingWithoutConfirmationVotesAgainButNotOnceConfirmed() throws Exception {
        String starting = "chat EggWars is starting in 5 seconds.";
        // With ground no, the round fails because the player never lands. The first starting
        // message then retries once; the second comes after confirmed votes and does not retry.
        String out = play(CATALOG, "ground no", "tick 240", "player", "ground yes", starting, "tick 20", starting, "tick 20");
        assertTrue(out.contains("failed: player never landed, cannot use the Voting item safely\n> player\nselected slot: 0 (empty)"), out);
        assertEquals(1, count(out, "without vote confirmation, retrying"), out);
        // All three votes come from the retry, since the failed round cast none.
        assertEquals(3, count(out, VOTED), out);
    }

    @Test
    void checkedFailuresEndInFailedWithTheReasonAndTheSlotBack() throws Exception {
        // Only the sidebar is set and no game is chosen, so the main menu never arrives and the
        // default 3000 ms wait runs out.
        String out = host.run(dir, CATALOG, "/zenraren delay 0", "sidebar EggWars", "join play.cubecraft.net",
                "give 4 Voting", "tick 100", "/zenraren status", "player");
        assertTrue(out.contains("failed: timed out after 3000 ms waiting for main voting menu; current screen: no screen"), out);
        assertTrue(out.contains("State: FAILED"), out);
        assertTrue(out.contains("selected slot: 0 (empty)"), out);

        // Host.layout removes Overpowered from the server's Items menu, while the mod's catalog
        // still expects it at slot 11.
        out = play(Host.layout(dir, "{\"slot\": 11, \"name\": \"Overpowered\"},", ""),
                "/zenraren set eggwars_items overpowered", "tick 60", "player");
        assertTrue(out.contains("failed: option \"Overpowered\" not found in \"Items\" (expected slot 11)"), out);
        assertTrue(out.contains("selected slot: 0 (empty)"), out);

        // Renaming the menu title makes the mod wait for the normalized title "items", which never
        // appears.
        out = play(Host.layout(dir, "\"menuTitle\": \"Items\"", "\"menuTitle\": \"Item Shop\""), "tick 100");
        assertTrue(out.contains("failed: timed out after 3000 ms waiting for menu \"items\" for category \"Items\""), out);
    }

    @Test
    void movedCategoryAndOptionAreFoundByItemAndByName() throws Exception {
        // Only the server layout changes: the Items category item moves from slot 11 to 20, and
        // Overpowered moves from 11 to 12.
        Path layout = Host.layout(dir, "\"diamond_sword\", \"choiceIndex\": 11", "\"diamond_sword\", \"choiceIndex\": 20",
                "{\"slot\": 11, \"name\": \"Overpowered\"}", "{\"slot\": 12, \"name\": \"Overpowered\"}");
        String out = play(layout, "/zenraren set eggwars_items overpowered", "tick 40");
        assertTrue(out.contains("Category \"Items\" found at slot 20 instead of configured slot 11"), out);
        assertTrue(out.contains("Option \"Overpowered\" found at slot 12 instead of configured slot 11"), out);
        assertTrue(out.contains(VOTED + "Overpowered in Items"), out);
        assertEquals(3, count(out, VOTED), out);
    }

    @Test
    void lastCategoryWithAnEmptyMenuTitleInTheUsersCatalogStillClosesTheMenuAndCompletes() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Only the mod's catalog gets the empty Time title; the server keeps the bundled layout.
        Files.copy(Host.layout(dir, "\"menuTitle\": \"Time\"", "\"menuTitle\": \"\""), dir.resolve("config/zenraren_catalog.json"));
        String out = play(CATALOG, "tick 40", "/zenraren status", "player");
        assertEquals(3, count(out, VOTED), out);
        assertTrue(out.contains("State: COMPLETED\n"), out);
        assertTrue(out.endsWith("menu: none\n"), out);
    }

    @Test
    void inputIsLockedWhileTheItemIsUsedAndTheInventoryStaysHidden() throws Exception {
        // delay 1000 keeps the round running after 25 ticks. While it runs, the inventory key,
        // movement keys, hotbar key and scrolling are all ignored.
        String out = play(CATALOG, "/zenraren delay 1000", "tick 25", "key inventory", "tick", "screen",
                "ground no", "tick 20", "key forward", "key hotbar6", "tick", "scroll 1", "player",
                "ground yes", "tick 20", "key forward", "key hotbar6", "tick", "player", "scroll 1", "key inventory", "tick",
                "player", "screen");
        List<String> seen = out.lines().filter(line -> line.startsWith("selected") || line.startsWith("movement")
                || line.startsWith("screen:") || line.equals("no screen")).toList();
        // After landing and 20 more ticks the same keys work (slot 5, forward). The later scroll
        // moves back to slot 4, and the inventory screen opens.
        assertEquals(List.of("no screen",
                "selected slot: 4 (§6§lVoting)", "movement: forward false, vector 0.0 0.0",
                "selected slot: 5 (empty)", "movement: forward true, vector 0.0 1.0",
                "selected slot: 4 (§6§lVoting)", "movement: forward false, vector 0.0 0.0",
                "screen: Inventory"), seen);
    }

    @Test
    void itemGoneForFifteenSecondsGameChangeAndLeavingEachStartANewRound() throws Exception {
        // A 299-tick absence keeps the round, but a 300-tick one (15 s at 20 ticks per second)
        // starts a new one. That gives 3 + 0 + 3 votes, then 2 for the SkyWars change and 2 after
        // rejoining, 10 in all.
        String out = play(CATALOG, "tick 40", "take 4", "tick 299", "give 4 Voting", "tick 40", "take 4", "tick 300",
                "give 4 Voting", "tick 40", "game skywars", "tick 40", "leave", "join play.cubecraft.net", "give 0 Voting",
                "tick 40");
        assertEquals(10, count(out, VOTED), out);
        assertEquals(2, count(out, VOTED + "Normal in Chests"), out);
    }
}
