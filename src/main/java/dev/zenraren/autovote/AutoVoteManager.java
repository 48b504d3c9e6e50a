package dev.zenraren.autovote;

import dev.zenraren.ZenraRenClient;
import dev.zenraren.catalog.GameVoteData;
import dev.zenraren.catalog.VoteCatalog;
import dev.zenraren.config.AutoVoteConfig;
import dev.zenraren.session.CubeCraftSession;
import dev.zenraren.util.Names;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The CubeCraft auto-vote automation.
 *
 * <p>Does <b>nothing</b> while:
 * <ul>
 *   <li>The config is disabled.</li>
 *   <li>We are not on CubeCraft.</li>
 *   <li>The "Voting" item is not present in the hotbar.</li>
 * </ul>
 *
 * <p>If auto-vote is enabled and the "Voting" item is in the hotbar, it:
 * <ol>
 *   <li>Waits the configured delay, then selects the item and uses it.</li>
 *   <li>Opens the main voting menu, then a category submenu, and clicks the option (repeat).</li>
 *   <li>Finishes the sequence by clicking the return button.</li>
 * </ol>
 */
public final class AutoVoteManager {

    private static final Logger LOG = LoggerFactory.getLogger(ZenraRenClient.MOD_ID);

    /** Chest-menu slot (0-based) of the return button. */
    public static final int RETURN_SLOT = 31;
    /** Name fragments (lowercase) identifying a return button in item names. */
    private static final String[] RETURN_NAME_FRAGMENTS = {"return", "back", "close", "exit"};

    private static final int TICKS_PER_SECOND = 20;
    /**
     * 1000 / 20 = 50 ms per tick. Millisecond settings are converted by integer division, so 1030
     * ms becomes 20 ticks and the remainder is dropped.
     */
    private static final int MS_PER_TICK = 1000 / TICKS_PER_SECOND;
    /** Ticks (15 seconds) the Voting item must be absent before the round resets. */
    private static final int ITEM_ABSENT_RESET_TICKS = 15 * TICKS_PER_SECOND;
    /** Ticks between hotbar scans while idle. */
    private static final int IDLE_SCAN_INTERVAL_TICKS = 10;
    /** Maximum time (10 seconds) to wait for an open container to close or for the player to land. */
    private static final int BUSY_WAIT_MAX_TICKS = 10 * TICKS_PER_SECOND;
    /** Maximum time (2 seconds) spent re-selecting the Voting item slot. */
    private static final int SLOT_REASSERT_MAX_TICKS = 2 * TICKS_PER_SECOND;

    private final CubeCraftSession session;
    private final VoteCatalog catalog;
    private final AutoVoteConfig config;

    private AutoVoteState state = AutoVoteState.IDLE;
    private long tickCounter;
    /** Deadline tick of the current state (delay or menu timeout). */
    private long stateDeadline;

    private final Queue<VoteAction> pendingActions = new ArrayDeque<>();
    private VoteAction currentAction;
    private VoteAction lastAction;
    private GameVoteData activeGame;

    /** syncId of the screen that was open before the last item use / menu click. */
    private int previousMenuSyncId = -1;
    /** Whether the next captured menu must differ from {@link #previousMenuSyncId}. */
    private boolean requireNewMenu;

    /** syncId of the headless/auto-closable menu, -1 when none. */
    private int headlessMenuSyncId = -1;
    /** Title of the headless menu (informational), null when none. */
    private String headlessMenuTitle;

    /** Current hotbar slot containing the Voting item, -1 when absent. */
    private int votingItemSlot = -1;
    /** Consecutive ticks the Voting item has been absent (used to reset between games). */
    private int itemAbsentTicks;

    /** Hotbar slot to restore after the sequence, -1 when untouched. */
    private int previousSelectedSlot = -1;
    private int usedHotbarSlot = -1;

    /** Ticks spent waiting for an open container (busy states) / for landing. */
    private int busyWaitTicks;
    /** Ticks spent re-asserting the voting-item hotbar slot (USING_ITEM only). */
    private int slotReassertTicks;

    private boolean hasVoted;
    private boolean votingConfirmed;
    private boolean warnedUnknownGame;

    public AutoVoteManager(CubeCraftSession session, VoteCatalog catalog, AutoVoteConfig config) {
        this.session = session;
        this.catalog = catalog;
        this.config = config;
    }

