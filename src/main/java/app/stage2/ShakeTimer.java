package app.stage2;

import board.BoardGroup;

public final class ShakeTimer
{
    public boolean active;
    public float shakeAmount;
    public float elapsed;
    public BoardGroup target;

    public ShakeTimer(BoardGroup boardGroup)
    {
        target = boardGroup;
    }

    /**
     * Sets the active state. Switching from inactive to active restarts
     * the elapsed time and the shake amount.
     */
    public final void setActive(boolean activeShake)
    {
        // Setting true while already active, or setting false, leaves elapsed and shakeAmount as
        // they are.
        if(activeShake != active && activeShake)
        {
            elapsed = 0;
            shakeAmount = 5f;
        }

        active = activeShake;
    }
}
