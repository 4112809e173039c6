/*
 * Builds and animates a full-screen race popup: a background with a flag, a looping versus
 * animation with the user's avatar and eight random opponents, a description, and a bottom area
 * that depends on the contest type. buildUi stacks these from the bottom up and centers the result
 * on screen. onRelease and dismiss drive the fade in and out through PopupAction steps. While
 * shown, the popup holds a ScreenLock token and adjusts the backdrop of whichever popup
 * PopupManager has on top.
 */
package app.telnevo;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;

import app.hud.LetterTimerLabel;

import app.platform2.ScreenLock;
import app.platform2.LabelFactory;
import app.platform2.RegionSource;
import app.platform2.ScreenLayout;

import popup.BasePopup;
import app.popup.PopupManager;
import app.screens.GameScreen;
import app.image.AtlasImage;
import app.image.ScreenActionTask;
import app.context.SkeletonAsset;
import app.assets.TelneVoVsAssets;
import app.gamecore.Constants;
import app.assets.Assets;
import app.text.Label2;
import app.input.ButtonListeners;
import app.popup3.NinePatchGroup;
import game.contest.ContestHelper;

public final class RaceStartPopup extends BasePopup {

    @Override
    public final void buildUi(Group layoutGroup) {
        layoutGroup.clear();
        Group popupContent = new Group();
        popupContent.setTransform(false);
        UnifiedTextureAtlas atlas = GameMain.loadAtlas("piggy_race_atlas");
        NinePatch bgPatch = atlas.createPatch("piggy_race_bg");
        // The background is 20 pixels larger than the screen each way and placed at -10, so it
        // overhangs every edge by 10.
        Actor bg = new NinePatchGroup(bgPatch, ((float) Assets.getScreenWidth()) + 20.0f, ((float) Assets.getScreenHeight()) + 20.0f);
        Image flag = new Image(atlas.findRegion("Piggy_race_bg_flag"));
        // The flag is only ever scaled up: a 1300-wide background and a 1000-wide flag give a
        // factor of 1.3, applied to both sides.
        float f1 = bg.getWidth() / flag.getWidth();
        if (f1 > 1.0f) {
            flag.setSize(flag.getWidth() * f1, flag.getHeight() * f1);
        }
        bg.setPosition(-10.0f, -10.0f);
        // Align 2 pins the flag's top center to the background's top center.
        flag.setPosition(bg.getX(1), bg.getTop(), 2);
        layoutGroup.addActor(bg);
        layoutGroup.addActor(flag);
        ButtonListeners.onClick(closeButton = new AtlasImage(atlas, "Piggy_race_close_btn"), new PopupAction(this, 6));
        Actor titleImage = new AtlasImage(atlas, "Piggy_race");
        // The versus asset is created on first use and shared afterwards through the static field.
        if (TelneVoVsAssets.instance == null) {
            TelneVoVsAssets.instance = new TelneVoVsAssets();
        }
        SkeletonAsset vsVar = TelneVoVsAssets.instance;
        Skeleton skeleton = new Skeleton(vsVar.data);
        // Each build makes its own skeleton and animation state over the shared data.
        AnimationState state = new AnimationState(vsVar.animationState);
        state.clearTracks();
        SkeletonActor vsActor = new SkeletonActor();
        vsActor.setRenderer(GameMain.instance.regionCache);
        vsActor.setSkeleton(skeleton);
        vsActor.setAnimationState(state);
        Skeleton vsSkeleton = vsActor.getSkeleton();
        TextureAtlas.AtlasRegion userRegion = Assets.avatarAtlas.findRegion(UserContestant.getUserAvatarPicRegion());
        Assets.setSlotRegion(vsSkeleton, "vs_avatar_you", userRegion, Scaling.fill);
        vsSkeleton = vsActor.getSkeleton();
        UnifiedTextureAtlas avatarAtlas = Assets.avatarAtlas;
        String[] texturesName = FakeContestant.REGIONS;
        // Each opponent slot picks on its own from FakeContestant.REGIONS. MathUtils.random(n - 1)
        // covers every index from 0 to n - 1, so the same avatar can appear in more than one slot.
        Assets.setSlotRegion(vsSkeleton, "vs_avatar_a", avatarAtlas.findRegion(texturesName[MathUtils.random(texturesName.length - 1)]), Scaling.fill);
        Assets.setSlotRegion(vsActor.getSkeleton(), "vs_avatar_b", Assets.avatarAtlas.findRegion(texturesName[MathUtils.random(texturesName.length - 1)]), Scaling.fill);
        Assets.setSlotRegion(vsActor.getSkeleton(), "vs_avatar_c", Assets.avatarAtlas.findRegion(texturesName[MathUtils.random(texturesName.length - 1)]), Scaling.fill);
        Assets.setSlotRegion(vsActor.getSkeleton(), "vs_avatar_d", Assets.avatarAtlas.findRegion(texturesName[MathUtils.random(texturesName.length - 1)]), Scaling.fill);
        Assets.setSlotRegion(vsActor.getSkeleton(), "vs_avatar_e", Assets.avatarAtlas.findRegion(texturesName[MathUtils.random(texturesName.length - 1)]), Scaling.fill);
        Assets.setSlotRegion(vsActor.getSkeleton(), "vs_avatar_f", Assets.avatarAtlas.findRegion(texturesName[MathUtils.random(texturesName.length - 1)]), Scaling.fill);
        Assets.setSlotRegion(vsActor.getSkeleton(), "vs_avatar_g", Assets.avatarAtlas.findRegion(texturesName[MathUtils.random(texturesName.length - 1)]), Scaling.fill);
        Assets.setSlotRegion(vsActor.getSkeleton(), "vs_avatar_h", Assets.avatarAtlas.findRegion(texturesName[MathUtils.random(texturesName.length - 1)]), Scaling.fill);
        skeleton.setAttachment("text_you", GameMain.translate("piggy_race_loading_you_attachment"));
        state.setAnimation(0, "loading", true);
        Bone trBone = null;
        // Takes the first bone named tr_bone. Its x and y give the width and height of the versus
        // animation in the layout below.
        Array bones = skeleton.getBones();
        int j = 0;
        while (j < bones.size) {
            if (((Bone) bones.get(j)).getData().getName().equals("tr_bone")) {
                trBone = (Bone) bones.get(j);
                break;
            }
            j += 1;
        }



        Actor information = LabelFactory.createLabel("piggy_race_start_popup_description", Constants.LABEL_COLOR, "PopupAbs");
        
        // Contest type 1 shows a countdown and type 2 a start button. Any other type gets an empty
        // zero-size actor, which still gives the layout below a top edge at 0.
        int contestType = ContestHelper.activeContestType();

        Actor buttons;
        if (contestType == 1) {

        	UnifiedTextureAtlas labelAtlas = GameMain.loadAtlas("piggy_race_atlas");
            Group buttonGroup = new Group();
            
            NinePatch coinsBgPatch = labelAtlas.createPatch("piggy_coins_timer");
            Actor coinsBg = new NinePatchGroup(coinsBgPatch, 150.0f, 0.0f);
            
            final RegionSource timerRegionSource = ContestHelper.currentPeriod();
            // When the countdown runs PopupAction 7, this whole layout is rebuilt, so the bottom
            // area is chosen again from the contest type at that moment.
            Actor switchActor = new LetterTimerLabel(timerRegionSource, "piggy_race_start_popup_timer", Constants.LABEL_COLOR, "PopupAbs", new PopupAction(this, 7));

            // On the 150-wide background this puts the timer's center at 88.5, which is 13.5 right
            // of the middle.
            switchActor.setPosition(((coinsBg.getWidth() + 31.0f) - 4.0f) / 2.0f,             coinsBg.getHeight() / 2.0f, 1);
            
            buttonGroup.addActor(coinsBg);
            buttonGroup.addActor(switchActor);
            buttonGroup.setSize(coinsBg.getWidth(), coinsBg.getHeight());
            buttons = buttonGroup;
        } else if (contestType == 2) {
            Group buttonGroup = new Group();
            Label2 btnTitle = LabelFactory.createLabel("piggy_race_start_popup_btn", Constants.LABEL_COLOR, "PopupAbs");
            NinePatch btnBgPatch = GameMain.loadAtlas("piggy_race_atlas").createPatch("action_btn_big");
            NinePatchGroup btnBg = new NinePatchGroup(btnBgPatch, btnTitle.getWidth() + 70.0f, 0.0f);
            com.applovin.mediation.adapters.a_2.x(btnBg, 2.0f, btnTitle, btnBg.getWidth() / 2.0f, 1);
            buttonGroup.addActor(btnBg);
            buttonGroup.addActor(btnTitle);
            buttonGroup.setSize(btnBg.getWidth(), btnBg.getHeight());
            
            ButtonListeners.onClick(buttonGroup, new ScreenActionTask(20));
            
            buttons = buttonGroup;
        } else {
            buttons = new Actor();
        }
        
        popupContent.addActor(buttons);
        popupContent.addActor(information);
        popupContent.addActor(vsActor);
        popupContent.addActor(titleImage);

        // The content is as wide as the widest of the versus animation, the title and the
        // description; tr_bone's x serves as the animation width and its y as its height.
        float width = Math.max(trBone.getX(), Math.max(titleImage.getWidth(), information.getWidth()));
        // The stack starts at the bottom. The button area sits at y 0, the description 100 above
        // its top, the versus animation on the description's top, and the title 100 above the
        // animation. With the empty bottom area, the description starts at 100.
        buttons.setX(width / 2.0f, 1);
        information.setPosition(width / 2.0f, buttons.getTop() + 100.0f, 4);
        // Subtracting half the animation width centers it, since its position is its lower left
        // corner.
        vsActor.setPosition((width / 2.0f) - (trBone.getX() / 2.0f), information.getTop());
        titleImage.setPosition((width / 2.0f), vsActor.getY() + trBone.getY() + 100.0f, 4);
        popupContent.setSize(width, titleImage.getTop());
        popupContent.setPosition(((float) Assets.getScreenWidth()) / 2.0f, ((float) Assets.getScreenHeight()) / 2.0f, 1);
        // If centering would put the content below the bottom inset, it is placed 4 above the
        // inset instead.
        if (popupContent.getY() < ((float) ScreenLayout.getBottomInset())) {
            popupContent.setY(((float) ScreenLayout.getBottomInset()) + 4.0f);
        }
        // Align 18 is top right, which keeps the close button 10 pixels in from the right edge and
        // 10 below the top inset.
        closeButton.setPosition(((float) Assets.getScreenWidth()) - 10.0f, (((float) Assets.getScreenHeight()) - ((float) ScreenLayout.getTopInset())) - 10.0f, 18);
        layoutGroup.addActor(popupContent);
        layoutGroup.addActor(closeButton);
        layoutGroup.setSize((float) Assets.getScreenWidth(), (float) Assets.getScreenHeight());
        layoutGroup.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    }

