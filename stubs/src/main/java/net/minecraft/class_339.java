// Stand-in for Minecraft's ClickableWidget (class_339): a widget with a place and a label.
package net.minecraft;

public abstract class class_339 {
    private class_2561 message;

    /**
     * Position and size are dropped here, while Minecraft keeps them.
     */
    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.message = message;
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }
}
