// Stand-in for Minecraft's PlayerInventory (class_1661): 36 stacks, 0-8 the hotbar.
package net.minecraft;

import java.util.Arrays;

public final class class_1661 {
    public final class_1799[] main = new class_1799[36];
    private int selectedSlot;

    public class_1661() {
        Arrays.fill(main, class_1799.EMPTY);
    }

    /** getSelectedSlot */
    public int method_67532() {
        return selectedSlot;
    }

    /** setSelectedSlot */
    public void method_61496(int slot) {
        selectedSlot = slot;
    }

    /** getStack */
    public class_1799 method_5438(int slot) {
        // Slots past 35 throw here; Minecraft's inventory also maps armour and off-hand slots
        // above 35.
        return main[slot];
    }

    /** getHotbarSize */
    public static int method_7368() {
        return 9;
    }

    /** isValidHotbarIndex */
    public static boolean method_7380(int slot) {
        return slot >= 0 && slot < 9;
    }
}
