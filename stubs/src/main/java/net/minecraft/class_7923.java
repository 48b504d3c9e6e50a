// Stand-in for Minecraft's Registries (class_7923): the item registry's id lookup.
package net.minecraft;

public final class class_7923 {
    /** ITEM */
    public static final class_7923 field_41178 = new class_7923();

    private class_7923() {
    }

    /** getId */
    public class_2960 method_10221(class_1792 item) {
        // There is no registry lookup: the item's own id is wrapped.
        return new class_2960(item.id);
    }
}
