package dev.zenraren.session;

import dev.zenraren.catalog.GameVoteData;
import dev.zenraren.catalog.VoteCatalog;
import dev.zenraren.util.Names;

import java.util.Locale;

import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_642;
import net.minecraft.class_8646;

/**
 * Tracks whether the client is connected to {@code *.cubecraft.net} and which CubeCraft
 * minigame is currently active, by polling the scoreboard sidebar objective title on
 * client ticks. {@link #tick} reports whenever the active game changes so callers can react
 * without re-deriving the comparison themselves.
 */
public final class CubeCraftSession {
    private static final int GAME_POLL_INTERVAL_TICKS = 20;

    private final VoteCatalog catalog;

    private boolean onCubeCraft;
    private GameVoteData currentGame;
    private String lastSidebarTitle = "";
    private int pollCounter;

    public CubeCraftSession(VoteCatalog catalog) {
        this.catalog = catalog;
    }

    public void onJoin(class_310 client) {
        this.onCubeCraft = detectCubeCraft(client);
        this.currentGame = null;
        this.lastSidebarTitle = "";
        this.pollCounter = 0;
    }

    public void onDisconnect() {
        this.onCubeCraft = false;
        this.currentGame = null;
        this.lastSidebarTitle = "";
    }

    /**
     * Polls the scoreboard sidebar at a fixed interval (every 20 ticks) and returns
     * {@code true} if the matched CubeCraft minigame changed since the last poll.
     */
    public boolean tick(class_310 client) {
        if (!onCubeCraft || client.field_1687 == null) return false;
        // The first poll comes 20 ticks after onJoin resets the counter.
        if (++pollCounter < GAME_POLL_INTERVAL_TICKS) return false;
        pollCounter = 0;

        String title = readSidebarTitle(client);
        // A missing sidebar keeps the previous title, so the same title reappearing later is not
        // reported again. The title is recorded before matching, so an unmapped title is also
        // checked only once.
        if (title == null || title.equals(lastSidebarTitle)) return false;
        lastSidebarTitle = title;
        GameVoteData match = catalog.matchGame(title);
        if (match == null) return false; // unmapped title — leave currentGame untouched
        // Games are compared by reference, so a change is reported only when the catalog returns a
        // different instance.
        if (match == currentGame) return false;
        currentGame = match;
        return true;
    }

    private static String readSidebarTitle(class_310 client) {
        if (client.field_1687 == null) return null;
        class_269 scoreboard = client.field_1687.method_8428();
        if (scoreboard == null) return null;
        class_266 objective = scoreboard.method_1189(class_8646.field_45157);
        if (objective == null) return null;
        // Formatting codes are removed so they affect neither the title comparison nor matching.
        return Names.stripFormatting(objective.method_1114().getString());
    }

    private static boolean detectCubeCraft(class_310 client) {
        if (client.method_1542()) return false;
        class_642 serverInfo = client.method_1558();
        if (serverInfo == null || serverInfo.field_3761 == null) return false;
        String host = serverInfo.field_3761.toLowerCase(Locale.ROOT);
        // Drops a trailing port, e.g. "play.cubecraft.net:25565" becomes "play.cubecraft.net". A
        // colon at index 0 is left in place.
        int portSep = host.lastIndexOf(':');
        if (portSep > 0) host = host.substring(0, portSep);
        // Requiring the dot rejects hosts like "notcubecraft.net".
        return host.equals("cubecraft.net") || host.endsWith(".cubecraft.net");
    }

    public boolean isOnCubeCraft() { return onCubeCraft; }
    public GameVoteData currentGame() { return currentGame; }
    public String lastSidebarTitle() { return lastSidebarTitle; }
}
