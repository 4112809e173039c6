/*
 * Builds a row of three booster toggles. Each item is an icon in a container with a circle at its
 * corner, and the circle shows one of three things: a check mark when the item is active, the
 * wallet count for that booster when it has any, or a plus sign when the count is zero. A click on
 * an item runs a DeferredAction of kind 0, which only passes the item's id to its onChange
 * callback. Setting the item's state is left to whoever holds that callback, through setActive.
 * The panel places the items left to right, looks them up by id, and clears all of them on reset.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.zentafen.three.game.GameMain;

import app.assets.Assets;
import app.common.Callback;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.platform2.LabelFactory;
import app.image.AtlasImage;
import app.input.ButtonListeners;
import app.scene.effects.BaseGroup;
import app.text.Label2;

public final class BoostersPanel extends BaseGroup {
    public BoosterItem lighteningBooster;
    public BoosterItem dynamiteBooster;
    public BoosterItem hyperBooster;

    public static final class BoosterItem extends ScalableNonTransformableGroup {
        public AtlasImage container;
        public AtlasImage circle;
        public AtlasImage boosterIcon;
        public AtlasImage checkIcon;
        public AtlasImage plusIcon;
        public Label2 amountLabel;
        public Callback<String> onChange;
        public String boosterId;
        /**
         * Written only by setActive and read by the panel's isActive, so it always matches the
         * overlay last chosen.
         */
        public boolean active;

        public BoosterItem(String id) {
            boosterId = id;
            container = new AtlasImage(Assets.mainAtlas, "boosters_container");
            circle = new AtlasImage(Assets.mainAtlas, "boosters_container_circle");
            plusIcon = new AtlasImage(Assets.mainAtlas, "plus");
            checkIcon = new AtlasImage(Assets.mainAtlas, "boost_check");

            String iconRegion;
            // Only these three ids get an icon region; any other id passes null to AtlasImage.
            switch(boosterId) {
                case "HYPER_ID":
                    iconRegion = "diamond";
                    break;
                case "LIGHTENING_ID":
                    iconRegion = "lightening";
                    break;
                case "DYNAMITE_ID":
                    iconRegion = "dynamite";
                    break;
                default:
                    iconRegion = null;
            }

            boosterIcon = new AtlasImage(Assets.mainAtlas, iconRegion);
            // Created with placeholder text "1" and not added here; setActive adds it only when
            // the wallet count is above zero.
            amountLabel = LabelFactory.createLabel("1", GameMain.getText("pvp_tournament_room_boosters_amouunt"), Constants.LABEL_STYLE, "PVPTournamentMultipleRoomsComp_batch");
            // Alignment 1 is centre, so the circle's centre sits 6 px left of the container's
            // right edge and the circle overlaps that corner.
            circle.setX(container.getRight() - 6.0F, 1);
            // The container is raised to half the circle's height less 6, which puts the circle's
            // centre 6 px above the container's bottom edge.
            container.setY(circle.getHeight() / 2.0F - 6.0F);
            // The icon is centred on the container and shifted right by 4 px for hyper and 6 px
            // for the others; only hyper is also raised by 1 px.
            boosterIcon.setPosition(container.getX(1) + 4.0F + (id.equals("HYPER_ID") ? 0 : 2),
                    container.getY(1) + (float) (id.equals("HYPER_ID") ? 1 : 0), 1);
            plusIcon.setPosition(circle.getX(1), circle.getY(1), 1);
            checkIcon.setPosition(circle.getX(1), circle.getY(1), 1);
            // Add order sets draw order: container, icon, then the circle on top, with the
            // overlays from setActive added after and so drawn above the circle.
            addActor(container);
            addActor(boosterIcon);
            addActor(circle);
            // The bounds run to the circle's right edge and the container's top, so both
            // overhanging parts fall inside the clickable area.
            setSize(circle.getRight(), container.getTop());
            setOrigin(1);
            // Runs once at build time so the circle never starts empty.
            setActive(false);
            ButtonListeners.onClick(this, new DeferredAction(this, 0));
        }

        /**
         * All three overlays are removed first so that exactly one ends up shown, and the wallet
         * is read again on every call; for example a count of 3 shows the label "3", and a count
         * of 0 shows the plus sign.
         */
        public final void setActive(boolean active) {
            this.active = active;
            checkIcon.remove();
            plusIcon.remove();
            amountLabel.remove();
            if(this.active) {
                this.addActor(checkIcon);
            } else {
                int amount = Wallet.getItemCount(boosterId);
                if(amount > 0) {
                    amountLabel.setText(amount + "");
                    amountLabel.pack();
                    // The label is packed before fitting so its natural width is known, then
                    // fitted to 4 px less than the circle width and centred on the circle.
                    GameMain.fitLabel(amountLabel, circle.getWidth() - 4.0F);
                    amountLabel.setPosition(circle.getX(1), circle.getY(1), 1);
                    this.addActor(amountLabel);
                } else {
                    this.addActor(plusIcon);
                }
            }

        }
    }

    public BoostersPanel() {
        setTransform(false);
        hyperBooster = new BoosterItem("HYPER_ID");
        dynamiteBooster = new BoosterItem("DYNAMITE_ID");
        lighteningBooster = new BoosterItem("LIGHTENING_ID");
        // Dynamite stays at x 0 and each next item starts 10 px after the previous one; with item
        // width W, lightening is at W+10 and hyper at 2W+20.
        lighteningBooster.setX(dynamiteBooster.getRight() + 10.0F);
        hyperBooster.setX(lighteningBooster.getRight() + 10.0F);
        addActor(hyperBooster);
        addActor(dynamiteBooster);
        addActor(lighteningBooster);
        // Hyper is the rightmost item, so its right edge gives the panel width.
        this.setSize(hyperBooster.getRight(), hyperBooster.getTop());
    }

    /**
     * An unknown id matches no case and returns false.
     */
    public final boolean isActive(String boosterId) {
        boolean result = false;
        switch(boosterId) {
            case "HYPER_ID":
                result = hyperBooster.active;
                break;
            case "LIGHTENING_ID":
                result = lighteningBooster.active;
                break;
            case "DYNAMITE_ID":
                result = dynamiteBooster.active;
        }

        return result;
    }

    /**
     * An unknown id matches no case and changes nothing.
     */
    public final void setActive(String boosterId, boolean active) {
        switch(boosterId) {
            case "HYPER_ID":
                hyperBooster.setActive(active);
                break;
            case "LIGHTENING_ID":
                lighteningBooster.setActive(active);
                break;
            case "DYNAMITE_ID":
                dynamiteBooster.setActive(active);
        }

    }

    @Override
    public final void reset() {
        setActive("LIGHTENING_ID", false);
        this.setActive("DYNAMITE_ID", false);
        this.setActive("HYPER_ID", false);
    }
}
