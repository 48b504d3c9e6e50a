// Stand-in for Minecraft's Scoreboard (class_269): here only the sidebar objective.
package net.minecraft;

public final class class_269 {
    public class_266 sidebar;

    /** getObjectiveForSlot */
    public class_266 method_1189(class_8646 slot) {
        // Every other display slot gives null here.
        return slot == class_8646.field_45157 ? sidebar : null;
    }
}
