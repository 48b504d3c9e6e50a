/*
 * Checks the text patterns for vote confirmations, the game-start warning and the Voting item
 * name.
 */
package dev.zenraren.autovote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VoteMessagesTest {
    @Test
    void confirmationNamesThePlayerWithOrWithoutARank() {
        assertEquals("Steve", VoteMessages.voteConfirmationPlayer("Steve voted for Overpowered. 1 vote"));
        // A bracketed rank before the name is skipped, and outer spaces are ignored.
        assertEquals("Alex_2", VoteMessages.voteConfirmationPlayer(" [VIP] Alex_2 voted for Double Health. 12 votes "));
        // A colon after the name makes this a chat line, which yields null.
        assertNull(VoteMessages.voteConfirmationPlayer("Steve: I voted for Overpowered. 1 vote"));
        assertNull(VoteMessages.voteConfirmationPlayer(null));
    }

    @Test
    void startingSoonAndVotingItemMatchWholeText() {
        assertTrue(VoteMessages.isGameStartingSoon(" Lucky Islands is starting in 5 seconds."));
        // Only the five-second warning counts; the item-name check trims spaces but keeps case.
        assertFalse(VoteMessages.isGameStartingSoon("EggWars is starting in 10 seconds."));
        assertTrue(VoteMessages.isVotingItemName(" Voting "));
        assertFalse(VoteMessages.isVotingItemName("voting"));
    }
}
