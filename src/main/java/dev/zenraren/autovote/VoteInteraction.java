package dev.zenraren.autovote;

import net.minecraft.class_1268;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_310;

/** Client interactions used by the auto-vote automation. */
public final class VoteInteraction {

    private VoteInteraction() {}

    /**
     * Uses the item in the main hand (a right click).
     * The "Voting" item must be selected beforehand.
     */
    public static boolean useHeldItem(class_310 client) {
        // Returns false instead of acting when the interaction manager or player is missing;
        // callers turn that into a failure.
        if (client.field_1761 == null || client.field_1724 == null) return false;
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
        return true;
    }

    /** Clicks slot {@code slotId} of {@code handler} as a regular left click with no modifiers. */
    public static boolean clickSlot(class_310 client, class_1703 handler, int slotId) {
        if (client.field_1761 == null || client.field_1724 == null) return false;
        // Out-of-range slots, including -1, are rejected before any click packet is sent.
        if (slotId < 0 || slotId >= handler.field_7761.size()) return false;
        client.field_1761.method_2906(handler.field_7763, slotId, 0, class_1713.field_7790, client.field_1724);
        return true;
    }
}
