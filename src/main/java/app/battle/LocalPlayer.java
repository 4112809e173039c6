/*
 * Reads the name and avatar afresh from the profile and the avatar atlas on every call, so a
 * rename or a new avatar shows at once; the score is the stored field inherited from Combatant.
 */
package app.battle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.assets.Assets;

/**
 * The player in a bot match: the profile's name once the player has changed it, the translated
 * default before, and the picked avatar.
 */
public final class LocalPlayer extends Combatant {

    public LocalPlayer(int matchId) {
        super(matchId);
    }

    @Override
    public String getName() {
        // Without the flag the translated default is shown even if the profile holds a name, so a
        // name the player never chose is not shown.
        return GameMain.getProfile().getFlag("flag.player.name.changed")
                ? GameMain.getProfile().getName()
                : GameMain.translate("pvp_comp_local_player_name");
    }

    @Override
    public TextureRegion getTextureRegion() {
        // findRegion returns null when the atlas has no region of that name, so callers may get no
        // picture.
        return Assets.avatarAtlas.findRegion(UserContestant.getUserAvatarPicRegion());
    }
}
