/*
 * Pins down the formatting-code and normalization rules with sample titles.
 */
package dev.zenraren.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NamesTest {
    @Test
    void stripFormattingDropsCodesOnly() {
        // Spaces around the codes stay; only each § and the character after it are removed.
        assertEquals("Voting Menu", Names.stripFormatting("§a§lVoting §rMenu"));
        assertEquals("", Names.stripFormatting(null));
    }

    @Test
    void normalizeDropsFormattingCaseSpacesAndPunctuation() {
        assertEquals("luckyislands", Names.normalize("§6§lLucky  Islands!"));
        assertEquals("teameggwars2", Names.normalize("Team-EggWars 2"));
        assertEquals("", Names.normalize(null));
        // Whitespace alone normalizes to empty, just like null.
        assertEquals("", Names.normalize("  "));
    }
}
