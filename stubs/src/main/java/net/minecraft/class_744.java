// Stand-in for Minecraft's Input (class_744): the player's movement input of this tick.
package net.minecraft;

public class class_744 {
    /** playerInput */
    public class_10185 field_54155 = class_10185.field_54098;
    /** movementVector */
    public class_241 field_55868 = class_241.field_1340;
}
