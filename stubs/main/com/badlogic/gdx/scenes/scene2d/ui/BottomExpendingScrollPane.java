// Stand-in for the game maker's libGDX addition BottomExpendingScrollPane (not in libGDX 1.11): a ScrollPane that follows its content's growing height.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

/**
 * A ScrollPane that lays itself out again whenever its content's preferred height changes (a
 * BottomExpendingGroup whose rows open and close), so the content grows or shrinks at its bottom
 * while the scroll position, counted from the top, keeps what is in view.
 */
public class BottomExpendingScrollPane extends ScrollPane {
    private float laidOutPrefHeight = -1;

    public BottomExpendingScrollPane(Actor content) {
        super(content);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Actor content = getActor();
        if (content instanceof Layout) {
            float prefHeight = ((Layout) content).getPrefHeight();
            if (prefHeight != laidOutPrefHeight) {
                laidOutPrefHeight = prefHeight;
                invalidate();
            }
        }
    }
}
