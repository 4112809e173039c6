/*
 * Clickable top-bar counter of gold tickets. A nine-patch frame, the ticket image and a label sit
 * in an inner root group, and the label shows the wallet's GOLD_TICKETS_ID count minus spent.
 * refreshCount rewrites and re-centres the label; it runs at construction and on every reset. The
 * two constructors build the same layout but differ in label style, in the ScreenActionTask id
 * given to onClick, and in whether the counter itself has transforms turned off.
 */
package app.hud;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.scene.effects.TypedGroup;
import app.image.AtlasImage;
import app.image.ScreenActionTask;
import app.popup3.NinePatchGroup;
import app.platform2.LabelFactory;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import com.zentafen.three.game.GameMain;
import app.input.ButtonListeners;

public final class GoldTicketCounter extends TypedGroup {

    public int spent;

    public Label countLabel;

    public NinePatchGroup counterFrame;
    public Group root;

    public AtlasImage topBar;

    public GoldTicketCounter(int value) {
        super(6);
        this.setTransform(false);
        this.root = new Group();
        this.root.setTransform(false);
        this.topBar = new AtlasImage("meta_atlas", "golden_ticket_top");
        NinePatch patch = GameMain.loadAtlas("meta_atlas").createPatch("top_counter");
        this.counterFrame = new NinePatchGroup(patch, 123.0f, 0.0f);
        this.counterFrame.setX(10.0f);
        // The frame's vertical centre is aligned with the middle of the ticket image.
        this.counterFrame.setY(this.topBar.getHeight() / (float) 2, 1);
        this.countLabel = LabelFactory.createLabel("0", GameMain.getText("money_count_upper_panel"), Constants.COUNTER_TEXT_COLOR, "main_meta_menu");
        // The label is centred between the frame's right edge and the image's right edge, moved 8
        // to the left.
        this.countLabel.setPosition((this.counterFrame.getRight() + this.topBar.getRight()) / 2 - 8, this.topBar.getHeight() / (float) 2, 1);
        this.countLabel.setAlignment(1);
        this.root.addActor(this.counterFrame);
        this.root.addActor(this.topBar);
        this.root.addActor(this.countLabel);
        // Root spans from its origin to the frame's right edge and up to the image's top, and the
        // counter takes the same size.
        this.root.setSize(this.counterFrame.getRight(), this.topBar.getTop());
        this.addActor(this.root);
        this.setSize(this.root.getWidth(), this.root.getHeight());
        ButtonListeners.onClick(this, new ScreenActionTask(15));
        this.refreshCount();
    }

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        GoldTicketCounter result = null;
        if (this.isVisible()) {
            // Any visible point in [0, width) by [0, height) hits the counter itself, never its
            // children, so touches inside reach its own click listener. An invisible counter hits
            // nothing.
            if (x < 0.0f || x >= this.getWidth() || y < 0.0f || y >= this.getHeight()) {
                result = null;
            } else {
                result = this;
            }
        }
        return result;
    }

    public final void refreshCount() {
        // Example: 12 tickets in the wallet with spent at 2 shows 10.
        this.countLabel.setText(String.valueOf(Wallet.getItemCount("GOLD_TICKETS_ID") - this.spent));
        // Packing and repositioning are needed because the label's width changes with the number
        // of digits.
        this.countLabel.pack();
        this.countLabel.setPosition((this.counterFrame.getRight() + this.topBar.getRight()) / 2 - 8, this.topBar.getHeight() / (float) 2, 1);
    }

    @Override
    public final void reset() {
        super.reset();
        this.refreshCount();
    }

    public GoldTicketCounter() {
        super(6);
        this.root = new Group();
        this.root.setTransform(false);
        this.topBar = new AtlasImage("meta_atlas", "golden_ticket_top");
        NinePatch patch = GameMain.loadAtlas("meta_atlas").createPatch("top_counter");
        this.counterFrame = new NinePatchGroup(patch, 123.0f, 0.0f);
        this.counterFrame.setX(10.0f);
        this.counterFrame.setY(this.topBar.getHeight() / (float) 2, 1);
        this.countLabel = LabelFactory.createLabel("0", GameMain.getText("money_count_upper_panel"), Constants.COUNTER_TEXT_COLOR);
        this.countLabel.setPosition((this.counterFrame.getRight() + this.topBar.getRight()) / 2 - 8, this.topBar.getHeight() / (float) 2, 1);
        this.countLabel.setAlignment(1);
        this.root.addActor(this.counterFrame);
        this.root.addActor(this.topBar);
        this.root.addActor(this.countLabel);
        this.root.setSize(this.counterFrame.getRight(), this.topBar.getTop());
        this.addActor(this.root);
        this.setSize(this.root.getWidth(), this.root.getHeight());
        ButtonListeners.onClick(this, new ScreenActionTask(14));
        this.refreshCount();
    }

    public static final int DEFAULT_ID = 0;
}
