/*
 * Runs a two-week league in which the user competes against 19 generated fake contestants.
 * getInstance loads the saved state from a local JSON file or builds a new shuffled field of
 * contestants. It keeps the result in a static singleton that isActive and the button state rely
 * on. update advances the fake scores by the time passed since startDate, re-sorts the entries
 * from lowest to highest score and dispatches task 7. endContest grants the prize for the user's
 * placement, clears the singleton and deletes the save file, so the next getInstance starts a new
 * contest.
 */
package app.contest;

import app.effects4.ContestTimer;
import app.platform2.RegionSource;
import app.platform2.Actor2;
import app.util.ShuffleMatcher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import com.teskin.vanEvents.ItemTransactionEvent;

import analytics.AnalyticsEvent;
import app.data.JsonWriter2;
import app.util.SeededRandom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import ui.panels.DispatchTask;

public final class EndOfContentContest implements ContestTimer
{
    /**
     * The time of the last progress update, and the start time when the contest is new; each
     * update moves it forward.
     */
    public Actor2 startDate;
    /**
     * Kept sorted by ascending score after each update, so the last entry holds first place.
     */
    public ArrayList<ContestantEntry> contestants = new ArrayList<>();
    public RegionSource timer;
    /**
     * Its two state words are saved and restored, so the random sequence continues across loads.
     */
    public SeededRandom rng;

    public static EndOfContentContest instance;

    public static RewardTable coinsLarge = new RewardTable( "COINS_ID", 5000 );
    public static RewardTable coinsMedium = new RewardTable( "COINS_ID", 3000 );
    public static RewardTable coinsSmall = new RewardTable( "COINS_ID", 1000 );

    public static RewardTable hammerReward = new RewardTable( "HAMMER_ID", 3 );

    /**
     * Built from LEVELS the first time getInstance runs.
     */
    public static HashSet<Integer> levelSet;

    public static final Integer[] LEVELS = new Integer[] { 1, 2, 3, 4, 5, 11, 19, 25, 28, 29, 51, 76, 101, 151,
            201, 251, 301, 351, 401, 451, 501, 551, 601, 656, 706, 756, 856, 956, 1056, 1156, 1556 };

    public EndOfContentContest()
    {

    }

