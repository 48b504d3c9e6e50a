// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): item use and slot clicks.
package net.minecraft;

public final class class_636 {
    private final class_634 networkHandler;

    public class_636(class_634 networkHandler) {
        this.networkHandler = networkHandler;
    }

    /** interactItem: uses the held item. */
    public void method_2919(class_746 player, class_1268 hand) {
        networkHandler.connection.useItem(player.method_31548().method_67532());
    }

    /** clickSlot */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_746 player) {
        // Button and action type are dropped, and nothing changes on the client, unlike Minecraft.
        networkHandler.connection.clickSlot(syncId, slotId);
    }
}
