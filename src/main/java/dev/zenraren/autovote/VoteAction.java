package dev.zenraren.autovote;

import java.util.Locale;

/**
 * A single planned vote step for a game.
 *
 * <p>Each action:
 * <ul>
 * <li>Optionally opens the category submenu ({@code choiceIndex}).</li>
 * <li>Selects the option ({@code voteIndex}).</li>
 * </ul>
 *
 * @param choiceIndex the slot of the category item in the main voting menu, -1 when the category has no submenu.
 * @param voteIndex the slot of the vote option, -1 when the category is not voted
 * @param menuTitle The title of the vote menu (stored lowercase)
 * @param categoryName The category name
 * @param choiceItemId The category item ID
 * @param optionName The name of the vote option
 */
public record VoteAction(int choiceIndex, int voteIndex, String menuTitle, String categoryName, String choiceItemId, String optionName) {

    public VoteAction {
        // Null becomes "" and the title is lowercased so contains checks against lowercased menu
        // titles match. An empty title matches any menu.
        menuTitle = menuTitle == null ? "" : menuTitle.toLowerCase(Locale.ROOT);
    }

    public static VoteAction of(int choiceIndex, int voteIndex, String menuTitle) {
        // Category name, item id and option name stay null; slot lookup and log lines receive them
        // as null.
        return new VoteAction(choiceIndex, voteIndex, menuTitle, null, null, null);
    }

    /** Whether this action actually votes for something (false when the category is set to "don't vote"). */
    public boolean valid() {
        return voteIndex >= 0;
    }

    /** Whether the category is opened as a submenu from the main voting menu. */
    public boolean hasSubmenu() {
        return choiceIndex >= 0;
    }
}
