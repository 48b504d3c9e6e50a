/*
 * String helpers that reduce names sent by the server to forms that can be compared.
 */
package dev.zenraren.util;

import java.util.Locale;

/** Plain forms of names shown by the server. */
public final class Names {
    private Names() {
    }

    /** Drops "§x" formatting codes. */
    public static String stripFormatting(String text) {
        // A trailing lone § is dropped too, because the following character is optional in the
        // pattern.
        return text == null ? "" : text.replaceAll("§.?", "");
    }

    /**
     * The form in which sidebar titles and game names are compared: formatting, case, spaces and
     * punctuation dropped, e.g. "§e§lEgg Wars!" becomes "eggwars". Null or blank gives "".
     */
    public static String normalize(String text) {
        // Letters and digits from any script survive.
        return stripFormatting(text).toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]", "");
    }
}
