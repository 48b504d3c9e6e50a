/*
 * Checks how stored choices become a vote plan for the bundled EggWars categories.
 */
package dev.zenraren.autovote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.zenraren.catalog.GameVoteData;
import dev.zenraren.catalog.VoteCatalog;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class VotePlannerTest {
    private static final GameVoteData EGGWARS = load();

    /**
     * Wraps checked exceptions, because a static field initializer cannot throw them.
     */
    private static GameVoteData load() {
        try {
            return VoteCatalog.loadBundled().gameByKey("eggwars");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void storedChoiceWinsAndAStaleOneFallsBackToTheDefault() {
        // basic matches regardless of case. Quadruple Health is not an option, so Health falls
        // back to its default.
        List<VoteAction> plan = VotePlanner.plan(EGGWARS,
                Map.of("eggwars_items", "basic", "eggwars_health", "Quadruple Health"));
        assertEquals(3, plan.size());
        assertEquals(new VoteAction(11, 15, "items", "Items", "diamond_sword", "Basic"), plan.get(0));
        assertEquals("Normal Health", plan.get(1).optionName());
        // A null map gives the default for every category.
        assertEquals("Day", VotePlanner.plan(EGGWARS, null).get(2).optionName());
    }

    @Test
    void dontVoteSkipsTheCategory() {
        List<VoteAction> plan = VotePlanner.plan(EGGWARS,
                Map.of("eggwars_items", "Don't vote", "eggwars_health", "Don't vote", "eggwars_time", "Don't vote"));
        // Skipped categories stay in the plan as invalid entries; hasWork is true as soon as one
        // entry is valid.
        assertFalse(plan.get(0).valid());
        assertFalse(VotePlanner.hasWork(plan));
        assertTrue(VotePlanner.hasWork(VotePlanner.plan(EGGWARS, Map.of("eggwars_items", "Don't vote"))));
    }
}
