/*
 * Builds a wooden in-game panel with a row of four booster tab buttons and an exit button, and
 * maps booster ids back to those buttons. The constructor first registers every child by key in
 * the inherited children map. It then places the buttons relative to the background, adds the
 * actors and sizes the group to the background. findBooster reads from that same map, so the keys
 * stored here and the names it returns must stay in step.
 */
package app.image;

import com.applovin.impl.sdk.a0_2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import game.boost.BoostBase;
import app.assets.Assets;

public final class BoosterPanel2 extends BoosterBase {
    public static final int DEFAULT_INDEX = 0;

    public BoosterPanel2() {
        setTransform(false);

        Actor back = new AtlasImage("density_in_game_ui_atlas", "JR_pvp_wooden_panel");

        PvpTabButton hammerButton = new PvpTabButton("HAMMER_ID");
        PvpTabButton arrowButton = new PvpTabButton("ARROW_ID");
        PvpTabButton rocketButton = new PvpTabButton("ROCKET_ID");
        PvpTabButton shuffleButton = new PvpTabButton("SHUFFLE_ID");

        this.children.put("JR_pvp_wooden_panel", back);
        this.children.put("ARROW", arrowButton);
        this.children.put("ROCKET", rocketButton);
        this.children.put("HAMMER", hammerButton);
        this.children.put("SHUFFLE", shuffleButton);

        // Buttons sit 20 units below the background's top edge; Align.left anchors each button's
        // vertical centre at this y.
        float buttonY = back.getHeight() - 20.0F;

        // The hammer's left edge is set so the arrow button ends 4 units left of centre, with
        // 8-unit gaps. For example, with width 400 and 60-wide buttons: hammer 68–128, arrow
        // 136–196, rocket 204–264, shuffle 272–332.
        hammerButton.setPosition(
                back.getWidth() / 2.0F - 4.0F - arrowButton.getWidth() - 8.0F - hammerButton.getWidth(),
                buttonY,
                Align.left
        );
        // Each later button starts 8 units past the previous one's right edge, so the chained
        // calls fix the hammer, arrow, rocket, shuffle order.
        arrowButton.setPosition(
                hammerButton.getRight() + 8.0F,
                buttonY,
                Align.left
        );
        rocketButton.setPosition(
                arrowButton.getRight() + 8.0F,
                buttonY,
                Align.left
        );
        shuffleButton.setPosition(
                rocketButton.getRight() + 8.0F,
                buttonY,
                Align.left
        );

        Actor exitButton = new PauseButton("small_btn_exit", new a0_2(26));
        this.children.put("small_btn_exit", exitButton);
        // With topLeft alignment the exit button's top edge is 12 units below the panel top. Its x
        // is 15 plus half the spare width, clamped at 0. For example, a 400 background and a 50
        // button give x = 15 + 175 = 190.
        exitButton.setPosition(
                15.0F + Math.max((back.getWidth() - exitButton.getWidth()) / 2.0F, 0.0F),
                back.getHeight() - 12.0F,
                Align.topLeft
        );

        // Adding order is drawing order: the background goes first so every button draws over it.
        this.addActor(back);
        this.addActor(arrowButton);
        this.addActor(rocketButton);
        this.addActor(hammerButton);
        this.addActor(shuffleButton);
        this.addActor(exitButton);
        this.setSize(back.getWidth(), back.getHeight());
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final BoostBase findBooster(String id) {
        String name;
        switch (id) {
            case "HAMMER_ID":
                name = "HAMMER";
                break;
            case "ARROW_ID":
                name = "ARROW";
                break;
            case "ROCKET_ID":
                name = "ROCKET";
                break;
            case "SHUFFLE_ID":
                name = "SHUFFLE";
                break;
            default:
                name = null;
                break;
        }
        return (BoostBase) getChild(name);
    }

    @Override
    public final void reset() {
        super.reset();
    }
}
