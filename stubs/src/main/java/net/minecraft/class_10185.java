// Stand-in for Minecraft's PlayerInput (class_10185): the movement keys held.
package net.minecraft;

public record class_10185(boolean forward) {
    /** DEFAULT: nothing pressed. */
    public static final class_10185 field_54098 = new class_10185(false);
}
