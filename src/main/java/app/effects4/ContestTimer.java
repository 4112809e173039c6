/*
 * Two millisecond readings that a contest exposes: elapsed time and remaining time.
 */
package app.effects4;

public interface ContestTimer { 

	public long getElapsed();

	public long getRemaining();
}
