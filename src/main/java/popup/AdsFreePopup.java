/*
 * Popup that offers the ad-removal purchase with a centered description and one buy button bound
 * to the "remove.ads" catalog item. The constructor builds the content as soon as the base popup
 * exists. buildUi clears earlier content first, so calling it again replaces the widgets instead
 * of stacking them.
 */
package popup;

import app.hud.ActionRunnable;
import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.text.Label2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import shop.ShopCatalog;
import shop.ShopItem;

public final class AdsFreePopup extends BasePopup {

	public static final int DEFAULT_MODE = 0;

	public AdsFreePopup() {
		super(GameMain.getText("ads_free_popup_title"), 2);
		buildUi(content);
	}

	@Override
	public final void buildUi(Group container) {
		clearContent();

		Label2 desc = LabelFactory.createLabel("ads_remove_popup", Constants.BODY_COLOR);
		desc.setAlignment(Align.center);
		desc.layout();
		GameMain.fitLabel(desc, 350.0f);
		desc.setPosition(container.getWidth() / 2.0f - desc.getWidth() / 2.0f, 130.0f);

		ShopItem product = ShopCatalog.findItem("remove.ads");

		// The click runs an ActionRunnable with id 8 that carries this popup and the catalog item.
		// The button is added before the description, so the text draws on top where the two
		// overlap.
		Actor b = createButton(GameMain.getText("ads_remove_popup_buy"), 150.0f, new ActionRunnable(8, this, product));
		b.setX(container.getWidth() / 2.0f, Align.center);
		container.addActor(b);

		container.addActor(desc);
	}

}
