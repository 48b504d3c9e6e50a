// Stand-in for Minecraft's InventoryScreen (class_490): the player's own inventory.
package net.minecraft;

public final class class_490 extends class_465<class_1703> {
    public class_490(class_746 player) {
        // Minecraft gives this screen a translatable title, not a literal one.
        super(player.field_7498, player.method_31548(), class_2561.method_43470("Inventory"));
    }
}
