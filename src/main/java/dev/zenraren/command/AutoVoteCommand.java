/*
 * Registers the client-side /zenraren command tree on a Brigadier dispatcher and binds every
 * branch to one shared AutoVoteManager captured by the lambdas. Branches that change a setting
 * write it into manager.config() and then call ZenraRenClient.saveConfig() so it persists, while
 * status and options only read manager, session and catalog state and print it. All output goes
 * through feedback or error, which prefix "[AutoVote] ". Handlers return 1 on success, and set
 * returns 0 when it rejects the category or option.
 */
package dev.zenraren.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.zenraren.ZenraRenClient;
import dev.zenraren.autovote.AutoVoteManager;
import dev.zenraren.autovote.VoteMenus;
import dev.zenraren.autovote.VotePlanner;
import dev.zenraren.catalog.GameVoteData;
import dev.zenraren.catalog.VoteCategory;
import dev.zenraren.catalog.VoteOption;
import dev.zenraren.gui.AutoVoteSettingsScreen;

import java.util.Locale;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Client commands for status and configuration. */
public final class AutoVoteCommand {
    private AutoVoteCommand() {
    }

    /**
     * The bare /zenraren literal and /zenraren status run the same status handler. The toggle
     * branch reads isEnabled() when the command executes, not when it is registered, so each run
     * flips whatever value is current.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher,
                                AutoVoteManager manager) {
        dispatcher.register(ClientCommandManager.literal("zenraren")
                .executes(context -> status(context.getSource(), manager))
                .then(ClientCommandManager.literal("status")
                        .executes(context -> status(context.getSource(), manager)))
                .then(ClientCommandManager.literal("enable")
                        .executes(context -> setEnabled(context.getSource(), manager, true)))
                .then(ClientCommandManager.literal("disable")
                        .executes(context -> setEnabled(context.getSource(), manager, false)))
                .then(ClientCommandManager.literal("toggle")
                        .executes(context -> setEnabled(context.getSource(), manager,
                                !manager.config().isEnabled())))
                .then(ClientCommandManager.literal("settings")
                        .executes(context -> {
                            // The settings screen is built with a null parent and handed to the
                            // client inside a Runnable via method_63588 rather than opened
                            // directly in this handler; the command reports success straight away.
                            class_310 client = context.getSource().getClient();
                            client.method_63588(() -> client.method_1507(new AutoVoteSettingsScreen(null, manager)));
                            return 1;
                        }))
                .then(ClientCommandManager.literal("headless")
                        .executes(context -> {
                            // Headless mode has no argument: it inverts the stored flag, and the
                            // message describes the new state.
                            boolean headless = !manager.config().isHeadless();
                            manager.config().setHeadless(headless);
                            ZenraRenClient.saveConfig();
                            feedback(context.getSource(), "Headless voting "
                                    + (headless ? "enabled (menus stay invisible)" : "disabled (menus open normally)"));
                            return 1;
                        }))
                .then(ClientCommandManager.literal("delay")
                        .then(ClientCommandManager.argument("ms", IntegerArgumentType.integer(0, 5000))
                                .executes(context -> {
                                    manager.config().setDelayMs(IntegerArgumentType.getInteger(context, "ms"));
                                    ZenraRenClient.saveConfig();
                                    // The confirmation reads the delay back through getDelayMs()
                                    // instead of echoing the argument, so it shows what the config
                                    // actually holds.
                                    feedback(context.getSource(), "Auto-vote delay set to "
                                            + manager.config().getDelayMs() + " ms");
                                    return 1;
                                })))
                .then(ClientCommandManager.literal("timeout")
                        .then(ClientCommandManager.argument("ms", IntegerArgumentType.integer(500, 10000))
                                .executes(context -> {
                                    manager.config().setMenuTimeoutMs(IntegerArgumentType.getInteger(context, "ms"));
                                    ZenraRenClient.saveConfig();
                                    feedback(context.getSource(), "Menu wait timeout set to "
                                            + manager.config().getMenuTimeoutMs() + " ms");
                                    return 1;
                                })))
                .then(ClientCommandManager.literal("set")
                        .then(ClientCommandManager.argument("category", StringArgumentType.string())
                                .suggests((context, builder) -> {
                                    // Suggests category ids from every game in catalog order,
                                    // case-insensitively, by lowercasing each id and testing it as
                                    // a prefix of the lowercased remaining input.
                                    for (GameVoteData game : manager.catalog().games()) {
                                        for (VoteCategory category : game.categories()) {
                                            if (category.id().toLowerCase(Locale.ROOT)
                                                    .startsWith(builder.getRemainingLowerCase())) {
                                                builder.suggest(category.id());
                                            }
                                        }
                                    }
                                    return builder.buildFuture();
                                })
                                .then(ClientCommandManager.argument("option", StringArgumentType.greedyString())
                                        .suggests((context, builder) -> {
                                            // Suggestions depend on the category already parsed;
                                            // an unknown id yields an empty suggestion list rather
                                            // than an error.
                                            String categoryId = StringArgumentType.getString(context, "category");
                                            VoteCategory category = manager.catalog().categoryById(categoryId);
                                            if (category != null) {
                                                for (VoteOption option : category.options()) {
                                                    if (option.name().toLowerCase()
                                                            .startsWith(builder.getRemainingLowerCase())) {
                                                        builder.suggest(option.name());
                                                    }
                                                }
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> setChoice(context.getSource(), manager,
                                                StringArgumentType.getString(context, "category"),
                                                StringArgumentType.getString(context, "option")))))
                )
                .then(ClientCommandManager.literal("options")
                        .executes(context -> listOptions(context.getSource(), manager)))
        );
    }

    /**
     * Prints a snapshot of config, session and manager state. The menu line falls back to "none"
     * when currentMenu returns null, and the category line appears only while there is a current
     * action.
     */
    private static int status(FabricClientCommandSource source, AutoVoteManager manager) {
        class_310 client = source.getClient();
        VoteMenus.MenuView menu = manager.currentMenu(client);
        GameVoteData game = manager.session().currentGame();
        feedback(source, "AutoVote enabled: " + manager.config().isEnabled()
                + ", headless: " + manager.config().isHeadless());
        feedback(source, "On CubeCraft: " + manager.session().isOnCubeCraft());
        feedback(source, "State: " + manager.state() + (manager.isInputLocked() ? " (input locked)" : ""));
        feedback(source, "Game: " + (game == null ? "unknown" : game.displayName())
                + " (sidebar: \"" + manager.session().lastSidebarTitle() + "\")");
        feedback(source, "Voting item slot: " + manager.votingItemSlot());
        feedback(source, "Has voted: " + manager.hasVoted()
                + ", confirmed: " + manager.isVotingConfirmed());
        feedback(source, "Delay: " + manager.config().getDelayMs()
                + " ms, menu timeout: " + manager.config().getMenuTimeoutMs() + " ms");
        if (menu != null) {
            feedback(source, "Current menu: \"" + menu.title() + "\" (syncId "
                    + menu.syncId() + ", " + menu.containerSlots() + " container slots)");
        } else {
            feedback(source, "Current menu: none");
        }
        if (manager.currentAction() != null) {
            feedback(source, "Current category: " + manager.currentAction().categoryName()
                    + " (" + manager.pendingActionCount() + " remaining)");
        }
        return 1;
    }

