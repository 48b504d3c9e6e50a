// Stand-in for Minecraft's HandledScreen (class_465): a screen that shows a menu.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    private final T handler;

    /**
     * The inventory argument is dropped, while Minecraft keeps it.
     */
    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    /** getScreenHandler */
    public T method_17577() {
        return handler;
    }

    @Override
    public void method_25419() {
        field_22787.field_1724.method_7346();
    }
}