    public void tick(class_310 client) {
        // The counter is bumped before anything else, so every deadline set during this tick is
        // measured from the current tick's value.
        tickCounter++;

        // Session tracking runs before the CubeCraft check, so a game change still resets the
        // round even on the tick the player leaves CubeCraft.
        boolean gameChanged = session.tick(client);
        if (gameChanged) {
            onGameChanged();
        }

        if (!session.isOnCubeCraft()) return; // nothing to do if we're not in CubeCraft
        class_746 player = client.field_1724;
        if (player == null || client.field_1761 == null) {
            // Abort rather than fail, because hotbar restoration needs the player, which is
            // missing here.
            if (state.inProgress()) abort("player or interaction manager no longer available");
            return;
        }

        // Runs every tick before the state handlers, so votingItemSlot is current when they check
        // it and the absence counter keeps counting in every state.
        trackVotingItem(player);

        switch (state) {
            case IDLE -> tickIdle(client, player);
            case WAITING_DELAY -> tickWaitingDelay(client, player);
            case USING_ITEM -> tickUsingItem(client);
            case WAITING_MAIN_MENU -> tickWaitingMainMenu(client);
            case WAITING_VOTE_MENU -> tickWaitingVoteMenu(client);
            case FINISHING -> tickFinishing(client);
            case COMPLETED, FAILED -> { /* terminal states */ }
        }
    }

    // ---------------------------------------------------------------------
    // Server messages
    // ---------------------------------------------------------------------

    public void onGameMessage(class_310 client, class_2561 message, boolean overlay) {
        // Overlay (action-bar) messages are ignored; only regular chat lines are parsed.
        if (overlay || !session.isOnCubeCraft()) return; // Not in CubeCraft, not interesting.
        String plain = Names.stripFormatting(message.getString());

        String confirmedPlayer = VoteMessages.voteConfirmationPlayer(plain);
        if (confirmedPlayer != null) {
            String localName = client.method_1548().method_1676();
            // Confirmations naming other players still return early, so they are never also tested
            // as a game-starting message.
            if (confirmedPlayer.equals(localName) && !votingConfirmed) {
                votingConfirmed = true;
                LOG.info("[AutoVote] Vote confirmed by server");
            }
            return;
        }

        // A retry is allowed from IDLE, COMPLETED or FAILED, and only until the server has
        // confirmed the vote. Running sequences are never restarted.
        if (!votingConfirmed && VoteMessages.isGameStartingSoon(plain)) {
            if (!config.isEnabled() || state.inProgress()) return;
            if (votingItemSlot < 0) {
                if (hasVoted) {
                    LOG.warn("[AutoVote] Wanted to retry voting before game start, but the Voting item is no longer in the hotbar");
                }
                return;
            }
            GameVoteData game = resolveGame();
            if (game == null) return;
            LOG.info("[AutoVote] Game starting in 5 seconds without vote confirmation, retrying");
            beginSequence(game);
        }
    }

    /** Drops everything when the connection changes. */
    public void onConnectionChanged() {
        resetAll("connection changed");
    }

    private void onGameChanged() {
        GameVoteData game = session.currentGame();
        LOG.debug("[AutoVote] Detected game change to {}", game == null ? "?" : game.displayName());

        if (state.inProgress()) abort("game changed mid-sequence");
        resetRound();
    }

    /**
     * Starts a sequence once:
     * <ul>
     *     <li>Auto-vote is enabled and we have not voted yet.</li>
     *     <li>The "Voting" item is in the hotbar.</li>
     *     <li>No container (or, unless headless, no screen) is open.</li>
     * </ul>
     */
    private void tickIdle(class_310 client, class_746 player) {
        // Scans only every 10th tick, about twice a second. A round where the vote is already set,
        // or already attempted, is skipped until resetRound clears hasVoted.
        if (hasVoted || !config.isEnabled() || tickCounter % IDLE_SCAN_INTERVAL_TICKS != 0) return;
        if (votingItemSlot < 0) return; // wait until the Voting item appears.
        if (containerActive(client, player)) return; // wait until no container is open.
        if (!config.isHeadless() && client.field_1755 != null) return; // wait while the client has a screen open.

        // Resolve what game we are currently in.
        GameVoteData game = resolveGame();
        if (game == null) {
            if (!warnedUnknownGame) {
                warnedUnknownGame = true;
                LOG.warn("[AutoVote] Voting item found but the current game was not recognized (sidebar: \"{}\"); will keep watching", session.lastSidebarTitle());
            }
            return;
        }

        // Plan our votes (categories configured as "don't vote" are skipped entirely).
        List<VoteAction> plan = VotePlanner.plan(game, config.getChoices());
        if (!VotePlanner.hasWork(plan)) {
            LOG.info("[AutoVote] All categories for {} are set to \"Don't vote\", nothing to do", game.displayName());
            // Marked as voted so the idle scan stops logging this every half second until the
            // round resets.
            hasVoted = true;
            return;
        }

        LOG.info("[AutoVote] Voting item detected in hotbar slot {} ({}), starting after {} ms", votingItemSlot, game.displayName(), config.getDelayMs());
        beginSequence(game);
    }

