/*
 * Maps item ids to amounts and grants each one to the wallet. The two-argument constructor builds
 * the single-item tables used as contest prizes.
 */
package app.contest;

import app.gamecore.Wallet;
import com.teskin.vanEvents.ItemTransactionEvent;

import java.util.HashMap;

public final class RewardTable
{
    public HashMap<String, Integer> scores = new HashMap<>();

    public RewardTable()
    {

    }

    public RewardTable( String reward, int count )
    {
        this();
        addScore( count, reward );
    }

    /**
     * The amount comes before the id; adding an id that already exists replaces its amount.
     */
    public void addScore( int reward, String id )
    {
        scores.put( id, reward );
    }

    public void grantRewards( ItemTransactionEvent.Placement placement )
    {
        for ( String id : scores.keySet() )
        {
            Wallet.grantItem( scores.get( id ), placement, id );
        }
    }

    /**
     * Returns a new table with every amount doubled, for example 5000 coins becomes 10000, and
     * leaves this table unchanged.
     */
    public RewardTable doubled()
    {
        RewardTable rewards = new RewardTable();
        for ( String id : scores.keySet() )
        {
            rewards.addScore( scores.get( id ) * 2, id );
        }
        return rewards;
    }
}