    @Override
    public final void refresh() {
        // Marks the popup active and fades the content in again, leaving the backdrop and the
        // screen lock as they are.
        this.active = true;
        this.content.addAction(Actions.fadeIn(0.4f, Interpolation.fade));
    }

    @Override
    public final void onRelease() {
        setTouchable(Touchable.enabled);
        this.active = true;
        // The token is kept for dismiss, which releases it only when it is nonzero.
        this.token = ScreenLock.acquire();
        setVisible(true);
        this.opening = true;
        if (GameScreen.instance != null) {
            // PopupAction step 1 checks this value when the popup closes and applies it if it is
            // nonzero; without a game screen it keeps its previous value.
            this.argument = GameScreen.instance.collectResult();
        }
        // With only one popup open, this popup's own backdrop fades to its base alpha; otherwise
        // the top popup's backdrop is faded instead.
        if (PopupManager.getInstance().size() == 1) {
            this.backdrop.addAction(Actions.alpha(this.baseAlpha, 0.3f));
        } else {
            PopupManager.getInstance().top().backdrop.addAction(Actions.alpha(this.baseAlpha, 0.3f));
        }
        // The show order is step 3 (no work), a 0.4 second fade-in, onShown through step 4, and
        // finally step 5, which clears the opening flag.
        this.content.addAction(Actions.sequence(Actions.run(new PopupAction(this, 3)), Actions.fadeIn(0.4f, Interpolation.fade), Actions.run(new PopupAction(this, 4)), Actions.run(new PopupAction(this, 5))));
    }