    /** Queues the votes for {@code game} and waits the configured delay before using the Voting item. */
    private void beginSequence(GameVoteData game) {
        this.activeGame = game;
        // hasVoted is set when the sequence starts, not when it succeeds, so a failed sequence is
        // not restarted by tickIdle. Only the game-starting retry or a round reset starts another
        // one.
        this.hasVoted = true;
        pendingActions.clear();
        // The plan still contains "don't vote" entries; advanceToNextAction skips them.
        pendingActions.addAll(VotePlanner.plan(game, config.getChoices()));
        currentAction = null;
        lastAction = null;
        requireNewMenu = false;
        previousMenuSyncId = -1;
        busyWaitTicks = 0;
        slotReassertTicks = 0;

        // Example: 2500 ms / 50 = 50 ticks. A negative delay is clamped to 0, which starts on the
        // next tick.
        int delayTicks = Math.max(0, config.getDelayMs() / MS_PER_TICK);
        enterState(AutoVoteState.WAITING_DELAY, delayTicks);
    }

    /** STAGE 1: waits the delay and for open containers to close, then selects the Voting item. */
    private void tickWaitingDelay(class_310 client, class_746 player) {
        if (tickCounter < stateDeadline) return; // Waiting for the configured delay.

        if (votingItemSlot < 0) {
            fail("Voting item disappeared before it could be used");
            return;
        }
        if (containerActive(client, player)) {
            if (++busyWaitTicks >= BUSY_WAIT_MAX_TICKS) fail("a container stayed open for 10s before the vote could start");
            return;
        }
        // busyWaitTicks is shared with the landing wait in USING_ITEM, so it is zeroed before that
        // wait starts counting.
        busyWaitTicks = 0;

        // select the Voting item in the player's main hand.
        class_1661 inventory = player.method_31548();
        // Remembered so the player's own slot can be put back after completion or failure.
        previousSelectedSlot = inventory.method_67532();
        usedHotbarSlot = votingItemSlot;
        inventory.method_61496(votingItemSlot);
        class_304.method_1437(); // resync the key binding states.

        // A one-tick deadline lets the slot change take effect before the item is used.
        enterState(AutoVoteState.USING_ITEM, 1);
    }

    /** STAGE 2: waits for the player to land, keeps the Voting item selected and uses it. */
    private void tickUsingItem(class_310 client) {
        if (tickCounter < stateDeadline) return;

        if (votingItemSlot < 0) {
            fail("Voting item disappeared before it could be used");
            return;
        }
        class_746 player = client.field_1724;
        if (!player.method_24828()) { // wait until we touch the ground
            if (++busyWaitTicks >= BUSY_WAIT_MAX_TICKS) {
                fail("player never landed, cannot use the Voting item safely");
                return;
            }
            // Re-check every tick; at most BUSY_WAIT_MAX_TICKS (200) such ticks before failing.
            stateDeadline = tickCounter + 1; // check next tick
            return;
        }
        busyWaitTicks = 0;

        // Make sure the Voting item is still selected at the latest possible moment, then use it.
        class_1661 inventory = player.method_31548();
        if (inventory.method_67532() != votingItemSlot) {
            if (++slotReassertTicks >= SLOT_REASSERT_MAX_TICKS) fail("could not keep the Voting item selected (player kept switching slots)");
            else {
                // The slot the player switched to becomes the one restored afterwards.
                previousSelectedSlot = inventory.method_67532();
                usedHotbarSlot = votingItemSlot;
                inventory.method_61496(votingItemSlot);
                stateDeadline = tickCounter + 1;
            }
            return;
        }

        // Using the item must open a new menu.
        previousMenuSyncId = currentMenuSyncId(client);
        requireNewMenu = true;

        if (!VoteInteraction.useHeldItem(client)) {
            fail("could not use the Voting item (no interaction manager)");
            return;
        }
        LOG.debug("[AutoVote] Used Voting item, waiting for the voting menu");
        // The state moves to a menu-waiting state in this same tick, so the menu opened by the use
        // is captured while shouldInterceptMenuOpen is true.
        advanceToNextAction(client);
    }

