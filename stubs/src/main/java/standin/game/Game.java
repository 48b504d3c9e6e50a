// Stand-in for the Minecraft client as a player drives it: starts the mod's entrypoints like Fabric
// Loader, then reads one action a line from standard input (see the README) and prints what the
// player would see. Loaded through the host's Mixin-transforming class loader.
package standin.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_3917;
import net.minecraft.class_3944;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_743;
import net.minecraft.class_746;

public final class Game implements FabricClientCommandSource {
    private static final Set<String> NEEDS_PLAYER = Set.of("give", "take", "ground", "player", "key", "scroll");

    final class_310 client;
    private final class_743 input = new class_743();
    private final class_312 mouse = new class_312();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final List<ModMenuApi> modMenuEntrypoints = new ArrayList<>();
    private final Map<Integer, String> menuTitles = new HashMap<>();
    private final CubeCraftServer server;
    private class_634 networkHandler;

    private Game(String username, Path layout) throws Exception {
        this.client = new class_310(username);
        this.server = new CubeCraftServer(this, layout);
    }

    public static void run(String[] args, List<JsonObject> mods) throws Exception {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        Path configDir = Path.of(options.getOrDefault("--gameDir", "run")).resolve("config");
        Files.createDirectories(configDir);
        new FabricLoader(configDir);
        String server = options.get("--server");
        Game game = new Game(options.getOrDefault("--username", "Steve"), server == null ? null : Path.of(server));

        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Main entrypoints never run here, unlike Fabric Loader, which runs every mod's main
            // entrypoints before any client entrypoint.
            for (Object entrypoint : game.create(entrypoints, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
            for (Object entrypoint : game.create(entrypoints, "modmenu")) {
                game.modMenuEntrypoints.add((ModMenuApi) entrypoint);
            }
        }
        // Commands are registered once, at startup, with an empty registry access, whereas Fabric
        // API registers client commands when the player joins a world, using that world's
        // registries.
        ClientCommandRegistrationCallback.EVENT.invoker().register(game.dispatcher, new net.minecraft.class_7157() {
        });

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                game.act(line);
                game.client.runTasks();
            }
        }
    }

    private List<Object> create(JsonObject entrypoints, String kind) throws Exception {
        List<Object> created = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(kind)) {
            for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                // Only a class name with an accessible no-argument constructor works here; Fabric
                // Loader also accepts method or field references and a language adapter.
                created.add(Class.forName(name, true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }

    private void act(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String verb = words[0];
        String rest = words.length > 1 ? words[1] : "";
        if (client.field_1724 == null && NEEDS_PLAYER.contains(verb)) {
            System.out.println("not connected");
            return;
        }
        if (line.startsWith("/")) {
            try {
                // A command the dispatcher cannot parse is reported as an error here; in the game,
                // Fabric API passes such commands on to the server.
                dispatcher.execute(line.substring(1), this);
            } catch (CommandSyntaxException e) {
                sendError(class_2561.method_43470(e.getMessage()));
            }
            client.method_1507(null); // the chat screen closes
            return;
        }
        String[] args = rest.split(" ", 2);
        switch (verb) {
            case "join" -> join(rest);
            case "leave" -> leave();
            case "game" -> server.startGame(rest);
            case "sidebar" -> server.setSidebar(rest);
            case "give" -> inventory().main[Integer.parseInt(args[0])] =
                    new class_1799(new class_1792("paper"), class_2561.method_43470(args[1]));
            case "take" -> inventory().main[Integer.parseInt(rest)] = class_1799.EMPTY;
            case "ground" -> client.field_1724.onGround = rest.equals("yes");
            case "tick" -> {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                    tick();
                }
            }
            case "chat" -> receive(rest, false);
            case "actionbar" -> receive(rest, true);
            case "suggest" -> System.out.println("suggestions: " + String.join(", ",
                    dispatcher.getCompletionSuggestions(rest.substring(rest.startsWith("/") ? 1 : 0), this).join().getList()));
            case "screen" -> printScreen();
            // The button is pressed even if it would be inactive, which a real mouse click in the
            // game checks first.
            case "press" -> ((class_4185) widget(rest)).onPress();
            case "slide" -> ((class_357) widget(args[0])).slideTo(Double.parseDouble(args[1]));
            case "close" -> {
                if (client.field_1755 != null) {
                    client.field_1755.method_25419();
                }
            }
            case "modmenu" -> {
                for (ModMenuApi api : modMenuEntrypoints) {
                    // Mod Menu passes its own mod list screen as the parent; here the open screen,
                    // possibly null, is passed, and with several entrypoints the last screen wins.
                    client.method_1507(api.getModConfigScreenFactory().create(client.field_1755));
                }
            }
            case "key" -> {
                if (client.field_1755 == null) {
                    client.pressedKeys.add(rest);
                } else {
                    System.out.println("the open screen takes the key");
                }
            }
            case "scroll" -> mouse.method_1598(0L, 0, Double.parseDouble(rest));
            case "player" -> printPlayer();
            default -> System.out.println("unknown action: " + line);
        }
    }

    private void tick() {
        server.process();
        client.runTasks();
        if (client.field_1724 != null) {
            client.method_1508();
            input.method_3129();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        // A key counts as pressed for one tick only, unlike the game, where a key stays down until
        // it is released.
        client.pressedKeys.clear();
    }

    private void join(String address) {
        networkHandler = new class_634(server);
        client.serverEntry = new class_642(address);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(networkHandler);
        client.field_1761 = new class_636(networkHandler);
        showSidebar(server.sidebar());
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, new net.fabricmc.fabric.api.networking.v1.PacketSender() {
        }, client);
    }

    private void leave() {
        if (networkHandler == null) {
            return;
        }
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, client);
        server.disconnect();
        client.method_1507(null);
        client.field_1724 = null;
        client.field_1761 = null;
        client.field_1687 = null;
        client.serverEntry = null;
        networkHandler = null;
    }

    class_1661 inventory() {
        return client.field_1724.method_31548();
    }

    String username() {
        return client.method_1548().method_1676();
    }

    void showSidebar(String title) {
        if (client.field_1687 != null) {
            client.field_1687.method_8428().sidebar = title == null ? null : new class_266(class_2561.method_43470(title));
        }
    }

    /** The server opens a 4-row menu and sends its contents. */
    void openMenu(int syncId, String title, class_1799[] items) {
        menuTitles.put(syncId, title);
        networkHandler.method_17587(new class_3944(syncId, class_3917.GENERIC_9X4, class_2561.method_43470(title)));
        class_1703 handler = client.field_1724.field_7512;
        if (handler.field_7763 == syncId) {
            for (int i = 0; i < items.length; i++) {
                handler.method_7611(i).set(items[i]);
            }
        }
    }

    /** The server closes its menu. */
    void closeMenu(int syncId) {
        if (client.field_1724 != null && client.field_1724.field_7512.field_7763 == syncId) {
            client.field_1724.closeScreen();
        }
    }

    void receive(String line, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + line);
        // ALLOW_GAME and MODIFY_GAME are skipped, so GAME listeners always get the message
        // unchanged, unlike in Fabric API.
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(class_2561.method_43470(line), overlay);
    }

    private Object widget(String index) {
        return client.field_1755.children().get(Integer.parseInt(index));
    }

    private void printScreen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println("screen: " + screen.method_25440().getString());
        if (screen instanceof class_465<?> handled) {
            class_1703 handler = handled.method_17577();
            int size = handler instanceof class_1707 chest ? chest.method_17388() * 9 : handler.field_7761.size();
            for (int i = 0; i < size; i++) {
                class_1799 stack = handler.method_7611(i).method_7677();
                if (!stack.method_7960()) {
                    System.out.println("  slot " + i + ": " + stack.method_7964().getString());
                }
            }
            return;
        }
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        for (String text : context.texts) {
            System.out.println("  text: " + text);
        }
        for (int i = 0; i < screen.children().size(); i++) {
            System.out.println("  [" + i + "] " + ((class_339) screen.children().get(i)).getMessage().getString());
        }
    }

    private void printPlayer() {
        class_746 player = client.field_1724;
        int selected = inventory().method_67532();
        class_1799 stack = inventory().method_5438(selected);
        System.out.println("selected slot: " + selected + " (" + (stack.method_7960() ? "empty" : stack.method_7964().getString()) + ")");
        System.out.println("movement: forward " + input.field_54155.forward() + ", vector "
                + input.field_55868.x() + " " + input.field_55868.y());
        int syncId = player.field_7512.field_7763;
        System.out.println(player.field_7512 == player.field_7498 ? "menu: none"
                : "menu: " + menuTitles.get(syncId) + " (syncId " + syncId + ")");
    }

    @Override
    public class_310 getClient() {
        return client;
    }

    @Override
    public void sendFeedback(class_2561 message) {
        System.out.println("[chat] " + message.getString());
    }

    @Override
    public void sendError(class_2561 message) {
        // This is printed the same way as feedback, whereas Fabric API shows errors in red.
        System.out.println("[chat] " + message.getString());
    }
}