    @Override
    public final boolean dismiss() {
        // Returns false when a dismiss is already running or the popup is not attached, so the
        // close sequence cannot start twice.
        if (closing || !hasParent()) {
            return false;
        }
        setTouchable(Touchable.disabled);
        this.closing = true;
        this.active = false;
        if (this.token != 0) {
            ScreenLock.release(this.token);
        }
        // With at most one popup, the content and backdrop fade out here. Otherwise the top
        // backdrop returns to the previous popup's base alpha and revealPrevious brings that popup
        // back.
        if (PopupManager.getInstance().size() <= 1) {
            this.content.addAction(Actions.fadeOut(0.2f));
            this.backdrop.addAction(Actions.alpha(0.0f, 0.2f));
        } else {
            BasePopup topPopup = PopupManager.getInstance().top();
            BasePopup bottomPopup = PopupManager.getInstance().previous();
            topPopup.backdrop.addAction(Actions.alpha(bottomPopup.baseAlpha, 0.1f));
            revealPrevious();
        }
        onHide();
        // After 0.5 seconds these steps run in order: closing is cleared, the stored move is
        // applied if there is one, closed is set, and the popup leaves the stage.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new PopupAction(this, 0)), Actions.run(new PopupAction(this, 1)), Actions.run(new PopupAction(this, 2)), Actions.removeActor()));
        return true;
    }

    @Override
    public final void draw(Batch batch, float dt) {
        super.draw(batch, dt);
        // The PopupAbs label layer, which the labels in buildUi use, is drawn after the popup's
        // own drawing.
        Label2.drawLayer(batch, "PopupAbs");
    }
}