    /**
     * Returns the existing instance, otherwise loads it from disk, otherwise creates a new
     * contest. Any exception while reading or parsing is printed, and a new contest is then
     * created.
     */
    public static EndOfContentContest getInstance()
    {
        if ( instance == null )
        {
            if ( levelSet == null )
            {
                levelSet = new HashSet<>();
                for ( int level : LEVELS )
                {
                    levelSet.add( level );
                }
            }

            EndOfContentContest contest = null;
            try
            {
                if ( Gdx.files.local( "endOfContentContestData.json" ).exists() )
                {
                    contest = fromJson( Gdx.files.local( "endOfContentContestData.json" ).readString() );
                }
            }
            catch ( Throwable e )
            {
                e.printStackTrace();
            }

            instance = contest;
            if ( instance == null )
            {
                // Stores the player's current maximum level in preferences when a new contest
                // starts.
                GameMain.getPreferences().putInteger( "end_of_content_contest_max_level_range", GameMain.getProfile().getMaxLevel() ).flush();

                int score = 0;
                instance = new EndOfContentContest();
                instance.contestants.add( new ContestantEntry( new UserContestant(), score ) );

                // Mediums plus smalls always total 3, so the remaining fakes number 16 minus
                // nBigs. For example, nBigs 2 leaves 14; group 1 gets 14/4 = 3, doubled to 6 half
                // the time, and group 2 gets 11 or 8. The fakes always total 19, which with the
                // user makes 20.
                int nBigs = MathUtils.random( 1, 4 );
                int nMediums = MathUtils.random( 1, 2 );
                int nSmalls = 3 - nMediums;
                int nFakesLeft = 19 - nBigs - nMediums - nSmalls;
                int nGroup1FakesLeft = nFakesLeft / 4;
                nGroup1FakesLeft += MathUtils.randomBoolean() ? nGroup1FakesLeft : 0;

                int nGroup2FakesLeft = nFakesLeft - nGroup1FakesLeft;

                int fakeID;
                // Fake ids run from 1 to 19 across the five loops. Each loop assigns a progress
                // type, a speed range and a delay in minutes turned into milliseconds, and links
                // the fake to this contest.
                for ( fakeID = 1; fakeID <= nBigs; fakeID++ )
                {
                    FakeContestant contestant = new FakeContestant( fakeID + "", fakeID );
                    contestant.setProgressType( 8, MathUtils.random( 0, 7 ), MathUtils.random( 5, 10 ) * 60 * 1000 );
                    contestant.setContest( instance );
                    instance.contestants.add( new ContestantEntry( contestant, score ) );
                }
                for ( ; fakeID <= nBigs + nMediums; fakeID++ )
                {
                    FakeContestant contestant = new FakeContestant( fakeID + "", fakeID );
                    int type = MathUtils.random( 0, FakeContestant.masterTypes.length - 1 );
                    contestant.setProgressType( FakeContestant.masterTypes[type],
                            MathUtils.random( 8, 20 ), MathUtils.random( 25, 30 ) * 60 * 1000 );
                    contestant.setContest( instance );
                    instance.contestants.add( new ContestantEntry( contestant, score ) );
                }
                for ( ; fakeID <= nBigs + nMediums + nSmalls; fakeID++ )
                {
                    FakeContestant contestant = new FakeContestant( fakeID + "", fakeID );
                    int type = MathUtils.random( 0, FakeContestant.strongTypes.length - 1 );
                    contestant.setProgressType( FakeContestant.strongTypes[type],
                            MathUtils.random( 8, 20 ), MathUtils.random( 25, 30 ) * 60 * 1000 );
                    contestant.setContest( instance );
                    instance.contestants.add( new ContestantEntry( contestant, score ) );
                }
                for ( ; fakeID <= nBigs + nMediums + nSmalls + nGroup2FakesLeft; fakeID++ )
                {
                    FakeContestant contestant = new FakeContestant( fakeID + "", fakeID );
                    int type = MathUtils.random( 0, FakeContestant.weekTypes.length - 1 );
                    contestant.setProgressType( FakeContestant.weekTypes[type],
                            MathUtils.random( 6, 9 ),
                            MathUtils.random( 15, 20 ) * 60 * 1000, MathUtils.random( 9, 14 ) );
                    contestant.setContest( instance );
                    instance.contestants.add( new ContestantEntry( contestant, score ) );
                }
                for ( ; fakeID <= nBigs + nMediums + nSmalls + nGroup2FakesLeft + nGroup1FakesLeft; fakeID++ )
                {
                    FakeContestant contestant = new FakeContestant( fakeID + "", fakeID );
                    int type = MathUtils.random( 0, FakeContestant.weekTypes.length - 1 );
                    contestant.setProgressType( FakeContestant.weekTypes[type], MathUtils.random( 0, 7 ),
                            MathUtils.random( 5, 10 ) * 60 * 1000, MathUtils.random( 1, 9 ) );
                    contestant.setContest( instance );
                    instance.contestants.add( new ContestantEntry( contestant, score ) );
                }

                // Shuffling gives the fakes random initial positions, since every score starts at
                // 0.
                ShuffleMatcher.shuffle( instance.contestants );

                instance.startDate = GameMain.instance.refreshSession( 500L );

                // The contest lasts 14 days, which is 1,209,600,000 ms.
                instance.timer = new RegionSource( instance.startDate, 14L * 24 * 60 * 60 * 1000 );

                instance.rng = new SeededRandom();
                instance.rng.setSeed( MathUtils.random( 1000000000 ) );

                // Calling run rather than start executes the dispatch task on the current thread.
                new Thread( new DispatchTask( instance, 7 ) ).run();
            }
        }
        return instance;
    };

    public static boolean isActive()
    {
        return instance != null;
    }

    /**
     * Caps the elapsed time at the full 14 days once the timer has expired.
     */
    @Override
    public long getElapsed()
    {
        if ( isExpired() )
        {
            return 14L * 24 * 60 * 60 * 1000;
        }
        return timer.getElapsed( GameMain.instance.refreshSession( 500L ) );
    }

    @Override
    public long getRemaining()
    {
        return 14L * 24 * 60 * 60 * 1000 - timer.getElapsed( startDate );
    }

    /**
     * Placement counts down from 20 for each entry before the user, so the user at index k places
     * 20 minus k. First place gets 5000 coins, second 3000 and third 1000; places 4 to 10 get 3
     * hammers; places 11 to 20 get null.
     */
    public RewardTable getCurrentPrize()
    {
        int placement = 20;
        for ( ContestantEntry contestant : contestants )
        {
            if ( contestant.getContestant().getClass() == UserContestant.class )
            {
                break;
            }
            --placement;
        }

        RewardTable table = null;
        switch ( placement )
        {
            case 1:
                table = coinsLarge;
                break;
            case 2:
                table = coinsMedium;
                break;
            case 3:
                table = coinsSmall;
                break;
            default:
                if ( placement <= 10 )
                {
                    table = hammerReward;
                }
                break;
        }
        return table;
    }

