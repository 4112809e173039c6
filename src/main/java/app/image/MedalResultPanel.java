/*
 * Shows three-player PvP standings through a Spine skeleton. Each row has a bar bone that grows
 * with a combatant's score and a medal slot that follows that combatant's place. The panel also
 * plays winner and connection-status animations. The constructor looks up bones on a skeleton
 * built from the shared InGameUiAssets. reset seeds avatars, names and medals from BattleSetup.
 * act runs every frame, compares BattleSetup's state with what the skeleton shows, and triggers
 * effects only on a change. Combatant 1 is drawn on the first line, combatant 0 on the second and
 * combatant 2 on the third.
 */
package app.image;

import app.assets.InGameUiAssets;
import app.context.BoardView;
import app.scene.effects.BaseGroup;
import audio.SoundPlayer;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Scaling;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import app.battle.BattleSetup;
import app.battle.Combatant;
import app.assets.Assets;

public final class MedalResultPanel extends BaseGroup {
    public BoardView medalSkeleton;
    public boolean wasConnected;
    public boolean winnerShown;
    public Bone secondLineMain;
    public Bone firstLineMain;
    public Bone thirdLineMain;

    public MedalResultPanel() {
        // The shared asset holder is created on first use and reused by later panels.
        if (InGameUiAssets.instance == null) {
            InGameUiAssets.instance = new InGameUiAssets();
        }

        this.medalSkeleton = new BoardView(InGameUiAssets.instance);
        this.secondLineMain = this.medalSkeleton.findAnimation("second_line_main_bone");
        this.firstLineMain = this.medalSkeleton.findAnimation("first_line_main_bone");
        this.thirdLineMain = this.medalSkeleton.findAnimation("third_line_main_bone");
        Bone topRight = this.medalSkeleton.findAnimation("top_right");

        this.addActor(this.medalSkeleton.board);
        // The panel size comes from the "top_right" bone's position, so the panel spans from its
        // origin to that bone.
        this.setSize(topRight.getX(), topRight.getY());
        this.setTouchable(Touchable.disabled);
        this.setTransform(false);
        this.winnerShown = false;
    }

    /**
     * Places 1 and 2 map to their own medals; every other value, including 0, falls to the
     * third-place medal.
     */
    public static String medalName(int place) {
        switch (place) {
            case 1:
                return "first_place_medal";
            case 2:
                return "second_place_medal";
            default:
                return "third_place_medal";
        }
    }

