/*
 * Turns an overlay result index into an action on a BagPanel, with the action chosen by the kind
 * fixed at construction.
 */
package app.screens;

import app.battle.BattleSetup;
import app.state.GameState;
import levels.TutorialSetup;
import ui.overlay.OverlayController;

public final class IndexedCallback implements OverlayController.ResultCallback
{
    public final int kind;
    public final BagPanel owner;

    public IndexedCallback(final BagPanel owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onResult(final int iterator) {
        final int kind = this.kind;

        // Kinds 1 and 2 select the index and refresh the panel, and kind 3 selects it and closes
        // the panel. Any other kind closes the panel and then throws a NullPointerException
        // through throw null.
        switch (kind) {

            case 2: {
                var curOwner = this.owner;
                curOwner.select(iterator);
                curOwner.refresh();
                break;
            }

            case 3: {
                var curOwner = this.owner;
                curOwner.select(iterator);
                curOwner.close();
                break;
            }

            case 1: {
                var curOwner = this.owner;
                curOwner.select(iterator);
                curOwner.refresh();
                break;
            }

            case 0: {
                var owner = this.owner;
                // Kind 0 zeroes the scroll offset before selecting, then applies the remaining
                // moves from GameState, sets state to 0 and shows the maps tutorial.
                owner.scrollOffset = 0.0f;

                BattleSetup.getInstance();
                owner.select(iterator);
                owner.setMoves(GameState.remainingMoves());
                owner.state = 0;
                TutorialSetup.showMapsTutorial();
                break;
            }

            default:
                var owner = this.owner;
                owner.close();
                throw null;
        }
    }
}
