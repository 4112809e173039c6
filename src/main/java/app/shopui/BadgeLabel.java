/*
 * Sizes the ribbon to the larger of its own size and the padded text, then centres the label on
 * it. The group takes no touches, so taps fall through to the card beneath.
 */
package app.shopui;

import app.assets.Assets;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.text.Label2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

/**
 * The ribbon on a shop card that calls an offer out ("best value", "+50%"): the text, in the given
 * text style, centred on a ribbon that widens to fit it.
 */
public final class BadgeLabel extends Group {
    /** Room left on each side of the text inside the ribbon. */
    private static final float PADDING = 12f;

    public final AtlasImage ribbon;
    public final Label2 label;

    public BadgeLabel(String text, String style) {
        setTouchable(Touchable.disabled);
        ribbon = new AtlasImage(Assets.uiAtlas, "blue_ribbon");
        label = LabelFactory.createLabel(text, style);
        // For example, a 100-wide ribbon and 120-wide text give max(100, 120 + 24) = 144.
        float width = Math.max(ribbon.getWidth(), label.getWidth() + 2f * PADDING);
        float height = Math.max(ribbon.getHeight(), label.getHeight());
        ribbon.setSize(width, height);
        // The inner image is resized as well, so the drawn ribbon matches the wrapper's new
        // bounds.
        ribbon.image.setSize(width, height);
        setSize(width, height);
        label.setPosition(width / 2f, height / 2f, Align.center);
        addActor(ribbon);
        addActor(label);
    }
}
