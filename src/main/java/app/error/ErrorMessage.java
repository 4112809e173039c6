/*
 * Builds its body from a translation key derived from kind, wraps it to the content's width and
 * centres it, on top of the titled InfoPopup base.
 */
package app.error;

import com.badlogic.gdx.utils.Align;

import com.zentafen.three.game.GameMain;

import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.text.Label2;
import popup.InfoPopup;

/**
 * Tells the player that something went wrong, by kind: "error" (the room server failed the PvP
 * match) or "disconnected" (no internet connection). The title is the string "<kind>_popup_title"
 * and the text "<kind>_popup_text"; the close button closes it.
 */
public final class ErrorMessage extends InfoPopup {

    public final String kind;

    public ErrorMessage(String kind) {
        // The base gets the title key built from kind.
        super(kind + "_popup_title", 1);
        this.kind = kind;
        Label2 text = LabelFactory.createLabel(kind + "_popup_text", Constants.BODY_COLOR);
        text.setAlignment(Align.center);
        // The text is fitted to the content width less 60 units, which leaves a total of 60 units
        // of margin across the two sides.
        GameMain.fitLabel(text, content.getWidth() - 60f);
        // Centred only after fitting, so the position uses the label's final size.
        text.setPosition(content.getWidth() / 2f, content.getHeight() / 2f, Align.center);
        content.addActor(text);
    }
}
