package app.dailybonus;

import com.badlogic.gdx.Gdx;

import com.applovin.exoplayer2.analytics.f_2;

import com.zentafen.three.game.GameMain;

import app.skeleton.AnimationState;
import app.skeleton.AnimationState2;
import app.skeleton.Skeleton;
import app.skeleton.SkeletonData;
import app.skeleton.SkeletonLoader;

import app.attachments.IconAttachment;

public final class BonusCardModel {

    public f_2 iconAnimation;
    public SkeletonData skeleton;
    public Skeleton animationState;
    public AnimationState2 skeletonRenderer;
    public AnimationState skeletonDrawer;
    public IconAttachment icon;

    /**
     * Parses skeletons/card.json again for each model, so every card has its own SkeletonData and
     * attachment state.
     */
    public BonusCardModel() {
        SkeletonLoader parser = new SkeletonLoader(GameMain.loadAtlas("bonuses_atlas"));
        parser.scale = 0.25146198f;
        skeleton = parser.load(Gdx.files.internal("skeletons/card.json"));
        animationState = new Skeleton(skeleton);
        skeletonRenderer = new AnimationState2(skeleton);
        skeletonDrawer = new AnimationState(skeletonRenderer);
    }

    /**
     * Puts icon into slot 6 under "icon_01". If icon has not been assigned yet, null is set.
     */
    public final void playAnimation() {
        skeleton.attachmentState.setAttachment(6, "icon_01", icon);
    }

}