    /** Starts processing the next queued action (or finishes when the queue is empty). */
    private void advanceToNextAction(class_310 client) {
        // Invalid actions are consumed without changing lastAction. If the queue holds only
        // invalid actions, the sequence goes straight to FINISHING.
        while ((currentAction = pendingActions.poll()) != null) {
            if (!currentAction.valid()) { // Don't vote this category.
                LOG.debug("[AutoVote] Skipping category \"{}\" (set to don't vote)", currentAction.categoryName());
                continue;
            }
            lastAction = currentAction;
            if (currentAction.hasSubmenu()) { // The category is opened from the main menu first.
                enterState(AutoVoteState.WAITING_MAIN_MENU, menuTimeoutTicks());
            } else { // The vote menu opens directly.
                enterState(AutoVoteState.WAITING_VOTE_MENU, menuTimeoutTicks());
            }
            return;
        }
        enterState(AutoVoteState.FINISHING, menuTimeoutTicks());
    }

    /** STAGE 3: waits for the main voting menu and opens the current category. */
    private void tickWaitingMainMenu(class_310 client) {
        VoteMenus.MenuView menu = currentMenu(client);
        // Unloaded, stale or wrongly titled menus only count toward the timeout; nothing fails
        // before the deadline.
        if (!isExpectedMainMenu(menu, currentAction)) {
            checkMenuTimeout(client, "main voting menu");
            return;
        }

        // Search all slots and fetch the category.
        int slot = VoteMenus.resolveSlot(menu, currentAction.choiceIndex(), currentAction.choiceItemId(), null);
        if (slot < 0) {
            fail(String.format("category item for \"%s\" not found in \"%s\" (expected slot %d)", currentAction.categoryName(), menu.title(), currentAction.choiceIndex()));
            return;
        }
        if (slot != currentAction.choiceIndex()) {
            LOG.warn("[AutoVote] Category \"{}\" found at slot {} instead of configured slot {}", currentAction.categoryName(), slot, currentAction.choiceIndex());
        }

        LOG.info("[AutoVote] Main voting menu \"{}\" open, opening category \"{}\" at slot {}", menu.title(), currentAction.categoryName(), slot);
        // The category click must open a menu with a different syncId than this one.
        previousMenuSyncId = menu.syncId();
        requireNewMenu = true; // the click must open a new menu
        if (!VoteInteraction.clickSlot(client, menu.handler(), slot)) {
            fail("failed to click category slot " + slot);
            return;
        }
        enterState(AutoVoteState.WAITING_VOTE_MENU, menuTimeoutTicks());
    }

    /**
     * STAGE 4: waits for the category's vote menu and clicks the configured option.
     */
    private void tickWaitingVoteMenu(class_310 client) {
        // Wait for the vote menu of the current category.
        VoteMenus.MenuView menu = currentMenu(client);
        if (!isExpectedVoteMenu(menu, currentAction)) {
            checkMenuTimeout(client, "menu \"" + currentAction.menuTitle() + "\" for category \"" + currentAction.categoryName() + "\"");
            return;
        }

        // Search every slot in the menu to fetch the desired vote item.
        int slot = VoteMenus.resolveSlot(menu, currentAction.voteIndex(), null, currentAction.optionName());
        if (slot < 0) {
            fail(String.format("option \"%s\" not found in \"%s\" (expected slot %d)", currentAction.optionName(), menu.title(), currentAction.voteIndex()));
            return;
        }
        if (slot != currentAction.voteIndex()) {
            LOG.warn("[AutoVote] Option \"{}\" found at slot {} instead of configured slot {}", currentAction.optionName(), slot, currentAction.voteIndex());
        }

        // this is where the vote is selected.
        LOG.info("[AutoVote] Selecting \"{}\" at slot {} in \"{}\"", currentAction.optionName(), slot, menu.title());
        if (!VoteInteraction.clickSlot(client, menu.handler(), slot)) {
            fail("failed to click vote slot " + slot);
            return;
        }

        // Only submenu categories return to the main menu. After a direct vote menu, the next
        // action reuses the menu tracking set before the item use.
        if (currentAction.hasSubmenu()) { // Go back to the main menu for the next category.
            previousMenuSyncId = menu.syncId();
            requireNewMenu = true; // the click must open a new menu
            clickReturnOrClose(client, menu);
        }
        advanceToNextAction(client);
    }

