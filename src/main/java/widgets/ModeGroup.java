/*
 * A Group whose act and draw depend on a mode fixed at construction. Mode 1 changes only act,
 * updating children only while the popup manager is not idle. Mode 2 changes only draw, rendering
 * children through the shared polygon batch. Any other case falls through to plain Group
 * behaviour. The no-argument constructor uses mode 0 and fills the group with a ribbon and a
 * title.
 */
package widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.zentafen.three.game.GameMain;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.popup.PopupManager;

public class ModeGroup extends Group {

    public final int mode;

    public ModeGroup(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public void act(float paramFloat) {
        switch (this.mode) {
            default:
                super.act(paramFloat);
                break;
            // In mode 1 the children's actions stay paused while the popup manager reports idle.
            case 1:
                PopupManager popupManager = PopupManager.getInstance();
                if (!popupManager.isIdle()) super.act(paramFloat);
                break;
        }
    }

    @Override
    public void draw (Batch batch, float a) {
        switch (this.mode) {
            case 2 -> {
                // Children are drawn with the polygon batch instead of the stage batch.
                batch.end();

                PolygonSpriteBatch polygonSpriteBatch = GameMain.instance.polyBatch;
                // The polygon batch takes the stage batch's projection and this group's computed
                // transform, so children land where the normal path would draw them.
                polygonSpriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
                polygonSpriteBatch.setTransformMatrix(computeTransform());
                polygonSpriteBatch.begin();

                drawChildren(polygonSpriteBatch, a);

                polygonSpriteBatch.end();

                // The stage batch is restarted because the caller keeps drawing with it after this
                // returns.
                batch.begin();
            }
            default -> super.draw(batch, a);
        }
    }

    public ModeGroup() {
        super();
        this.mode = 0;
        Actor ribbon = new AtlasImage("champions_league_atlas", "ribbon_turquoise");
        Actor title = LabelFactory.createLabel("race_win_popup_title");
        // Align value 4 is bottom, so the title's bottom centre sits 44 above the ribbon's base,
        // halfway across the ribbon.
        title.setPosition(ribbon.getWidth() / 2.0F, 44.0F, 4);
        this.addActor(ribbon);
        this.addActor(title);
        this.setSize(ribbon.getWidth(), ribbon.getTop());
        // Origin value 1 is Align.center.
        this.setOrigin(1);
    }

}
