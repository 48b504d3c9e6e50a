// Stand-in for Minecraft's ClientPlayerEntity (class_746).
package net.minecraft;

public final class class_746 {
    /** currentScreenHandler */
    public class_1703 field_7512;
    /** playerScreenHandler */
    public final class_1703 field_7498;
    public boolean onGround = true;
    private final class_1661 inventory = new class_1661();
    private final class_634 networkHandler;

    public class_746(class_634 networkHandler) {
        this.networkHandler = networkHandler;
        this.field_7498 = new class_1703(0, 0, inventory);
        this.field_7512 = field_7498;
    }

    /** getInventory */
    public class_1661 method_31548() {
        return inventory;
    }

    /** isOnGround */
    public boolean method_24828() {
        return onGround;
    }

    /** closeHandledScreen: tells the server, then closes the menu on this side. */
    public void method_7346() {
        networkHandler.connection.closeMenu(field_7512.field_7763);
        closeScreen();
    }

    /** Closes the menu on the client only, as when the server closes it. */
    public void closeScreen() {
        field_7512 = field_7498;
        class_310.method_1551().method_1507(null);
    }
}
