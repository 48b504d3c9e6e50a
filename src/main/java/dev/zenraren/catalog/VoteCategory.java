package dev.zenraren.catalog;

import java.util.List;
import java.util.Locale;

/**
 * A menu-driven vote category.
 *
 * <p>Categories with a submenu have a non-negative {@link #choiceIndex}; for categories voted
 * directly in the top-level menu it is -1.
 *
 * @param id             stable config id
 * @param name           display name shown in messages
 * @param itemId         item id of the category button
 * @param choiceIndex    submenu choice index, or -1 when the category has no submenu
 * @param menuTitle      title of the category submenu
 * @param options        selectable options
 */
public record VoteCategory(String id, String name, String itemId, int choiceIndex,
                           String menuTitle, List<VoteOption> options) {
    public boolean hasSubmenu() {
        // Zero and above means the category has a submenu.
        return choiceIndex >= 0;
    }

    public String menuTitleLower() {
        // A null title becomes an empty string, so callers can compare without a null check.
        return menuTitle == null ? "" : menuTitle.toLowerCase(Locale.ROOT);
    }

    /** The option flagged {@code default: true}, or null when none is flagged. */
    public VoteOption defaultOption() {
        // If several options are flagged, the first one wins.
        for (VoteOption option : options) {
            if (option.defaultSelected()) {
                return option;
            }
        }
        return null;
    }

    /** Finds an option by display name (case-insensitive), or null when absent. */
    public VoteOption findOption(String optionName) {
        if (optionName == null) {
            return null;
        }
        for (VoteOption option : options) {
            // Only the stored name is trimmed, so stray whitespace in a catalog option name
            // prevents a match.
            if (option.name().equalsIgnoreCase(optionName.trim())) {
                return option;
            }
        }
        return null;
    }
}
