package dev.zenraren.autovote;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Recognizes CubeCraft vote-related chat messages (after formatting codes are stripped). */
public final class VoteMessages {
    /** Captures the name of the player in a vote confirmation message. */
    private static final Pattern VOTE_CONFIRMATION = Pattern.compile(
            "(?:.{0,5} |)([a-zA-Z0-9_]{2,16})(?: .{0,5}|) voted for [a-zA-Z ]+\\. \\d+ votes?");

    /**
     * The whole trimmed message must match, and the game name may contain only letters and spaces,
     * e.g. "Eggwars is starting in 5 seconds."
     */
    private static final Pattern STARTING_SOON = Pattern.compile(
            "[a-zA-Z ]+ is starting in 5 seconds\\.");

    private VoteMessages() {
    }

    /** Returns the player's name extracted from a confirmation message, or null. */
    public static String voteConfirmationPlayer(String plainMessage) {
        // Null input yields no player.
        if (plainMessage == null) {
            return null;
        }
        Matcher matcher = VOTE_CONFIRMATION.matcher(plainMessage.trim());
        // The whole trimmed message must match. Group 1 is a 2-16 character name, optionally
        // wrapped by up to five characters and a space on either side.
        return matcher.matches() ? matcher.group(1) : null;
    }

    public static boolean isGameStartingSoon(String plainMessage) {
        if (plainMessage == null) {
            return false;
        }
        return STARTING_SOON.matcher(plainMessage.trim()).matches();
    }

    /**
     * Matches the name of the item that opens the vote menu.
     *
     * @param plainItemName display name with formatting codes already stripped
     */
    public static boolean isVotingItemName(String plainItemName) {
        // The comparison is exact and case-sensitive after trimming.
        return plainItemName != null && plainItemName.trim().equals("Voting");
    }
}
