/*
 * Routes a click to its handler by kind: run() switches on kind and passes the owner, cast to the
 * type that kind expects, so an owner of the wrong type throws ClassCastException.
 */
package actions;

import com.zentafen.three.game.gui.popup.components.BoostItemComp;

/**
 * A click handler bound to one owner, chosen by kind: 11 is the tap on a booster slot of a popup
 * (BoostItemComp), which checks or unchecks the booster or offers it for coins when none is left.
 */
public final class ClickAction implements Runnable {
    public final Object owner;
    public final int kind;

    public ClickAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11:
                BoostItemComp.onTap((BoostItemComp) owner);
                return;
            default:
                // Kinds other than 11 have no handler here and fail at once rather than ignoring
                // the click.
                throw new IllegalStateException("ClickAction has no kind " + kind);
        }
    }
}