    /** STAGE 5: closes the menu (clicks the return button) once everything has been voted. */
    private void tickFinishing(class_310 client) {
        VoteMenus.MenuView menu = currentMenu(client);
        boolean returnedToMain; // after a submenu vote, the main voting menu is expected again.
        if (lastAction != null && lastAction.hasSubmenu()) {
            // After a submenu vote, the menu must be a new, loaded "voting" menu that is not the
            // last category's menu. Otherwise any loaded menu is the one to close.
            returnedToMain = isExpectedMainMenu(menu, lastAction);
        } else {
            returnedToMain = menu != null && VoteMenus.isLoaded(menu);
        }

        if (!returnedToMain) {
            // No chest menu open anymore: nothing left to close.
            if (client.field_1724 != null && !(client.field_1724.field_7512 instanceof class_1707)) {
                complete(client);
                return;
            }
            checkMenuTimeout(client, "final voting menu");
            return;
        }
        LOG.debug("[AutoVote] Closing voting menu \"{}\"", menu.title());
        clickReturnOrClose(client, menu);
        // Completes right after the click without waiting for the menu to close.
        complete(client);
    }

    // ---------------------------------------------------------------------
    // Menu classification
    // ---------------------------------------------------------------------

    /** The new menu must contain "voting" and must not be the current category's menu. */
    private boolean isExpectedMainMenu(VoteMenus.MenuView menu, VoteAction action) {
        if (menu == null || !isNewMenu(menu) || !VoteMenus.isLoaded(menu)) return false;
        String title = menu.titleLower();
        if (!title.contains("voting")) return false;
        // The isEmpty check is needed because every title contains "", so an empty menu title
        // would otherwise reject every main menu.
        return action.menuTitle().isEmpty() || !title.contains(action.menuTitle());
    }

    /** The new, loaded menu must carry the menu title of the current action. */
    private boolean isExpectedVoteMenu(VoteMenus.MenuView menu, VoteAction action) {
        if (menu == null || !isNewMenu(menu) || !VoteMenus.isLoaded(menu)) return false;
        // An empty menu title matches any new, loaded menu.
        return menu.titleLower().contains(action.menuTitle());
    }

    private boolean isNewMenu(VoteMenus.MenuView menu) {
        // With requireNewMenu false, any menu counts as new, including the one open before the
        // sequence.
        return !requireNewMenu || menu.syncId() != previousMenuSyncId;
    }

    /** The menu that auto-vote should interact with, see {@link VoteMenus#current}. */
    public VoteMenus.MenuView currentMenu(class_310 client) {
        return VoteMenus.current(client, headlessMenuSyncId, headlessMenuTitle);
    }

    /** Whether a container screen is shown or the player's screen handler is not its own inventory. */
    private boolean containerActive(class_310 client, class_746 player) {
        return (client.field_1755 instanceof class_465<?>)
                || player.field_7512 != player.field_7498;
    }

    // ---------------------------------------------------------------------
    // Headless support (queries used by the mixins)
    // ---------------------------------------------------------------------

    /** Whether the auto-close interceptor should capture the menu that is being opened. */
    public boolean shouldInterceptMenuOpen() {
        return config.isHeadless()
                && session.isOnCubeCraft()
                && (state == AutoVoteState.WAITING_MAIN_MENU
                || state == AutoVoteState.WAITING_VOTE_MENU
                || state == AutoVoteState.FINISHING);
    }

    /** Whether player input should currently be locked while the vote sequence interacts with the game. */
    public boolean isInputLocked() {
        return state == AutoVoteState.USING_ITEM
                || state == AutoVoteState.WAITING_MAIN_MENU
                || state == AutoVoteState.WAITING_VOTE_MENU
                || state == AutoVoteState.FINISHING;
    }

