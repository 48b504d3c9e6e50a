// Stand-in for Minecraft's KeyBinding (class_304).
package net.minecraft;

public final class class_304 {
    private class_304() {
    }

    /** updatePressedStates: the host's keys hold no state between ticks, so there is nothing to re-sync. */
    public static void method_1437() {
    }
}
