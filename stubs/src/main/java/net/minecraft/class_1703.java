// Stand-in for Minecraft's ScreenHandler (class_1703): a menu's slots (container first, then the
// player's 36 inventory slots) and its sync id.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_1703 {
    /** slots */
    public final List<class_1735> field_7761 = new ArrayList<>();
    /** syncId */
    public final int field_7763;

    public class_1703(int syncId, int containerSlots, class_1661 inventory) {
        this.field_7763 = syncId;
        class_1799[] container = new class_1799[containerSlots];
        Arrays.fill(container, class_1799.EMPTY);
        for (int i = 0; i < containerSlots; i++) {
            field_7761.add(new class_1735(container, i));
        }
        // Hotbar comes first here; Minecraft menus list inventory indices 9-35, then the hotbar
        // 0-8.
        for (int i = 0; i < inventory.main.length; i++) {
            field_7761.add(new class_1735(inventory.main, i));
        }
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }
}
