/*
 * Reports a score that never falls below the rival's live score plus a lead, while still using the
 * inherited paced score whenever that is higher.
 */
package app.battle;

import app.persons.Person;

/**
 * A bot that can't be beaten (granted by "NUM_OF_TIMES_WITH_UNBEATABLE" and
 * "NUM_OF_TIMES_WITH_ULTRA_FAST"): it scores at its pace and never falls behind the player it is
 * matched against, staying a twentieth of the score to win ahead.
 */
public final class BoostedOpponent extends Opponent {

    public final Combatant rival;

    public BoostedOpponent(float pace, int matchId, Person person, Combatant rival) {
        super(pace, matchId, person);
        this.rival = rival;
    }

    @Override
    public int getScore() {
        int maxScore = BattleSetup.getInstance().maxScore;
        int ahead = rival.getScore() + maxScore / 20;
        // With maxScore 1000 and the rival at 400, ahead is 450 and is returned unless the paced
        // score is higher; integer division gives no lead when maxScore is below 20, and a
        // maxScore of 0 or less leaves ahead uncapped.
        return Math.max(super.getScore(), maxScore > 0 ? Math.min(ahead, maxScore) : ahead);
    }
}
