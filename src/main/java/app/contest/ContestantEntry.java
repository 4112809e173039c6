/*
 * Pairs a contestant with its score so that entries can be sorted, saved and restored. Saving
 * writes the contestant object under "i" and the score under "s". Loading reads a type tag to
 * choose between a fake contestant, a saved fake contestant with its pending progress times, and
 * the user.
 */
package app.contest;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.data.JsonWriter2;
import app.util.Pair;

public final class ContestantEntry implements JsonWriter2.FieldFiller, Comparable
{
    /**
     * The pair's first value is the score and its second value is the contestant.
     */
    public Pair<Integer, Contestant> pair;

    public ContestantEntry( Contestant contestant, Integer score )
    {
        this.pair = new Pair<>( score, contestant );
    }

    public Contestant getContestant()
    {
        return pair.second;
    }

    public Integer getScore()
    {
        return pair.first;
    }

    public void setScore( int score )
    {
        this.pair.first = score;
    }

    @Override
    public void fillFields( JsonWriter2 writer )
    {
        writer.putObject( "i", getContestant() );
        writer.put( getScore(), "s" );
    }

    @Override
    public int compareTo( Object obj )
    {
        ContestantEntry entry = ( ContestantEntry ) obj;
        return entry != null ? pair.first.compareTo( entry.pair.first ) : 1;
    }

    public static ContestantEntry fromJson( JsonValue value )
    {
        Contestant contestant;

        // The type tag "c" is read from the first child object, which is the contestant written
        // under "i"; any tag that matches neither fake class is loaded as the user.
        String contestantType = value.child.getString( "c" );
        if ( contestantType.equals( FakeContestant.class.getSimpleName() ) )
        {
            contestant = FakeContestant.fromJson( value.child );
        }
        else if ( contestantType.equals( SavedFakeContestant.class.getSimpleName() ) )
        {
            JsonValue json = value.child;

            String id = json.getString( "a" );
            // The seed of 1 is only for construction; the name, region and gender are then set
            // from the saved fields.
            SavedFakeContestant savedFakeContestant = new SavedFakeContestant( id, 1 );
            savedFakeContestant.nameIndex = json.getInt( "b" );
            savedFakeContestant.regionIdx = json.getInt( "d" );
            savedFakeContestant.gender = json.getInt( "e" );

            Array<Long> list = new Array<>();
            // The "j" array of remaining progress durations is copied into a Long array; if "j" is
            // absent, the array is empty.
            for ( JsonValue child = json.getChild( "j" ); child != null; child = child.next() )
            {
                list.add( child.asLong() );
            }

            savedFakeContestant.progressTimes = new Long[list.size];
            for ( int i = 0; i < savedFakeContestant.progressTimes.length; i++ )
            {
                savedFakeContestant.progressTimes[i] = list.get( i );
            }
            contestant = savedFakeContestant;
        }
        else
        {
            contestant = new UserContestant();
        }
        int score = value.getInt( "s" );

        return new ContestantEntry( contestant, score );
    }
}