    public ContestantEntry getUserContestant()
    {
        for ( ContestantEntry contestant : contestants )
        {
            if ( contestant.getContestant().getClass() == UserContestant.class )
            {
                return contestant;
            }
        }
        return null;
    }

    public int getUserPlacement()
    {
        int placement = 20;
        for ( ContestantEntry contestant : contestants )
        {
            if ( contestant.getContestant().getClass() == UserContestant.class )
            {
                return placement;
            }
            --placement;
        }
        // Returns 1 if no entry belongs to the user.
        return 1;
    }

    public boolean isExpired()
    {
        return timer.isExpired( GameMain.instance.refreshSession( 500L ) );
    }

    /**
     * After expiry, scores advance only by the time left from startDate to the end, so no progress
     * is counted past the 14 days.
     */
    public void update()
    {
        if ( isExpired() )
        {
            advanceProgress( timer.getRemaining( startDate ) );
            startDate = GameMain.instance.refreshSession( 500L );
        }
        else
        {
            Actor2 newDate = GameMain.instance.refreshSession( 500L );
            advanceProgress( newDate.millis - startDate.millis );
            startDate = newDate;
        }

        // Sorting relies on the ascending score order of ContestantEntry, which the placement
        // methods depend on.
        Collections.sort( contestants );

        new Thread( new DispatchTask( this, 7 ) ).run();
    }

    /**
     * Rewards and the analytics event apply only when a prize exists, that is, when the user is in
     * the top 10. The singleton and the save file are cleared in every case.
     */
    public void endContest()
    {
        RewardTable rewards = getCurrentPrize();
        if ( rewards != null )
        {
            rewards.grantRewards( ItemTransactionEvent.Placement.end_of_game_contest );
            AnalyticsEvent event = AnalyticsEvent.create();
            event.put( "pos", "" + getUserPlacement() );
            event.put( "score", "" + getUserContestant().getScore() );
            GameMain.trackEvent( "champions_league_end", event );
        }

        instance = null;
        Gdx.files.local( "endOfContentContestData.json" ).delete();
    }

    /**
     * Only entries whose class is exactly FakeContestant gain score; the user and the
     * SavedFakeContestant subclass fail the exact class check.
     */
    public void advanceProgress( long elapsed )
    {
        Date dateStart = new Date( startDate.millis );
        for ( ContestantEntry entry : contestants )
        {
            if ( entry.getContestant().getClass() == FakeContestant.class )
            {
                FakeContestant c = ( FakeContestant ) entry.getContestant();
                int delta = c.progress( dateStart, elapsed );
                entry.setScore( entry.getScore() + delta );
            }
        }
    }

    /**
     * Reads the keys written by toJson. An unreadable timer or start date throws, which makes
     * getInstance build a new contest instead.
     */
    public static EndOfContentContest fromJson( String json )
    {
        JsonValue root = new JsonReader().parse( json );
        EndOfContentContest result = new EndOfContentContest();

        result.timer = RegionSource.parse( root.getString( "a" ) );
        result.startDate = Actor2.parse( root.getString( "b" ) );
        if ( result.timer == null || result.startDate == null )
        {
            throw new IllegalArgumentException( "unreadable contest timer" );
        }

        long rngState1 = root.getLong( "c" );
        long rngState2 = root.getLong( "d" );
        result.rng = new SeededRandom();
        result.rng.setState( rngState1, rngState2 );

        JsonValue field = root.getChild( "e" );
        for ( ; field != null; field = field.next )
        {
            ContestantEntry entry = ContestantEntry.fromJson( field );
            Contestant contestant = entry.getContestant();
            // Re-links restored plain fakes to this contest; saved fakes are not linked.
            if ( contestant.getClass() == FakeContestant.class )
            {
                ( ( FakeContestant ) contestant ).setContest( result );
            }
            result.contestants.add( entry );
        }

        return result;
    }

    /**
     * Writes the timer, start date, both RNG state words and the contestant list under keys "a" to
     * "e", matching fromJson.
     */
    public String toJson()
    {
        JsonWriter2 json = new JsonWriter2();
        json.put( timer.toString(), "a" );
        json.put( startDate.toString(), "b" );
        json.put( rng.getState( 0 ), "c" );
        json.put( rng.getState( 1 ), "d" );
        json.putList( "e", contestants );

        return json.toJsonString();
    }
}
