/*
 * Builds a boost badge: a fixed container image with the boost's own icon centred on it and then
 * nudged by per-boost offsets. The group's size comes from the container alone.
 */
package widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.assets.Assets;
import app.image.AtlasImage;
import app.scene.effects.BaseGroup;

public final class BoostIcon extends BaseGroup {

    public String itemId;

    public BoostIcon(String itemId) {
        this.itemId = itemId;

        Actor cont = new AtlasImage("popups_atlas", "boost_continue_cont");
        addActor(cont);

        this.setSize(cont.getWidth(), cont.getHeight());

        Actor icon = new AtlasImage("popups_atlas", Assets.getBoostImageName(this.itemId));
        float x = cont.getWidth() / 2.0f - icon.getWidth() / 2.0f;
        float y;
        // The offsets apply after centring. For example, "DYNAMITE_ID" ends up 12 right of centre
        // and 5 below it, while ids not listed stay centred. Switching on a null id throws
        // NullPointerException.
        switch (this.itemId) {
            default -> y = 0;
            case "HYPER_ID" -> y = -3;
            case "DYNAMITE_ID" -> y = -5;
        }

        float xOff;
        switch (this.itemId) {
            default -> xOff = 0;
            case "DYNAMITE_ID" -> xOff = 12;
            case "LIGHTENING_ID" -> xOff = 10;
            case "HYPER_ID" -> xOff = 5;
        }

        float dpi = 1;
        icon.setX(x + (xOff * dpi));
        icon.setY((cont.getHeight() / 2.0f - icon.getHeight() / 2.0f) + (y * dpi));
        this.addActor(icon);
    }

}
