// Stand-in for Minecraft's Slot (class_1735): one place of an inventory.
package net.minecraft;

public final class class_1735 {
    private final class_1799[] items;
    private final int index;

    public class_1735(class_1799[] items, int index) {
        this.items = items;
        this.index = index;
    }

    /** getStack */
    public class_1799 method_7677() {
        return items[index];
    }

    public void set(class_1799 stack) {
        items[index] = stack;
    }
}
