// Stand-in for Minecraft's SliderWidget (class_357): a value from 0 to 1 set by dragging.
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** value */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    /** updateMessage */
    protected abstract void method_25346();

    /** applyValue */
    protected abstract void method_25344();

    /** Dragging the knob to that fraction of the track. */
    public void slideTo(double fraction) {
        double old = field_22753;
        field_22753 = Math.max(0, Math.min(1, fraction));
        if (old != field_22753) {
            method_25344();
        }
        method_25346();
    }
}
