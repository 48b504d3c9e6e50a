package dev.zenraren.autovote;

import dev.zenraren.util.Names;

import java.util.Locale;

import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_476;
import net.minecraft.class_7923;

/** Static helpers for inspecting and selecting items inside open CubeCraft menus. */
public final class VoteMenus {
    /** Minimum total slot count a menu needs before it is treated as loaded. */
    public static final int MIN_TOTAL_SLOTS = 70;

    /**
     * Static helpers only; this class is never instantiated.
     */
    private VoteMenus() {
    }

    /** A container menu plus the title we believe is open. */
    public record MenuView(class_1707 handler, String title, int containerSlots) {
        public String titleLower() {
            return title.toLowerCase(Locale.ROOT);
        }

        public int syncId() {
            return handler.field_7763;
        }
    }

    /**
     * Resolves the container menu the client believes is open: the real screen's handler when a
     * screen is up, or otherwise the player's open menu when its sync id matches
     * {@code headlessSyncId}.
     *
     * @param headlessTitle plain container title to use for {@code headlessSyncId}
     */
    public static MenuView current(class_310 client, int headlessSyncId, String headlessTitle) {
        if (client.field_1724 == null) {
            return null;
        }
        // Only menus of this handler type are resolved. A null open menu also fails the instanceof
        // check and yields null.
        if (!(client.field_1724.field_7512 instanceof class_1707 handler)) {
            return null;
        }
        String title = null;
        // The screen title is used only when the screen shows this very handler, so a leftover
        // screen is never paired with a different menu.
        if (client.field_1755 instanceof class_476 screen && screen.method_17577() == handler) {
            title = Names.stripFormatting(screen.method_25440().getString());
        } else if (headlessSyncId >= 0 && handler.field_7763 == headlessSyncId) {
            title = headlessTitle;
        }
        if (title == null) {
            return null;
        }
        // containerSlots is method_17388() times 9; for example, 6 gives 54.
        return new MenuView(handler, title, handler.method_17388() * 9);
    }

    /** Headless-unaware overload: resolves only while a real menu screen is open. */
    public static MenuView current(class_310 client) {
        return current(client, -1, null);
    }

    /** A menu is usable once it has at least MIN_TOTAL_SLOTS slots and a non-empty container slot. */
    public static boolean isLoaded(MenuView menu) {
        // A menu with fewer than 70 slots is never treated as loaded, even if a container slot is
        // already filled.
        if (menu.handler().field_7761.size() < MIN_TOTAL_SLOTS) {
            return false;
        }
        // Only container slots are scanned. A container that is entirely empty still counts as not
        // loaded.
        for (int i = 0; i < menu.containerSlots(); i++) {
            if (!menu.handler().method_7611(i).method_7677().method_7960()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the slot index to click. A match of name OR item id counts. Preferred order:
     * <ol>
     *   <li>the configured slot, if it still matches the expectation;</li>
     *   <li>the first container slot whose stack matches the expectation;</li>
     *   <li>the configured slot unchanged, if it is non-empty;</li>
     *   <li>{@code -1} when the configured slot is empty or out of range and nothing matched.</li>
     * </ol>
     */
    public static int resolveSlot(MenuView menu, int configuredSlot, String expectedItemId, String expectedName) {
        class_1799 configured = stackAt(menu, configuredSlot);
        if (configured != null && !configured.method_7960() && matches(configured, expectedItemId, expectedName)) {
            return configuredSlot;
        }
        // With neither expectation set, matches accepts any stack, so the scan is skipped. The
        // configured slot then decides alone.
        if (expectedItemId != null || expectedName != null) {
            for (int i = 0; i < menu.containerSlots(); i++) {
                class_1799 stack = menu.handler().method_7611(i).method_7677();
                if (!stack.method_7960() && matches(stack, expectedItemId, expectedName)) {
                    return i;
                }
            }
        }
        // This fallback clicks a non-empty configured slot even though it did not match.
        if (configured != null && !configured.method_7960()) {
            return configuredSlot;
        }
        return -1;
    }

    /**
     * Scans every container slot for a stack whose display name contains any of the given lowercase
     * fragments.
     */
    public static int findSlotByNameFragment(MenuView menu, String... fragments) {
        for (int i = 0; i < menu.containerSlots(); i++) {
            class_1799 stack = menu.handler().method_7611(i).method_7677();
            if (stack.method_7960()) {
                continue;
            }
            String name = plainName(stack).toLowerCase(Locale.ROOT);
            for (String fragment : fragments) {
                // Fragments are compared unchanged, so they must already be lowercase. The first
                // matching slot wins, and an empty fragment matches any non-empty slot.
                if (name.contains(fragment)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Returns the stack at a valid container slot of the menu, or null when out of range. */
    public static class_1799 stackAt(MenuView menu, int slot) {
        // Both bounds are checked because containerSlots is computed apart from the slot list
        // size.
        if (slot < 0 || slot >= menu.containerSlots() || slot >= menu.handler().field_7761.size()) {
            return null;
        }
        return menu.handler().method_7611(slot).method_7677();
    }

    /** Plain display name of a stack with formatting codes stripped. */
    public static String plainName(class_1799 stack) {
        return Names.stripFormatting(stack.method_7964().getString()).trim();
    }

    private static boolean matches(class_1799 stack, String expectedItemId, String expectedName) {
        // No expectation at all means any stack matches.
        if (expectedItemId == null && expectedName == null) {
            return true;
        }
        if (expectedName != null) {
            String name = plainName(stack);
            // The name match is case-insensitive and also accepts a substring. A failed name match
            // falls through to the item id check.
            if (name.equalsIgnoreCase(expectedName)
                    || name.toLowerCase(Locale.ROOT).contains(expectedName.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        if (expectedItemId != null) {
            // The id comparison is exact and case-sensitive.
            String path = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
            return path.equals(expectedItemId);
        }
        return false;
    }
}
