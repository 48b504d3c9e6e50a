// Stand-in for Minecraft's Item (class_1792): an item type, known by its registry id.
package net.minecraft;

public final class class_1792 {
    final String id;

    public class_1792(String id) {
        this.id = id;
    }
}
