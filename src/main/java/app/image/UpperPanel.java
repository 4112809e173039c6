/*
 * Builds the top in-game panel. It holds a background, localized score, goal and moves titles, a
 * remaining-resource container, a score counter, a targets bar and a star progress bar driven by
 * that score counter. Five of these actors are registered under string keys in the inherited
 * children map; the three titles are only added as actors. Every position is measured down from
 * the top of the background. reset lets the parent reset first and then re-anchors the targets
 * bar.
 */
package app.image;

import app.scene.effects.BaseGroup;
import app.scene.effects.ContainerGroup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import com.zentafen.three.game.GameMain;

public final class UpperPanel extends ContainerGroup {
    public final static int mode = 0;

    public UpperPanel() {
        super();
        setTransform(false);
        setTouchable(Touchable.disabled);
        Actor background = new AtlasImage("density_in_game_ui_atlas", "upper_panel");
        Actor remainingResource = new ScoreContainer();
        CounterLabel score = new CounterLabel();
        Actor targets = new RewardBar(false, "HYBRID_LAYER");
        Actor bar = new StarProgressBar(score);

        // The panel takes the background's size before anything is placed, because the positions
        // below are computed from getWidth and getHeight.
        setSize(background.getWidth(), background.getHeight());

        // Both the atlas name and the region name go through translateKey, so each title comes
        // from a localized atlas.
        Actor scoreLabel = new ScaledImage(GameMain.getOrLoadAtlas(GameMain.translateKey("upper_titles_atlas")).findRegion(GameMain.translateKey("upper_title_score")));
        Actor goalLabel = new ScaledImage(GameMain.getOrLoadAtlas(GameMain.translateKey("upper_titles_atlas")).findRegion(GameMain.translateKey("upper_title_goal")));
        Actor movesLabel = new ScaledImage(GameMain.getOrLoadAtlas(GameMain.translateKey("upper_titles_atlas")).findRegion(GameMain.translateKey("upper_title_moves")));

        children.put("upper_panel", background);
        children.put("REMAINING_RESOURCE", remainingResource);
        children.put("SCORE", score);
        children.put("TARGETS", targets);
        children.put("STARS_BAR", bar);

        // The titles sit 85 units below the top, centred on x = 132, on the middle plus 16, and on
        // x = 481. These are the same columns used for the score, targets and remaining-resource
        // actors below.
        scoreLabel.setPosition(132 - scoreLabel.getWidth() / 2, getHeight() - 85 - scoreLabel.getHeight() / 2);
        goalLabel.setPosition(getWidth() / 2 + 16 - goalLabel.getWidth() / 2, getHeight() - 85 - goalLabel.getHeight() / 2);
        movesLabel.setPosition(481 - movesLabel.getWidth() / 2, getHeight() - 85 - movesLabel.getHeight() / 2);

        remainingResource.setPosition(481, getHeight() - 144);
        score.setPosition(132, getHeight() - 143.5f);
        // Align.bottom means the point given is the bottom edge of the targets bar, centred
        // horizontally.
        targets.setPosition(getWidth() / 2 + 16, getHeight() - 146, Align.bottom);
        bar.setPosition(77, getHeight() - 186);

        // Actors are drawn in the order they are added, so the background goes first and sits
        // behind everything else.
        addActor(background);
        addActor(scoreLabel);
        addActor(goalLabel);
        addActor(movesLabel);
        addActor(remainingResource);
        addActor(score);
        addActor(targets);
        addActor(bar);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void reset() {
        super.reset();
        ((BaseGroup) children.get("TARGETS")).setPosition(getWidth() / 2 + 16, getHeight() - 146, Align.bottom);
    }
}
