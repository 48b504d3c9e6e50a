// Stand-in for Minecraft's GenericContainerScreen (class_476): a chest menu's screen.
package net.minecraft;

public final class class_476 extends class_465<class_1707> {
    public class_476(class_1707 handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
    }
}
