// Stand-in for the CubeCraft server, in process: the games of a layout file (the vote catalog's
// JSON format), their sidebar, the Voting item's menus and the votes. It answers what the client
// sends on the tick after, as a real server's replies arrive.
package standin.game;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_634;

final class CubeCraftServer implements class_634.Connection {
    private static final int RETURN_SLOT = 31;

    record Option(int slot, String name) {
    }

    record Category(String id, String name, String itemId, int choiceIndex, String menuTitle, List<Option> options) {
    }

    record GameLayout(String key, String displayName, List<Category> categories) {
    }

    record Layout(List<GameLayout> games) {
    }

    private final Game client;
    private final List<GameLayout> games;
    private final Queue<Runnable> inbox = new ArrayDeque<>();
    /** Category id to player to option. */
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    private GameLayout current;
    private String sidebar;
    private int nextSyncId;
    private int openSyncId = -1;
    /** The open menu's category, null for the main menu. */
    private Category openCategory;

    CubeCraftServer(Game client, Path layout) throws Exception {
        this.client = client;
        this.games = layout == null ? List.of() : new Gson().fromJson(Files.readString(layout), Layout.class).games();
    }

    @Override
    public void useItem(int hotbarSlot) {
        // The hotbar slot reaches this server directly, whereas Minecraft's use-item packet names
        // a hand and the server tracks the selected slot from separate packets.
        inbox.add(() -> {
            class_1799 stack = client.inventory().method_5438(hotbarSlot);
            if (current != null && !stack.method_7960()
                    && stack.method_7964().getString().replaceAll("§.", "").trim().equals("Voting")) {
                Category first = current.categories().get(0);
                open(first.choiceIndex() < 0 ? first : null);
            }
        });
    }

    @Override
    public void clickSlot(int syncId, int slot) {
        // Only the syncId and slot arrive; a Minecraft click packet also carries the button,
        // action type, state id and changed stacks.
        inbox.add(() -> {
            if (syncId != openSyncId) {
                return;
            }
            if (slot == RETURN_SLOT) {
                // The main menu, or a category menu that the Voting item opened directly, closes.
                if (openCategory == null || openCategory.choiceIndex() < 0) {
                    client.closeMenu(openSyncId);
                    openSyncId = -1;
                } else {
                    open(null);
                }
            } else if (openCategory == null) {
                current.categories().stream().filter(c -> c.choiceIndex() == slot)
                        .findFirst().ifPresent(this::open);
            } else {
                openCategory.options().stream().filter(o -> o.slot() == slot)
                        .findFirst().ifPresent(this::vote);
            }
        });
    }

    @Override
    public void closeMenu(int syncId) {
        inbox.add(() -> {
            if (syncId == openSyncId) {
                openSyncId = -1;
            }
        });
    }

    /** Handles what arrived since the last tick. */
    void process() {
        for (int n = inbox.size(); n > 0; n--) {
            inbox.poll().run();
        }
    }

    void disconnect() {
        inbox.clear();
        openSyncId = -1;
    }

    void startGame(String key) {
        current = games.stream().filter(g -> g.key().equalsIgnoreCase(key)).findFirst().orElse(null);
        if (current == null) {
            System.out.println("[server] no game " + key + " in the layout");
            return;
        }
        votes.clear();
        openSyncId = -1;
        setSidebar(current.displayName());
    }

    void setSidebar(String title) {
        sidebar = title;
        client.showSidebar(title);
    }

    String sidebar() {
        return sidebar;
    }

    private void open(Category category) {
        openSyncId = ++nextSyncId;
        openCategory = category;
        class_1799[] items = new class_1799[36];
        Arrays.fill(items, class_1799.EMPTY);
        if (category == null) {
            for (Category each : current.categories()) {
                if (each.choiceIndex() >= 0) {
                    items[each.choiceIndex()] = item(each.itemId(), each.name());
                }
            }
        } else {
            for (Option option : category.options()) {
                if (option.slot() >= 0) {
                    items[option.slot()] = item("paper", option.name());
                }
            }
        }
        items[RETURN_SLOT] = item("arrow", "Return");
        client.openMenu(openSyncId, category == null ? "Voting" : category.menuTitle(), items);
    }

    private void vote(Option option) {
        String player = client.username();
        Map<String, String> byPlayer = votes.computeIfAbsent(openCategory.id(), id -> new HashMap<>());
        byPlayer.put(player, option.name());
        long count = byPlayer.values().stream().filter(option.name()::equals).count();
        System.out.println("[server] " + player + " voted for " + option.name() + " in " + openCategory.name());
        client.receive(player + " voted for " + option.name() + ". " + count + (count == 1 ? " vote" : " votes"), false);
    }

    private static class_1799 item(String id, String name) {
        return new class_1799(new class_1792(id), class_2561.method_43470(name));
    }
}
