/*
 * Runnable that copies one int entry of a map into a GoalCounter when run. The value is looked up
 * by key and cast to int; a missing key leaves the counter untouched. caseIndex selects one of
 * four branches, and each branch performs the same lookup.
 */
package app.image;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapValueRunnable implements Runnable
{
	public final int caseIndex;
	public final Map map;
	public final int key;
	public final GoalCounter target;
	public MapValueRunnable(LinkedHashMap linkedMap, int key, GoalCounter target, int index)
	{
		this.caseIndex = index;
		this.map = linkedMap;
		this.key = key;
		this.target = target;
	}
	@Override
	public final void run()
	{
		switch(this.caseIndex)
		{
			case 0:
				if(map.containsKey(key))
				{
					target.setCount((int) map.get(key));
				}
				break;
			case 1:
				if(map.containsKey(key))
				{
					target.setCount((int) map.get(key));
				}
				break;
			case 2:
				if(map.containsKey(key))
				{
					target.setCount((int) map.get(key));
				}
				break;
			default:
				if(map.containsKey(key))
				{
					target.setCount((int) map.get(key));
				}
                break;
		}
		
	}
}