    /** Whether an inventory screen must not be shown while a headless vote sequence is running. */
    public boolean shouldSuppressScreen(class_437 screen) {
        if (!config.isHeadless() || !(screen instanceof class_490)) return false;
        if (state.inProgress()) {
            LOG.debug("[AutoVote] Suppressing inventory screen while the vote sequence is running");
            return true;
        }
        return false;
    }

    /** Records a menu that was opened without being shown. */
    public void onHeadlessMenuOpened(int syncId, class_2561 title) {
        this.headlessMenuSyncId = syncId;
        this.headlessMenuTitle = Names.stripFormatting(title.getString());
        LOG.debug("[AutoVote] Headless menu opened: \"{}\" (syncId {})", headlessMenuTitle, syncId);
    }

    private void closeHeadlessMenu(class_310 client) {
        // The menu is closed only if the player's current handler still has the recorded syncId.
        // The fields are cleared either way.
        if (headlessMenuSyncId >= 0 && client != null && client.field_1724 != null && client.field_1724.field_7512 != null
                && client.field_1724.field_7512.field_7763 == headlessMenuSyncId) client.field_1724.method_7346();
        headlessMenuSyncId = -1;
        headlessMenuTitle = null;
    }

    /** syncId of the player's current screen handler, -1 when none. */
    private int currentMenuSyncId(class_310 client) {
        // Returns -1 when there is no player or no screen handler.
        return client.field_1724 == null ? -1 : (client.field_1724.field_7512 == null ? -1 : client.field_1724.field_7512.field_7763);
    }

    // ---------------------------------------------------------------------
    // Menu helpers
    // ---------------------------------------------------------------------

    /** Clicks the return button of the menu, or closes the menu when none is found. */
    private void clickReturnOrClose(class_310 client, VoteMenus.MenuView menu) {
        int slot = -1;
        class_1799 stack = VoteMenus.stackAt(menu, RETURN_SLOT);
        // Any non-empty item in slot 31 is clicked as the return button. The name search runs only
        // when that slot is empty.
        if (stack != null && !stack.method_7960()) { // Something sits in the fixed return slot.
            slot = RETURN_SLOT;
        } else { // Look for a return button by name.
            slot = VoteMenus.findSlotByNameFragment(menu, RETURN_NAME_FRAGMENTS);
        }
        if (slot >= 0) {
            LOG.debug("[AutoVote] Clicking return button at slot {}", slot);
            // The click result is not checked; a failed click is not reported.
            VoteInteraction.clickSlot(client, menu.handler(), slot);
        } else if (client.field_1724 != null) {
            LOG.debug("[AutoVote] No return button found, closing the menu instead");
            client.field_1724.method_7346();
        }
    }

    // ---------------------------------------------------------------------
    // Voting item tracking & sequencing control
    // ---------------------------------------------------------------------

    /** Scans the hotbar for the "Voting" item and maintains the absence counter. */
    private void trackVotingItem(class_746 player) {
        int found = -1;
        class_1661 inventory = player.method_31548();
        // The first match, the lowest hotbar slot, wins if several items are named Voting.
        for (int slot = 0; slot < class_1661.method_7368(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_7960() && VoteMessages.isVotingItemName(Names.stripFormatting(stack.method_7964().getString()))) {
                found = slot;
                break;
            }
        }

        votingItemSlot = found;
        if (found >= 0) {
            itemAbsentTicks = 0;
            return;
        }

        itemAbsentTicks++;
        // Resets only after 300 consecutive absent ticks (15 s), never mid-sequence, and only if
        // this round did something. An untouched IDLE round has nothing to reset.
        if (itemAbsentTicks >= ITEM_ABSENT_RESET_TICKS && !state.inProgress() && (hasVoted || state != AutoVoteState.IDLE)) {
            LOG.debug("[AutoVote] Voting item gone for {}s, resetting for the next round", ITEM_ABSENT_RESET_TICKS / TICKS_PER_SECOND);
            resetRound();
        }
    }

    private void enterState(AutoVoteState newState, int timeoutTicks) {
        state = newState;
        // Terminal states pass 0, so their deadline is the current tick.
        stateDeadline = tickCounter + timeoutTicks;
    }

