/*
 * Stands in for an empty leaderboard slot: a contestant with fixed id, name and region strings
 * that writes no extra JSON fields.
 */
package app.leaderboard;

import app.contest.Contestant;
import app.data.JsonWriter2;

public final class PlaceholderPlayer implements Contestant
{
	@Override
	public String getId ()
	{
		return "waiting";
	}

	@Override
	public String getName ()
	{
		return "Unknown";
	}

	@Override
	public String getRegion ()
	{
		return "question_mark";
	}

	@Override
	public void fillFields (JsonWriter2 writer)
	{

	}
}
