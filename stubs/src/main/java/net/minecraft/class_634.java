// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client's end of the connection.
package net.minecraft;

public class class_634 {
    /** What the client tells the server. */
    public interface Connection {
        void useItem(int hotbarSlot);

        void clickSlot(int syncId, int slot);

        void closeMenu(int syncId);
    }

    public final Connection connection;

    public class_634(Connection connection) {
        this.connection = connection;
    }

    /** onOpenScreen: creates the menu and shows it. */
    public void method_17587(class_3944 packet) {
        class_310 client = class_310.method_1551();
        class_1661 inventory = client.field_1724.method_31548();
        class_1703 handler = packet.method_17593().method_17434(packet.method_17592(), inventory);
        client.field_1724.field_7512 = handler;
        // This is always a chest screen, unlike Minecraft, which picks the screen registered for
        // the handler type.
        client.method_1507(new class_476((class_1707) handler, inventory, packet.method_17594()));
    }
}
