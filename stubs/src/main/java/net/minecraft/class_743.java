// Stand-in for Minecraft's KeyboardInput (class_743): reads the movement keys each tick.
package net.minecraft;

public class class_743 extends class_744 {
    /** tick */
    public void method_3129() {
        // Only the forward key is read, unlike Minecraft, which reads all the movement keys.
        boolean forward = class_310.method_1551().pressedKeys.contains("forward");
        this.field_54155 = new class_10185(forward);
        this.field_55868 = forward ? new class_241(0, 1) : class_241.field_1340;
    }
}
