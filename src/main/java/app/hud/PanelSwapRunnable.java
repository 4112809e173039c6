/*
 * Swaps the area board shown on the game page in two steps. Mode 0 places the new board to the
 * right of the current one, slides both left over 0.7 seconds, then queues mode 1 with the same
 * button and board. Mode 1 puts the new board in place of the old page content, ahead of the HUD,
 * and plays the button's press animation. It expects the current screen to be GameScreen2.
 */
package app.hud;

import app.assets.Assets;
import audio.SoundPlayer;
import app.screens2.GamePage;
import app.screens.BaseScreen;
import app.screens.GameScreen2;
import area.AreaBoard;
import area.Widget;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class PanelSwapRunnable implements Runnable {
	public final int mode;
	public final AreaButton area;
	public final AreaBoard panel;

	public PanelSwapRunnable(final AreaButton button, final AreaBoard board, final int i) {
		mode = i;
		area = button;
		panel = board;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				// Slides the new area's board in next to the current one
				final AreaButton areaButton = area;
				final AreaBoard newPanel = panel;

				AreaBoard currentPanel = (AreaBoard) ((GameScreen2) BaseScreen.current).pager.getGamePage().content2;
				Widget outBoard = currentPanel.board;
				// Both boards count rows, clear cells and play the exit animation, so they look
				// alike while sliding.
				currentPanel.countRows();
				currentPanel.clearCells();

				outBoard.play("00_exit_anim", 0.0F, 11, false);
				Widget newBoard = newPanel.board;
				newPanel.countRows();
				newPanel.clearCells();
				newBoard.play("00_exit_anim", 0.0F, 11, false);
				newPanel.setPosition(Assets.getScreenWidth() / 2.0F, Assets.getScreenHeight() / 2.0F, 1);

				// Added just after the current board in the same parent.
				currentPanel.getParent().addActorAfter(currentPanel, newPanel);
				float offset = newPanel.getX();
				newPanel.setX(currentPanel.getRight());
				// offset is the distance from the right edge back to the centred spot. Example: a
				// centred x of 60 and a current right edge of 660 give -600, which moves both
				// boards 600 pixels left.
				offset = offset - newPanel.getX();

				currentPanel.addAction(Actions.moveBy(offset, 0.0F, 0.7F, Interpolation.fade));
				newPanel.addAction(Actions.sequence(Actions.moveBy(offset, 0.0F, 0.7F, Interpolation.fade), Actions.run(new PanelSwapRunnable(areaButton, newPanel, 1))));

				// Listeners are removed so the button cannot start another swap during the slide.
				areaButton.clearListeners();
				break;
			}
			default: {
				// Makes the new board the content of the current page
				final AreaButton areaButton = area;
				final AreaBoard newPanel = panel;
				SoundPlayer.play(36);
				Widget board = newPanel.board;
				newPanel.countRows();
				newPanel.updateCells();
				board.play("00_exit_anim_cancel", 0.0F, 11, false);
				GamePage gamePage = ((GameScreen2) BaseScreen.current).pager.getGamePage();
				// The new board is detached, the old content is removed, and the new board is
				// re-added before the HUD so the HUD stays on top.
				newPanel.remove();
				if(gamePage.content2!=null) {
					gamePage.content2.remove();
					gamePage.content2 = null;

				}
				// Re-centred, since the slide moved it.
				newPanel.setPosition(Assets.getScreenWidth() / 2.0F, Assets.getScreenHeight() / 2.0F, 1);
				gamePage.content2 = newPanel;
				gamePage.addActorBefore(gamePage.hud, newPanel);
				areaButton.playPressAnim();
				break;
			}
		}
	}
}
