/*
 * Restores a fake contestant from saved data, with a fixed queue of remaining progress durations
 * in place of generated behavior. fillFields writes the "c" tag and the fields that
 * ContestantEntry.fromJson reads back. progress consumes elapsed time from the front of the queue
 * and returns how many steps finished.
 */
package app.contest;

import com.zentafen.three.game.metagame.endOfContent.FakeContestant;

import app.data.JsonWriter2;

import java.util.Date;

public final class SavedFakeContestant extends FakeContestant
{
    public Long[] progressTimes;

    public final static int SAVED_TYPE = 0;

    public SavedFakeContestant( String id, int seed )
    {
        super( id, seed );
    }

    @Override
    public void fillFields( JsonWriter2 json )
    {
        json.put( SavedFakeContestant.class.getSimpleName(),"c" );
        json.put( id, "a" );
        json.put( nameIndex , "b" );
        json.put( regionIdx , "d" );
        json.put( gender , "e" );
        json.putArray( "j",  progressTimes );
    }

    @Override
    public void setProgressType( int type, int speed, long delay, int variation )
    {
        // Saved contestants get their progress only from the restored durations, so setting a
        // progress type is rejected.
        throw new RuntimeException( "invalid function call" );
    }

    @Override
    public int progress( Date date, double elapsed )
    {
        int completed = 0;
        while ( progressTimes != null && completed < progressTimes.length && elapsed > 0 )
        {
            if ( progressTimes[completed] <= elapsed )
            {
                elapsed -= progressTimes[completed];
                progressTimes[completed] = 0L;
                ++completed;
            }
            else
            {
                progressTimes[completed] = ( long ) ( progressTimes[completed] - elapsed );
                elapsed = 0;
            }
        }

        if ( completed > 0 )
        {
            // Drops the finished steps so the next call resumes from the first partly consumed
            // step.
            Long[] reduced = new Long[progressTimes.length - completed];
            for ( int i = 0; i < reduced.length; ++i )
            {
                reduced[i] = progressTimes[completed + i];
            }
            progressTimes = reduced;
        }

        return completed;
    }
}
