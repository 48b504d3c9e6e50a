package dev.zenraren.catalog;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable option inside a vote category.
 *
 * @param slot    menu slot to click. A negative value marks "don't vote this category".
 * @param name    display name as shown by the server
 * @param defaultSelected marks the category's default option
 */
public record VoteOption(int slot, String name, @SerializedName("default") boolean defaultSelected) {
    /** True when this entry means "don't vote this category". */
    public boolean isSkip() {
        // Zero is a real slot; only negative slots skip. The JSON key "default" maps to
        // defaultSelected.
        return slot < 0;
    }
}
