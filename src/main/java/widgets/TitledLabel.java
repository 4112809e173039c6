/*
 * Builds a ribbon image with a centred title label over it, in the shared title colour and the
 * "ShopItemComp" layer, sized to the ribbon.
 */
package widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.gamecore.Constants;
import app.image.ScaledImage;
import app.platform2.LabelFactory;
import com.zentafen.three.game.GameMain;
import app.scene.effects.BaseGroup;
import app.text.Label2;

public final class TitledLabel extends BaseGroup {

    public final static Color labelColor = Constants.titleColor;

    public TitledLabel (String text, String font) {
        final Actor ribbon = new ScaledImage(Assets.atlas, "lbl_batch");
        Label2 title = LabelFactory.createLabel(text, font, labelColor, "ShopItemComp");
        title.setAlignment(Align.center);
        // Packing first lets the centring use the text's own size; the label's centre sits 5 units
        // above the ribbon's centre.
        title.pack();
        title.setPosition(ribbon.getX(Align.center),
                ribbon.getY(Align.center) + (5),
                Align.center);

        this.setSize(ribbon.getWidth(), ribbon.getHeight());
        this.setOrigin(Align.center);
        this.addActor(ribbon);
        this.addActor(title);
        // fitLabel receives the ribbon width less 25 as the room for the title, and is called
        // after the title has been positioned.
        GameMain.fitLabel(title, ribbon.getWidth() - 25);
    }

}
