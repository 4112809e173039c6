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
        if(closed) return;
        boolean isScreenCondition = BaseScreen.current == GameMain.getCurrentScreen() && BaseScreen.current.getClass() == GameScreen2.class;
        if(isScreenCondition)
        {
            GameScreen2 gameScreen = (GameScreen2) BaseScreen.current;
            gameScreen.header.setVisible(false);
            gameScreen.footer.setVisible(false);
            gameScreen.sidePanel.setVisible(false);
            gameScreen.menuButton.setVisible(false);
        }
    }

    @Override
    public void onHide()
    {
        boolean isScreenCondition = BaseScreen.current == GameMain.getCurrentScreen() && BaseScreen.current.getClass() == GameScreen2.class;
        if(isScreenCondition)
        {
            GameScreen2 gameScreen = (GameScreen2) BaseScreen.current;
            gameScreen.header.setVisible(true);
            gameScreen.footer.setVisible(true);
            gameScreen.sidePanel.setVisible(true);
            gameScreen.menuButton.setVisible(true);
        }
    }

}
