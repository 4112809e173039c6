/*
 * A TaskPopup with no backdrop. While it is shown over a GameScreen2 that is also GameMain's
 * current screen, that screen's upper and bottom panels, event components and play button are
 * hidden, and they are shown again on hide.
 */
package popup;

import app.screens.BaseScreen;
import app.screens.GameScreen2;
import com.zentafen.three.game.GameMain;

public class StartLevelPopup2 extends TaskPopup
{
    public StartLevelPopup2()
    {
        super("start_popup_start_level", 3, 3);
        backdrop.remove();
    }

    @Override
    public void onShown()
    {
        // The class match is exact, so subclasses of GameScreen2 are left alone. A popup already
        // closed skips the hiding, while onHide restores the panels regardless.
        if(closed) return;
        boolean isScreenCondition = BaseScreen.current == GameMain.getCurrentScreen() && BaseScreen.current.getClass() == GameScreen2.class;
        if(isScreenCondition)
        {
            GameScreen2 gameScreen = (GameScreen2) BaseScreen.current;
            gameScreen.root.upperPanel.setVisible(false);
            gameScreen.root.bottomPanel.setVisible(false);
            gameScreen.getStatusBar().eventComps.setVisible(false);
            gameScreen.getStatusBar().playButton.setVisible(false);
        }
    }

    @Override
    public void onHide()
    {
        boolean isScreenCondition = BaseScreen.current == GameMain.getCurrentScreen() && BaseScreen.current.getClass() == GameScreen2.class;
        if(isScreenCondition)
        {
            GameScreen2 gameScreen = (GameScreen2) BaseScreen.current;
            gameScreen.root.upperPanel.setVisible(true);
            gameScreen.root.bottomPanel.setVisible(true);
            gameScreen.getStatusBar().eventComps.setVisible(true);
            gameScreen.getStatusBar().playButton.setVisible(true);
        }
    }

}