    private int menuTimeoutTicks() {
        // At least one tick. Example: 3000 ms gives 60 ticks, and 30 ms gives 0, which is raised
        // to 1.
        return Math.max(1, config.getMenuTimeoutMs() / MS_PER_TICK);
    }

    private void checkMenuTimeout(class_310 client, String expectation) {
        if (tickCounter < stateDeadline) return;
        VoteMenus.MenuView menu = currentMenu(client);
        String actual = menu != null ? "\"" + menu.title() + "\" (syncId " + menu.syncId() + ")" : client.field_1755 == null ? "no screen" : "non-chest screen";
        fail(String.format("timed out after %d ms waiting for %s; current screen: %s", config.getMenuTimeoutMs(), expectation, actual));
    }

    // ---------------------------------------------------------------------
    // Completion / failure
    // ---------------------------------------------------------------------

    private void complete(class_310 client) {
        restoreHotbarSlot(client);
        closeHeadlessMenu(client);
        enterState(AutoVoteState.COMPLETED, 0);
        LOG.info("[AutoVote] Vote sequence for {} finished, waiting for chat confirmation", activeGame == null ? "?" : activeGame.displayName());
    }

    private void fail(String reason) {
        LOG.warn("[AutoVote] Vote sequence failed: {}", reason);
        // Callers do not pass the client, so it is fetched here; restore and close both tolerate a
        // missing player.
        class_310 client = class_310.method_1551();
        restoreHotbarSlot(client);
        closeHeadlessMenu(client);
        pendingActions.clear();
        currentAction = null;
        enterState(AutoVoteState.FAILED, 0);
    }

    /** Like {@link #fail} but without restoring the hotbar slot. */
    private void abort(String reason) {
        LOG.warn("[AutoVote] Aborting vote sequence: {}", reason);
        closeHeadlessMenu(class_310.method_1551());
        pendingActions.clear();
        currentAction = null;
        enterState(AutoVoteState.FAILED, 0);
    }

    private void restoreHotbarSlot(class_310 client) {
        if (client == null || client.field_1724 == null || previousSelectedSlot < 0) return;
        class_1661 inventory = client.field_1724.method_31548();
        // The slot is restored only if the player still holds the slot the sequence selected and
        // the saved slot passes class_1661.method_7380. A slot the player picked afterwards is
        // left alone.
        if (inventory.method_67532() == usedHotbarSlot && class_1661.method_7380(previousSelectedSlot)) {
            inventory.method_61496(previousSelectedSlot); // restore the player's hotbar slot.
        }
        previousSelectedSlot = -1;
        usedHotbarSlot = -1;
    }

    // ---------------------------------------------------------------------
    // State reset
    // ---------------------------------------------------------------------

    /** Resets the sequence state without touching the already-tracked item slot. */
    private void resetRound() {
        // Item tracking, the absence counter and busy counters are kept. A headless menu is
        // forgotten here without being closed.
        state = AutoVoteState.IDLE;
        pendingActions.clear(); currentAction = null; lastAction = null;
        activeGame = null; hasVoted = false; votingConfirmed = false; warnedUnknownGame = false;

        // Menu tracking and hotbar restore.
        previousMenuSyncId = -1;
        requireNewMenu = false;
        previousSelectedSlot = -1;
        usedHotbarSlot = -1;

        headlessMenuSyncId = -1;
        headlessMenuTitle = null;
    }

    /** Full reset including item tracking (use when the connection changes). */
    public void resetAll(String reason) {
        LOG.debug("[AutoVote] Resetting all state: {}", reason);
        resetRound();
        // Also drops item tracking, so the next connection starts with the Voting item treated as
        // absent.
        itemAbsentTicks = 0;
        votingItemSlot = -1;
    }

    private GameVoteData resolveGame() {
        return session.currentGame();
    }

    // ---------------------------------------------------------------------
    // Accessors
    // ---------------------------------------------------------------------

    public AutoVoteState state() { return state; }

    public boolean hasVoted() { return hasVoted; }

    public boolean isVotingConfirmed() { return votingConfirmed; }

    public int votingItemSlot() { return votingItemSlot; }

    public GameVoteData activeGame() { return activeGame; }

    public VoteAction currentAction() { return currentAction; }

    public int pendingActionCount() { return pendingActions.size(); }

    public AutoVoteConfig config() { return config; }

    public VoteCatalog catalog() { return catalog; }

    public CubeCraftSession session() { return session; }
}
