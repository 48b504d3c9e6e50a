// Stand-in for Minecraft's ScreenHandlerType (class_3917): the chest menu types.
package net.minecraft;

public final class class_3917 {
    /**
     * Only the four-row chest type exists in this stub.
     */
    public static final class_3917 GENERIC_9X4 = new class_3917(4);

    private final int rows;

    private class_3917(int rows) {
        this.rows = rows;
    }

    /** create */
    public class_1703 method_17434(int syncId, class_1661 inventory) {
        return new class_1707(syncId, inventory, rows);
    }
}
