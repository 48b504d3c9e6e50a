// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its screen and its tasks.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

public class class_310 {
    private static class_310 instance;

    /** player */
    public class_746 field_1724;
    /** interactionManager */
    public class_636 field_1761;
    /** currentScreen */
    public class_437 field_1755;
    /** world */
    public class_638 field_1687;
    public class_642 serverEntry;
    /** Keys pressed since the last tick, by name. */
    public final Set<String> pressedKeys = new HashSet<>();
    private final class_320 session;
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310(String username) {
        this.session = new class_320(username);
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: shows the screen (null closes it). */
    public void method_1507(class_437 screen) {
        // The old screen is not told it is closing, and null simply clears it; Minecraft calls
        // removed() on the old screen and shows the title screen when no world is loaded.
        field_1755 = screen;
        if (screen != null) {
            screen.open(this, 427, 240);
        }
    }

    /** handleInputEvents: the hotbar keys select a slot, the inventory key opens the inventory. */
    public void method_1508() {
        for (String key : pressedKeys) {
            if (key.equals("inventory")) {
                method_1507(new class_490(field_1724));
            } else if (key.startsWith("hotbar")) {
                field_1724.method_31548().method_61496(Integer.parseInt(key.substring(6)) - 1);
            }
        }
    }

    /** isInSingleplayer: the host has no integrated server. */
    public boolean method_1542() {
        return false;
    }

    /** getCurrentServerEntry */
    public class_642 method_1558() {
        return serverEntry;
    }

    /** getSession */
    public class_320 method_1548() {
        return session;
    }

    /** isOnThread */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** Runs the task later on the client thread. */
    public void method_63588(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
