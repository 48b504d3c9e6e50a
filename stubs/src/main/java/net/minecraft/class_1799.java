// Stand-in for Minecraft's ItemStack (class_1799): an item with a display name.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, class_2561.method_43470("Air"));

    private final class_1792 item;
    private final class_2561 name;

    public class_1799(class_1792 item, class_2561 name) {
        this.item = item;
        this.name = name;
    }

    /** isEmpty */
    public boolean method_7960() {
        return item == null;
    }

    /** getName */
    public class_2561 method_7964() {
        return name;
    }

    /** getItem */
    public class_1792 method_7909() {
        // Gives null for EMPTY, where Minecraft gives the air item.
        return item;
    }
}