    /**
     * Shared by enable, disable and toggle; it saves immediately, so the flag survives a restart.
     */
    private static int setEnabled(FabricClientCommandSource source, AutoVoteManager manager, boolean enabled) {
        manager.config().setEnabled(enabled);
        ZenraRenClient.saveConfig();
        feedback(source, "Auto-vote " + (enabled ? "enabled" : "disabled"));
        return 1;
    }

    /**
     * categoryById matches ids case-insensitively and returns the first hit across all games in
     * catalog order. findOption trims the name and compares it case-insensitively. On either miss
     * it returns 0 and points the user to /zenraren options.
     */
    private static int setChoice(FabricClientCommandSource source, AutoVoteManager manager,
                                 String categoryId, String optionName) {
        VoteCategory category = manager.catalog().categoryById(categoryId);
        if (category == null) {
            error(source, "Unknown category \"" + categoryId
                    + "\". See /zenraren options");
            return 0;
        }
        VoteOption option = category.findOption(optionName);
        if (option == null) {
            error(source, "Unknown option \"" + optionName + "\" for " + category.id()
                    + ". See /zenraren options");
            return 0;
        }
        // The canonical category.id() and option.name() are stored, not the typed text.
        // VotePlanner.resolveOption looks choices up with choices.get(category.id()), so a key
        // typed as "MAP" for an id "map" would never be found. findOption then sees the exact
        // option name.
        manager.config().setChoice(category.id(), option.name());
        ZenraRenClient.saveConfig();
        feedback(source, category.name() + " -> " + option.name());
        return 1;
    }

    /**
     * Prints one header per game and one line per category. The shown selection comes from
     * VotePlanner.resolveOption, so it is the stored choice if it still names an option, else the
     * option flagged default, else "Don't vote". For example, a category with no stored choice and
     * no default prints "  id = Don't vote  [A, B]".
     */
    private static int listOptions(FabricClientCommandSource source, AutoVoteManager manager) {
        for (GameVoteData game : manager.catalog().games()) {
            feedback(source, game.displayName() + ":");
            for (VoteCategory category : game.categories()) {
                VoteOption selected = VotePlanner.resolveOption(
                        category, manager.config().getChoices());
                StringBuilder line = new StringBuilder("  ").append(category.id()).append(" = ")
                        .append(selected == null ? "Don't vote" : selected.name()).append("  [");
                // Writing the separator only before items after the first gives "A, B, C" with no
                // leading or trailing comma; an empty option list prints "[]".
                for (int i = 0; i < category.options().size(); i++) {
                    if (i > 0) {
                        line.append(", ");
                    }
                    line.append(category.options().get(i).name());
                }
                line.append(']');
                feedback(source, line.toString());
            }
        }
        return 1;
    }

    /**
     * The prefix and the message are two text components, each styled with its own formatting
     * constant, and the message is appended to the prefix so they arrive as one chat line.
     */
    private static void feedback(FabricClientCommandSource source, String message) {
        source.sendFeedback(class_2561.method_43470("[AutoVote] ").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470(message).method_27692(class_124.field_1068)));
    }

    /**
     * Errors go through sendError as one plain string with the prefix joined in, with no separate
     * styling.
     */
    private static void error(FabricClientCommandSource source, String message) {
        source.sendError(class_2561.method_43470("[AutoVote] " + message));
    }
}
