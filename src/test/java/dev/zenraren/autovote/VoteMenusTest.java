/*
 * Unit checks of slot lookup and load detection on chest menus built in memory.
 */
package dev.zenraren.autovote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class VoteMenusTest {
    /**
     * Arguments come in threes (slot index, item id, display name); the view gets the title Voting
     * and rows * 9 slots.
     */
    private static VoteMenus.MenuView menu(int rows, String... slotItemNames) {
        class_1707 handler = new class_1707(1, new class_1661(), rows);
        for (int i = 0; i < slotItemNames.length; i += 3) {
            handler.method_7611(Integer.parseInt(slotItemNames[i])).set(new class_1799(
                    new class_1792(slotItemNames[i + 1]), class_2561.method_43470(slotItemNames[i + 2])));
        }
        return new VoteMenus.MenuView(handler, "Voting", rows * 9);
    }

    @Test
    void slotIsResolvedByConfiguredSlotThenNameThenItemId() {
        VoteMenus.MenuView menu = menu(4, "11", "paper", "§aBasic", "12", "paper", "§lOverpowered Items",
                "20", "clock", "Time", "31", "arrow", "Go Back");
        assertEquals(11, VoteMenus.resolveSlot(menu, 11, null, "basic"));
        // The configured slot 11 holds Basic, so the name is searched instead, ignoring case and
        // formatting; a longer name containing it still matches.
        assertEquals(12, VoteMenus.resolveSlot(menu, 11, null, "OVERPOWERED"));
        assertEquals(20, VoteMenus.resolveSlot(menu, 15, "clock", null));
        // When nothing matches elsewhere, an occupied configured slot is kept; an empty one, as in
        // the next line, gives -1.
        assertEquals(11, VoteMenus.resolveSlot(menu, 11, "chest", "Night"));
        assertEquals(-1, VoteMenus.resolveSlot(menu, 15, "chest", "Night"));
        // An out-of-range slot gives -1 rather than throwing.
        assertEquals(-1, VoteMenus.resolveSlot(menu, 99, null, null));
        // Any one fragment may match, without regard to case.
        assertEquals(31, VoteMenus.findSlotByNameFragment(menu, "return", "back"));
        assertEquals(-1, VoteMenus.findSlotByNameFragment(menu, "close"));
    }

    @Test
    void menuIsLoadedOnceItHasSeventySlotsAndAnItem() {
        assertTrue(VoteMenus.isLoaded(menu(4, "0", "paper", "x")));
        assertFalse(VoteMenus.isLoaded(menu(4)));
        assertFalse(VoteMenus.isLoaded(menu(3, "0", "paper", "x")));
    }
}
