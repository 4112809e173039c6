/*
 * Works out the bot's score on demand from the running level's clock rather than storing it, so
 * the score rises with no per-frame update.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.persons.Person;
import app.screens.ClassicLevel;

/**
 * A bot of a bot match: a person from the person list (its generated name and its picture) that
 * scores at a steady pace, in points per second of the match clock, up to the score to win.
 */
public class Opponent extends Combatant {

    public final float pace;
    public final Person person;
    public final String name;

    public Opponent(float pace, int matchId, Person person) {
        super(matchId);
        this.pace = pace;
        this.person = person;
        // Generated once and kept, so getName returns the same text on every call.
        this.name = person.generateName(true);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public TextureRegion getTextureRegion() {
        return person.avatar;
    }

    /**
     * The pace times the seconds the match has run; 0 before it runs.
     */
    @Override
    public int getScore() {
        ClassicLevel level = ClassicLevel.getInstance();
        // Without a running level there is no match clock, so only the stored score counts.
        if (level == null) {
            return score;
        }
        // The cast truncates toward zero: pace 2.5 after 3.9 s gives 9.
        int paced = (int) (pace * level.elapsed);
        int maxScore = BattleSetup.getInstance().maxScore;
        // The stored score is a floor and a positive maxScore caps the paced value: pace 10 after
        // 120 s with maxScore 1000 gives min(1200, 1000) = 1000.
        return Math.max(score, maxScore > 0 ? Math.min(paced, maxScore) : paced);
    }
}
