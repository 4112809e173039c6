/*
 * Builds a full-screen backdrop that plays a looping idle animation from a shared skeleton asset.
 * The instance initializer creates that asset on first use, wraps it in a board view, starts the
 * animation, sizes the group from the skeleton's scale and centers it on screen.
 */
package app.contest;

import app.assets.Assets;
import app.context.BoardView;
import app.context.ItemEffectAsset;
import app.context.SkeletonAsset;
import app.scene.effects.BaseGroup;
import com.badlogic.gdx.utils.Align;

public final class BackgroundScene extends BaseGroup
{
    public BoardView background;

    {
        if ( ItemEffectAsset.instance == null )
        {
            ItemEffectAsset.instance = new ItemEffectAsset( 6 );
        }

        SkeletonAsset asset = ItemEffectAsset.instance;
        background = new BoardView( asset );
        addActor( background.board );
        background.getEffect( 0, "00_stage_bg_idle", true );

        float scale = asset.skeleton.getScale();
        // The size follows the skeleton scale, so a scale of 0.5 gives a 675 by 1197 group.
        setSize( scale * 1350, scale * 2394 );
        setPosition( Assets.getScreenWidth() / 2.0f, Assets.getScreenHeight() / 2.0f, Align.center );
    }
}
