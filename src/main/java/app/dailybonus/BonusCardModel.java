/*
 * Loads a separate copy of the card skeleton and its animation state, and adds this model's icon
 * into that skeleton's skin. Each model parses the JSON itself, so adding its icon to the default
 * skin cannot affect another model's skeleton.
 */
package app.dailybonus;

import com.badlogic.gdx.Gdx;

import com.applovin.exoplayer2.a.f_2;

import com.zentafen.three.game.GameMain;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import app.context.TextAttachment;

import com.esotericsoftware.spine.attachments.RegionAttachment;

public final class BonusCardModel {

    public f_2 iconAnimation;
    public SkeletonData skeleton;
    public Skeleton animationState;
    public AnimationStateData skeletonRenderer;
    public AnimationState skeletonDrawer;
    public RegionAttachment icon;

    public BonusCardModel() {
        SkeletonJson parser = new SkeletonJson(new TextAttachment.Loader(GameMain.loadAtlas("bonuses_atlas")));
        // Same factor that BonusTypes.layoutIcon applies to icon bounds, so icons and skeleton
        // share one scale.
        parser.setScale(0.25146198f);
        skeleton = parser.readSkeletonData(Gdx.files.internal("skeletons/card.json"));
        animationState = new Skeleton(skeleton);
        skeletonRenderer = new AnimationStateData(skeleton);
        skeletonDrawer = new AnimationState(skeletonRenderer);
    }

    public final void playAnimation() {
        // Call after icon is assigned; it puts the icon into slot 6 of the default skin under the
        // key icon_01.
        skeleton.getDefaultSkin().addAttachment(6, "icon_01", icon);
    }

}
