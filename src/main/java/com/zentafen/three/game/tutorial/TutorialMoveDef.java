/*
 * Holds one tutorial step as plain public fields that BoardConfig.read fills by field name from a
 * level's "tutorialMoves" list; every array starts empty, so a key missing from the file leaves an
 * empty array rather than null.
 */
package com.zentafen.three.game.tutorial;

/**
 * One step of a level's scripted tutorial, read from the level file by field name
 * ("tutorialMoves"). Cells are {row, column} pairs.
 */
public final class TutorialMoveDef {
    /**
     * The swap the player is asked to make (two cells), or none for a step that only explains.
     */
    public int[][] expectedMove = new int[0][];
    /**
     * Cells left undimmed by the overlay.
     */
    public int[][] visibleCells = new int[0][];
    /**
     * Banners shown for this step, none by default.
     */
    public TutorialBannerDef[] tutorials = new TutorialBannerDef[0];
}