    /**
     * A score of zero or less leaves the bar as it is. Otherwise the target scale is 1 plus 12
     * times the score share, capped at 1, plus 0.15 once the score reaches maxScore.
     */
    public static void animateBar(Bone bar, Combatant combatant) {
        if (combatant.getScore() <= 0) {
            return;
        }
        // For example, score 50 of max 100 gives a target of 1 + 0.5 × 12 = 7.
        float width = Math.min((float) combatant.getScore() / (float) BattleSetup.getInstance().maxScore, 1.0F) * 12.0F + 1.0F;
        if (combatant.getScore() >= BattleSetup.getInstance().maxScore) {
            width += 0.15F;
        }
        // While growing, the bar moves a fifth of the way per call, for example 1 → 2.2 → 3.16
        // toward 7. When the current scale is above the target, min picks the target, so the bar
        // shrinks at once.
        bar.setScaleX(Math.min(width, bar.getScaleX() + (width - bar.getScaleX()) / 5.0F));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        BattleSetup battleSetup = BattleSetup.getInstance();

        // The row-to-combatant mapping here matches the avatar slots that reset fills.
        animateBar(this.secondLineMain, battleSetup.getCombatant(0));
        animateBar(this.firstLineMain, battleSetup.getCombatant(1));
        animateBar(this.thirdLineMain, battleSetup.getCombatant(2));

        Skeleton skeleton = this.medalSkeleton.board.getSkeleton();

        // Each medal slot is checked by attachment name. On a mismatch the attachment is swapped
        // and the row's change effect plays on its own track (4, 3, 5), so several changes can run
        // together. The sound plays once per frame however many rows changed.
        boolean changedMedal = false;
        if (!skeleton.findSlot("second_line_place").getAttachment().getName().equals(medalName(BattleSetup.getInstance().getPlace(0)))) {
            skeleton.setAttachment("second_line_place", medalName(BattleSetup.getInstance().getPlace(0)));
            this.medalSkeleton.getEffect(4, "medal_change_second", false);
            changedMedal = true;
        }
        if (!skeleton.findSlot("first_line_place").getAttachment().getName().equals(medalName(BattleSetup.getInstance().getPlace(1)))) {
            skeleton.setAttachment("first_line_place", medalName(BattleSetup.getInstance().getPlace(1)));
            this.medalSkeleton.getEffect(3, "medal_change_first", false);
            changedMedal = true;
        }
        if (!skeleton.findSlot("third_line_place").getAttachment().getName().equals(medalName(BattleSetup.getInstance().getPlace(2)))) {
            skeleton.setAttachment("third_line_place", medalName(BattleSetup.getInstance().getPlace(2)));
            this.medalSkeleton.getEffect(5, "medal_change_third", false);
            changedMedal = true;
        }
        if (changedMedal) {
            SoundPlayer.play(60);
        }

        // The winner sequence runs at most once per reset, after the battle finishes. The winner
        // is the last entry of places. Track 1 plays the shared winner effect and track 2 plays
        // the row-specific one; combatant 0 gets winner_second because it sits on the second line.
        // Any value other than 0 or 1 shows combatant 2.
        if (!this.winnerShown && battleSetup.isFinished()) {
            BattleSetup battle = BattleSetup.getInstance();
            int winner = (Integer) battle.places.get(battle.places.size - 1);
            this.medalSkeleton.getEffect(1, "first_place_winner", false);
            SoundPlayer.play(83);
            SoundPlayer.play(34);
            switch (winner) {
                case 0:
                    Assets.setSlotRegion(this.medalSkeleton.board.getSkeleton(), "avatar_winner", battle.getCombatant(0).getTextureRegion(), Scaling.fill);
                    this.medalSkeleton.getEffect(2, "winner_second", false);
                    break;
                case 1:
                    Assets.setSlotRegion(this.medalSkeleton.board.getSkeleton(), "avatar_winner", battle.getCombatant(1).getTextureRegion(), Scaling.fill);
                    this.medalSkeleton.getEffect(2, "winner_first", false);
                    break;
                default:
                    Assets.setSlotRegion(this.medalSkeleton.board.getSkeleton(), "avatar_winner", battle.getCombatant(2).getTextureRegion(), Scaling.fill);
                    this.medalSkeleton.getEffect(2, "winner_third", false);
                    break;
            }
            this.winnerShown = true;
        }

        // Connection status lives on track 0, which is cleared before each new status so the new
        // one starts at once. reset sets wasConnected to true, so a battle that is already offline
        // plays no_internet on the first act. Only losing the connection plays a sound.
        boolean connected = battleSetup.connected;
        if (connected != this.wasConnected) {
            this.wasConnected = connected;
            if (connected) {
                this.medalSkeleton.renderer.clearTrack(0);
                this.medalSkeleton.getEffect(0, "reconnect", false);
            } else {
                this.medalSkeleton.renderer.clearTrack(0);
                this.medalSkeleton.getEffect(0, "no_internet", false);
                SoundPlayer.play(97);
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();

        BattleSetup battleSetup = BattleSetup.getInstance();

        // Bars start at zero width so they grow from empty as scores come in.
        this.secondLineMain.setScaleX(0.0F);
        this.firstLineMain.setScaleX(0.0F);
        this.thirdLineMain.setScaleX(0.0F);
        this.wasConnected = true;
        this.winnerShown = false;

        this.medalSkeleton.board.getAnimationState().clearTracks();

        // setToSetupPose restores the default attachments before the avatar textures and name
        // texts are set from each combatant.
        if (battleSetup != null) {
            this.medalSkeleton.board.getSkeleton().setToSetupPose();
            Assets.setSlotRegion(this.medalSkeleton.board.getSkeleton(), "avatar_a", battleSetup.getCombatant(1).getTextureRegion(), Scaling.fill);
            this.medalSkeleton.playAnimation("txt_avatar_a", "avatar_a$bitmap_23.txt", battleSetup.getCombatant(1).getName());
            Assets.setSlotRegion(this.medalSkeleton.board.getSkeleton(), "avatar_b", battleSetup.getCombatant(0).getTextureRegion(), Scaling.fill);
            this.medalSkeleton.playAnimation("txt_avatar_b", "avatar_b$bitmap_23.txt", battleSetup.getCombatant(0).getName());
            Assets.setSlotRegion(this.medalSkeleton.board.getSkeleton(), "avatar_c", battleSetup.getCombatant(2).getTextureRegion(), Scaling.fill);
            this.medalSkeleton.playAnimation("txt_avatar_c", "avatar_c$bitmap_23.txt", battleSetup.getCombatant(2).getName());

            Skeleton skeleton = this.medalSkeleton.board.getSkeleton();
            // Medals are set to the current places here, so the next act finds no mismatch and
            // plays no change effects just after a reset.
            skeleton.setAttachment("first_line_place", medalName(BattleSetup.getInstance().getPlace(1)));
            skeleton.setAttachment("second_line_place", medalName(BattleSetup.getInstance().getPlace(0)));
            skeleton.setAttachment("third_line_place", medalName(BattleSetup.getInstance().getPlace(2)));
        }

        // The reconnect animation matches the wasConnected = true state set above.
        this.medalSkeleton.renderer.clearTrack(0);
        this.medalSkeleton.getEffect(0, "reconnect", false);
    }
}
