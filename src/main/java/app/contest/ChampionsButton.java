/*
 * Shows the champions league entry button in one of two states, depending on game progress and
 * whether a contest instance exists. The constructor builds both nine-patch backgrounds and one
 * shared label, then calls reset. Reset can be called again later to rebuild the children and
 * click behavior when the state changes.
 */
package app.contest;

import app.assets.Assets;
import app.input.ButtonListeners;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

import popup.ActionTask;

public final class ChampionsButton extends Group
{
    public static final int DEFAULT_STATE = 0;

    public NinePatchGroup actionButton, greyActionButton;
    public TransformableLabel championsLabel;

    public ChampionsButton()
    {
        NinePatch actionPatch = Assets.atlas.createPatch( "action_button" );
        NinePatch greyPatch = Assets.atlas.createPatch( "grey_action_button" );

        actionButton = new NinePatchGroup( actionPatch, 400, 0 );
        greyActionButton = new NinePatchGroup( greyPatch, 400, 0 );

        GameMain game = GameMain.instance;

        String key = "main_screen_champions_league_btn";
        championsLabel = LabelFactory.createLabel( key );
        championsLabel.setAlignment( Align.center );
        championsLabel.setX( actionButton.getWidth() / 2.0f, Align.center );
        // Subtracting 1 times -12 adds 12, so the label is centered 12 units above the button's
        // middle; a 100-high button puts it at y 62.
        championsLabel.setY( actionButton.getHeight() / 2.0f - 1 * - 12f, Align.center );
        setSize( actionButton.getWidth(), actionButton.getHeight() );
        reset();
    }

    /**
     * Detaches all three children first so that each call starts from an empty group before adding
     * the variant for the current state.
     */
    public void reset()
    {
        if ( greyActionButton.hasParent() )
        {
            greyActionButton.remove();
        }
        if ( actionButton.hasParent() )
        {
            actionButton.remove();
        }
        if ( championsLabel.hasParent() )
        {
            championsLabel.remove();
        }
        GameMain.getProfile();
        // The grey, non-clickable variant applies only while the game is unfinished and no contest
        // instance exists; finishing the game or having an active contest enables the colored
        // variant.
        if ( !PlayerProfile.isGameFinished() && !EndOfContentContest.isActive() )
        {
            addActor( greyActionButton );
            addActor( championsLabel );
            // Removes the group's listeners so the grey variant does not respond to taps.
            for ( EventListener listener : getListeners() )
            {
                removeListener( listener );
            }
        }
        else
        {
            addActor( actionButton );
            addActor( championsLabel );
            // The click action is a task with code 11.
            ButtonListeners.onClick( this ,  "main_screen_champions_league_btn", new ActionTask( 11 ) );
        }
    }
}
