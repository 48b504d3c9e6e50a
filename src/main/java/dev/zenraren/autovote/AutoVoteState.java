package dev.zenraren.autovote;

/** States of the auto-vote automation. */
public enum AutoVoteState {
    IDLE,
    /** Voting item found, waiting the configured delay before selecting it. */
    WAITING_DELAY,
    /** Using the Voting item once the player is on the ground and the item is selected. */
    USING_ITEM,
    /** Waiting for the main voting menu to open. */
    WAITING_MAIN_MENU,
    /** Waiting for the vote menu of the current category to open. */
    WAITING_VOTE_MENU,
    /** Sequence is being finished. */
    FINISHING,
    /**
     * Vote set, waiting for a server chat message that confirms our vote.
     * If the game starts without a confirmation, we retry.
     */
    COMPLETED,
    /** The sequence failed. */
    FAILED;

    /** Whether a vote sequence is currently in progress. */
    public boolean inProgress() {
        // True only from WAITING_DELAY through FINISHING; IDLE, COMPLETED and FAILED accept new
        // sequences.
        return this != IDLE && this != COMPLETED && this != FAILED;
    }
}
