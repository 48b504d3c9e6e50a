package dev.zenraren.autovote;

import dev.zenraren.catalog.GameVoteData;
import dev.zenraren.catalog.VoteCategory;
import dev.zenraren.catalog.VoteOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Builds the ordered auto-vote plan for a game from the catalog and user choices. */
public final class VotePlanner {
    private VotePlanner() {
    }

    /**
     * Yields one action per category in catalog order. A category with no resolvable option still
     * gets an action, with voteIndex -1.
     */
    public static List<VoteAction> plan(GameVoteData game, Map<String, String> choices) {
        List<VoteAction> actions = new ArrayList<>();
        for (VoteCategory category : game.categories()) {
            VoteOption option = resolveOption(category, choices);
            // A skip option keeps its negative slot as voteIndex.
            int voteIndex = option == null ? -1 : option.slot();
            actions.add(new VoteAction(category.choiceIndex(), voteIndex, category.menuTitleLower(),
                    category.name(), category.itemId(), option == null ? null : option.name()));
        }
        return actions;
    }

    /** Resolves the effective option for a category: stored choice, then default, then null (skip). */
    public static VoteOption resolveOption(VoteCategory category, Map<String, String> choices) {
        // A null choices map behaves as if nothing was configured.
        String configured = choices == null ? null : choices.get(category.id());
        // An unknown or stale stored name falls back to the default, not to skip.
        VoteOption option = category.findOption(configured);
        if (option == null) {
            option = category.defaultOption();
        }
        return option;
    }

    /** True when at least one planned action has something to do. */
    public static boolean hasWork(List<VoteAction> actions) {
        for (VoteAction action : actions) {
            if (action.valid()) {
                return true;
            }
        }
        return false;
    }
}
