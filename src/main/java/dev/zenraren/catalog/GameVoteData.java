package dev.zenraren.catalog;

import dev.zenraren.util.Names;

import java.util.List;

/**
 * @param key            stable catalog identifier
 * @param displayName    human-readable game name for status messages
 * @param aliases        alternate scoreboard titles that map to this game
 * @param hotbarSlot     hotbar index of the selection item
 * @param categories     vote categories in menu order
 */
public record GameVoteData(String key, String displayName, List<String> aliases, int hotbarSlot,
                           List<VoteCategory> categories) {
    /** True when a normalized scoreboard title matches this game's key, display name, or any alias. */
    public boolean matchesNormalizedName(String normalized) {
        // Null or empty never matches, so a blank key or name that normalizes to empty cannot
        // match.
        if (normalized == null || normalized.isEmpty()) {
            return false;
        }
        // The argument must already be normalized; key and display name are normalized on every
        // call.
        if (normalized.equals(Names.normalize(key)) || normalized.equals(Names.normalize(displayName))) {
            return true;
        }
        // Aliases may be absent from the JSON.
        if (aliases == null) {
            return false;
        }
        for (String alias : aliases) {
            if (normalized.equals(Names.normalize(alias))) {
                return true;
            }
        }
        return false;
    }
}
