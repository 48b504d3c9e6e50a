// Stand-in for Minecraft's Mouse (class_312): the wheel moves the hotbar selection.
package net.minecraft;

public class class_312 {
    /** onMouseScroll: with no screen open, scrolling up selects the slot to the left. */
    public void method_1598(long window, double horizontal, double vertical) {
        class_310 client = class_310.method_1551();
        // Unlike Minecraft, an open screen never receives the scroll here, and scroll sensitivity
        // is ignored.
        if (client.field_1755 != null || client.field_1724 == null || vertical == 0) {
            return;
        }
        class_1661 inventory = client.field_1724.method_31548();
        int step = vertical > 0 ? -1 : 1;
        inventory.method_61496(Math.floorMod(inventory.method_67532() + step, class_1661.method_7368()));
    }
}
