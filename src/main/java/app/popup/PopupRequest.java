/*
 * Builds the cross-promotion popup's content from one reward slot and a frame rectangle. buildUi
 * sizes the content group to the frame and centres it on the layout, shifted by the rectangle's
 * offset. It then fits the slot's texture inside the frame and puts a close button in the
 * top-right corner. Both the picture and the close button close the popup through PopupManager;
 * the picture first opens the slot's url when it has one. onShown flushes AnalyticsManager.
 */
package app.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import analytics.AnalyticsManager;
import app.image.ClickableImage;
import app.input.ButtonListeners;

/**
 * The cross-promotion popup (app.effects4.PopupTask): the picture of one promoted game, fitted
 * into a frame of the given size centred on the layout. A tap on the picture opens the game's
 * store page and closes the popup; the close button only closes it. Showing it stores the
 * rotation position of AnalyticsManager, so the next slot comes next even after a restart.
 */
public class PopupRequest extends popup.BasePopup {

    public final AnalyticsManager.RewardSlot slot;
    /**
     * Size of the picture frame, and its offset from the layout centre.
     */
    public final Rectangle bounds;

    public PopupRequest(AnalyticsManager.RewardSlot slot, Rectangle bounds) {
        this.slot = slot;
        this.bounds = bounds;
    }

    @Override
    public void buildUi(Group content) {
        clearContent();
        content.setSize(bounds.width, bounds.height);
        content.setOrigin(Align.center);
        // Align.center makes the given point the group's centre: with a layout 1000 wide and
        // bounds.x = 20, the centre lands at x = 520.
        content.setPosition(LAYOUT_WIDTH / 2f + bounds.x, LAYOUT_HEIGHT / 2f + bounds.y, Align.center);
        Texture texture = slot.texture;
        // A picture still loading leaves the frame empty; the close button still works.
        if (texture != null) {
            Image picture = new Image(texture);
            // Fitted inside the frame, keeping the picture's aspect ratio.
            float fit = Math.min(bounds.width / texture.getWidth(), bounds.height / texture.getHeight());
            // For a 400x200 texture in a 300x300 frame, fit is min(0.75, 1.5) = 0.75, which gives
            // a 300x150 picture that the next line centres.
            picture.setSize(texture.getWidth() * fit, texture.getHeight() * fit);
            picture.setPosition(bounds.width / 2f, bounds.height / 2f, Align.center);
            ButtonListeners.onClick(picture, new Runnable() {
                @Override
                public void run() {
                    // Without a url the tap only closes the popup.
                    if (slot.url != null) {
                        Gdx.net.openURI(slot.url);
                    }
                    PopupManager.getInstance().close(PopupRequest.this);
                }
            });
            content.addActor(picture);
        }
        closeButton = new ClickableImage(getPopupAtlas(atlasKey), "exit_btn", new Runnable() {
            @Override
            public void run() {
                PopupManager.getInstance().close(PopupRequest.this);
            }
        });
        // The button is placed by its lower-left corner, so subtracting its own size keeps the
        // whole button inside the frame's top-right corner.
        closeButton.setPosition(bounds.width - closeButton.getWidth(), bounds.height - closeButton.getHeight());
        content.addActor(closeButton);
    }

    @Override
    public void onShown() {
        AnalyticsManager.getInstance().flush();
    }
}
