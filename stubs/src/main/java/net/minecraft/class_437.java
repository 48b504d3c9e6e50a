// Stand-in for Minecraft's Screen (class_437): a title, a size and the widgets that init adds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    protected int field_22789;
    /** height */
    protected int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    /**
     * One list serves as both children and drawables, and nothing draws the widgets, unlike
     * Minecraft's Screen.
     */
    private final List<Object> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by setScreen: takes the size and rebuilds the widgets. */
    void open(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        // A new empty renderer is made on each open, whereas Minecraft takes the client's own.
        this.field_22793 = new class_327();
        children.clear();
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** render: widgets draw themselves; subclasses draw their texts. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** addDrawableChild */
    protected <T> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public List<Object> children() {
        return children;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }
}
