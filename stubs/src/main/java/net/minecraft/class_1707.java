// Stand-in for Minecraft's GenericContainerScreenHandler (class_1707): a chest menu of rows x 9.
package net.minecraft;

public final class class_1707 extends class_1703 {
    private final int rows;

    public class_1707(int syncId, class_1661 inventory, int rows) {
        super(syncId, rows * 9, inventory);
        this.rows = rows;
    }

    /** getRows */
    public int method_17388() {
        return rows;
    }
}
