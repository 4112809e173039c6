/*
 * Plain data for one banner of a tutorial step; GameTutorialLayer.setTutorials builds a TypedGroup
 * from each one and centres it on position when one is given.
 */
package com.zentafen.three.game.tutorial;

import java.util.HashMap;

/**
 * One banner of a level tutorial step, read from the level file by field name: its art, its text
 * per language ("" is the default), where it sits and whether it has a continue button.
 */
public final class TutorialBannerDef {
    /**
     * Region of the banner art in the "tutorial" atlas.
     */
    public String upperRegion;
    /**
     * Text per language code; the "" entry is used when the language has none.
     */
    public HashMap<String, String> text;
    /**
     * 1 unless the level file sets another value.
     */
    public float scale = 1f;
    /**
     * Distance from the banner's top to the centre of its text.
     */
    public float textTopOff;
    /**
     * Centre of the banner in the 480x800 layout.
     */
    public int[] position;
    /**
     * A continue banner takes touches and closes the tutorial from its button.
     */
    public boolean isContinue;
}
