/*
 * Builds a full-width HUD bar with one slot per booster id, each showing a container, a booster
 * icon and a pulsing count badge. The constructor first creates every slot and stores it by id. It
 * then adds a nine-patch background 86 units tall and lays the slots out left to right, using the
 * first slot's width for all of them with 12 units between slots. Each count is read from the
 * wallet once, when its slot is built.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import app.scene.effects.BaseGroup;
import app.popup3.NinePatchGroup;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.gamecore.Wallet;
import app.text.Label2;
import app.widgets.PulseEffect;
import app.assets.Assets;
import com.zentafen.three.game.GameMain;

public final class BoosterInventoryBar extends BaseGroup {

    /**
     * The order of these ids sets the left-to-right order of the slots.
     */
    public static final String[] boosterIds = {"DYNAMITE_ID", "LIGHTENING_ID", "HYPER_ID", "ROCKET_ID", "ARROW_ID", "HAMMER_ID", "SHUFFLE_ID"};
    /**
     * Holds each slot under its booster id, so other code can reach a slot, for example to update
     * its count.
     */
    public HashMap<String, BoosterSlot> boosters = new HashMap<>();

    public BoosterInventoryBar() {

        NinePatch ninePatch = Assets.atlas.createPatch("inventory_bar");
        // region Booster slots creation

        for (int i = 0; i < boosterIds.length; i++) {
            BoosterSlot slot = new BoosterSlot(boosterIds[i]);
            boosters.put(boosterIds[i], slot);
        }

        // endregion

        // region Position & size bar

        float bgHeight = 86.0f;
        Actor bg = new NinePatchGroup(ninePatch, Assets.getScreenWidth(), bgHeight);
        addActor(bg);
        // Every slot is assumed to be as wide as the first, so the seven slots together are seven
        // times that width.
        float slotWidth = boosters.get(boosterIds[0]).getWidth();
        float spacing = 12.0f;
        float totalWidth = slotWidth * boosterIds.length;
        // The first slot's x comes from the spacing and the width left over after the slots; each
        // later slot starts one spacing after the previous slot's right edge.
        float startX = androidx.appcompat.graphics.drawable.a_2.B(6, spacing, bg.getWidth() - totalWidth, 2.0f);
        for (int i = 0; i < boosterIds.length; i++) {
            BoosterSlot slot = boosters.get(boosterIds[i]);
            slot.setX(startX);
            // Bottom-aligning at -10 makes the slots hang 10 units below the background's bottom
            // edge.
            slot.setY(-10.0f, Align.bottom);
            addActor(slot);
            startX = slot.getRight() + spacing;
        }
        // The bar's size is taken from the background alone, so the part of the slots below it is
        // outside the bar's bounds.
        setSize(bg.getWidth(), bg.getHeight());
        setOrigin(Align.center);

        // endregion
    }

    public final class BoosterSlot extends BaseGroup {

        public String boosterId;
        public Label2 countLabel;
        public PulseEffect countAnimation;

        public BoosterSlot(String boosterId) {
            // Transforms are turned off for the slot, so its children are drawn without this group
            // applying its own scale or rotation.
            setTransform(false);
            this.boosterId = boosterId;

            Actor bg = new AtlasImage(Assets.atlas, "inventory_booster_container");

            // Picks the icon from the id; any id not listed here falls back to the shuffle icon.
            Actor searchImage = new AtlasImage(Assets.atlas, this.boosterId
                    .equals("LIGHTENING_ID") ? "lightening_small" : this.boosterId
                    .equals("DYNAMITE_ID") ? "dynamite_small" : this.boosterId
                    .equals("HYPER_ID") ? "diamond_small" : this.boosterId
                    .equals("ROCKET_ID") ? "rocket_small" : this.boosterId
                    .equals("ARROW_ID") ? "arrow_small" : this.boosterId
                    .equals("HAMMER_ID") ? "hammer_small" : "shuffle_small");

            // region Labels

            AtlasImage labelBg = new AtlasImage(Assets.atlas, "booster_count_small");
            // The count text is taken from the wallet only here; nothing in this class updates it
            // later.
            countLabel = LabelFactory.createLabel(String.valueOf(Wallet.getItemCount(boosterId)), GameMain.getText("inventory_comp_boost_font_key"), Color.BROWN, "PopupAbs");
            countLabel.setAlignment(Align.center);

            // The pulse effect wraps the label and is positioned and added in its place.
            countAnimation = new PulseEffect(countLabel, 0.2, 0.7);

            // endregion

            float labelBgHeight = 20.0f;
            labelBg.setOrigin(Align.center);
            labelBg.setScale(1.8f);
            labelBg.setX(bg.getWidth() / 2.0f, Align.center);
            countAnimation.setPosition(labelBg.getX(Align.center), labelBg.getY(Align.center), Align.center);
            // Lifts the container so it overlaps the badge. If the badge image is 20 tall, its
            // scaled height is 36 and the container's bottom sits at 26.
            bg.setY(labelBg.getHeight() * labelBg.getScaleY() - labelBgHeight / 2.0f, Align.bottom);
            // Adds small per-booster offsets so each icon sits centred in the container.
            searchImage.setPosition(bg.getX(Align.center) + (boosterId.equals("LIGHTENING_ID") ? 3 : boosterId.equals("DYNAMITE_ID") ? 4 : boosterId.equals("HYPER_ID") ? 1 : boosterId.equals("ROCKET_ID") ? 2 : boosterId.equals("SHUFFLE_ID") ? 2 : boosterId.equals("HAMMER_ID") ? 1 : 0), bg.getY(Align.center) + (boosterId.equals("DYNAMITE_ID") ? -3 : boosterId.equals("SHUFFLE_ID") ? -2 : boosterId.equals("ROCKET_ID") ? -1 : 0), Align.center);

            addActor(bg);
            addActor(searchImage);
            addActor(labelBg);
            addActor(countAnimation);

            // The slot's size reaches to the container's right and top edges, which includes the
            // container's raised position.
            setSize(bg.getRight(), bg.getTop());
        }

    }

}
