/*
 * Full-screen daily bonus overlay with a dimmed backdrop, a title, a delayed message panel and
 * nine face-down cards from BonusTypes, dealt from below into a three-by-three grid. A looping
 * finger animation and a per-frame wiggle in act hint at the cards until one is clicked. The first
 * click sets cardPicked, which blocks further clicks and new wiggles. It also lifts that card into
 * cardGroup over a darkening overlay and schedules a RunnableTask. BonusScreenTask and
 * BonusCloseListener later read the cards array, the picked card, and the profile state and turn
 * count captured at construction.
 */
package app.dailybonus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import com.zentafen.three.game.GameMain;

import app.image.ScaledImage;
import app.image.ScaledImage2;

import app.scene.RunnableTask;
import app.scene.effects.BaseGroup;

import app.gamecore.Constants;
import app.platform2.LabelFactory;
import app.platform2.ScreenLayout;
import app.screens.BaseScreen;

import app.ui.CardFlipAction;
import app.ui.RotateAction;
import app.text.Label2;

import app.assets.Assets;

import widgets.ModeGroup;

import java.util.Iterator;

public final class DailyBonusScreen extends BaseGroup {

    /**
     * Nine slots, matching the nine models buildBonuses creates; a card's index is row * 3 +
     * column.
     */
    public BonusCard[] cards = new BonusCard[9];
    public BonusCard pickedCard;
    public Group cardGroup;
    public Interpolation.SwingOut swingInterpolation = new Interpolation.SwingOut(0.8f);
    public boolean cardPicked;
    public boolean firstTime;
    public Group titleGroup;
    public Label2 firstLabel;
    public Iterator<BonusCard> cardIterator;
    public ScaledImage2 finger;
    /**
     * Seconds until the next wiggle hint; it starts at 1.5 and is refilled to 1.0 after each hint.
     */
    public float hintTimer = 1.5f;
    public int initialScore;
    public int initialCount;

    public DailyBonusScreen() {
        setTransform(false);
        // Grows the 480 by 800 area by the offsets on each side and shifts back by them, so the
        // group extends past every edge of that area.
        setSize(480.0f + Assets.getOffsetX() * 2.0f, 800.0f + Assets.getOffsetY() * 2.0f);
        setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());

        // Captured before anything changes so BonusScreenTask can restore both when the screen
        // closes.
        this.initialCount = GameMain.getProfile().getState();
        this.initialScore = BaseScreen.current.getTurnCount();

        Image bg = new Image(GameMain.findRegion("common", "white-quad"));
        // Spans from -halfWidth to 2 × halfWidth across, and likewise upward, dimming what lies
        // behind it with 80% black.
        bg.setSize(Constants.halfWidth * 3.0f, Constants.halfHeight * 3.0f);
        bg.setPosition(-Constants.halfWidth, -Constants.halfHeight);
        bg.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        addActor(bg);

        ScaledImage title = new ScaledImage("bonuses_atlas", GameMain.translateKey("daily_bonus_title_reg"));
        title.setPosition(getWidth() / 2.0f - title.getWidth() / 2.0f, getHeight() - ScreenLayout.getTopInset() - title.getHeight() - 10.0f);

        ScaledImage panelBackground = new ScaledImage("bonuses_atlas", "tutorial_bg");
        Group panelGroup = new Group();
        panelGroup.setTransform(false);
        // Disabling touch keeps the panel and its label from catching taps meant for the cards.
        panelGroup.setTouchable(Touchable.disabled);
        panelGroup.addActor(panelBackground);
        panelGroup.setSize(panelBackground.getWidth(), panelBackground.getHeight());
        titleGroup = panelGroup;

        firstLabel = LabelFactory.createLabel("daily_bonus_first", Constants.labelColor);
        firstLabel.setAlignment(1);
        LabelFactory.setWrapWidth(firstLabel, 460);
        titleGroup.addActor(firstLabel);
        firstLabel.setPosition(titleGroup.getWidth() / 2.0f, titleGroup.getHeight() / 2.0f, 1);

        titleGroup.setPosition((480.0f + Assets.getOffsetX() * 2.0f) / 2.0f - titleGroup.getWidth() / 2.0f, 105.0f + ScreenLayout.getBottomOffset());
        titleGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        titleGroup.addAction(Actions.delay(1.5f, Actions.fadeIn(0.3f)));

        // Not attached until a card is clicked. The click inserts it before title, so the lifted
        // card draws over the grid but under the title, panel and finger.
        cardGroup = new Group();
        cardGroup.setTransform(false);

        Image overlay = new Image(GameMain.findRegion("common", "white-quad"));
        overlay.setSize(Constants.halfWidth * 3.0f, Constants.halfHeight * 3.0f);
        overlay.setPosition(-Constants.halfWidth, -Constants.halfHeight);
        // Starts transparent; the click fades it to 50% black over 0.2s to dim the other cards.
        overlay.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        cardGroup.addActor(overlay);

        // True until the first pick sets the profile flag; it shortens the finger's initial delay
        // from 5s to 2s.
        firstTime = !GameMain.getProfile().getFlag("flag.daily.first.time");

        finger = new ScaledImage2(
                GameMain.findRegion("tutorial", "finger_click"),
                0.67f
        );
        
        // Scaling pivots around this point, and BonusScreenTask mode 0 subtracts the same 27 when
        // placing the finger.
        finger.setOrigin(27.0f, (float) finger.getHeight() - 33.0f);
        finger.setScale(1.0f);
        finger.setTouchable(Touchable.disabled);
        // Starts invisible. Each loop of the action below lasts 0.1+0.2+0.3+0.3+0.2+0.1+2.0 = 3.2s
        // and begins by moving the finger through BonusScreenTask mode 0.
        finger.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        // Repeatedly moves the finger hint onto a random card and taps it.
        finger.addAction(Actions.delay(firstTime ? 2.0f : 5.0f, Actions.forever(Actions.sequence(
                Actions.run(new BonusScreenTask(this, 0)),
                Actions.fadeIn(0.1f),
                Actions.delay(0.2f),
                Actions.scaleTo(0.8f, 0.8f, 0.3f),
                Actions.scaleTo(1.0f, 1.0f, 0.3f),
                Actions.delay(0.2f),
                Actions.fadeOut(0.1f),
                Actions.delay(2.0f)
        ))));

        // Creates the shared models on first use only; shuffling them in place then deals the nine
        // bonuses to different grid slots each time.
        BonusTypes.buildBonuses();
        
        Array<BonusCardModel> items = BonusTypes.bonusItems;
        items.shuffle();

        Group group = new ModeGroup(2);
        addActor(group);
        // The gap between the title's bottom and the panel's top, minus 378 (three times 126), is
        // split four ways. Each row step is that quarter plus 126, negated so that rows go down.
        // For example, title y 700 and panel top 200 give 122, a step of -156.5, and rows at
        // 543.5, 387 and 230.5.
        float titleTop = title.getY() - titleGroup.getTop() - 378.0f;
        float rowSpacing = -((titleTop / 4.0f) + 126.0f);

        float startY = title.getY() + rowSpacing;
        for (int row = 0; row < 3; ++row) {

            for (int column = 0; column < 3; ++column) {

                int index = row * 3 + column;
                // A pooled card may come back from an earlier screen, so every field it uses is
                // set again below.
                cards[index] = Pools.obtain(BonusCard.class);
                BonusCard card = cards[index];
                BonusCardModel model = items.get(index);

                // Clearing and re-adding the children keeps cardFront below cardImage, so hiding
                // the card back in BonusTask reveals the skeleton.
                card.clear();
                card.card = model;
                // Only a new card lacks its back image. It is sized to that image, given a centred
                // origin, and the skeleton actor is centred in it.
                if (card.cardImage == null) {
                    card.cardImage = new ScaledImage("bonuses_atlas", "cardBack");
                    card.setSize(card.cardImage.getWidth(), card.cardImage.getHeight());
                    card.setOrigin(1);
                    card.cardFront.setPosition(card.getWidth() / 2.0f, card.getHeight() / 2.0f);
                } else {
                    card.cardImage.image.setDrawable(GameMain.getDrawable("bonuses_atlas", "cardBack"));
                }

                card.skeletonState = model.animationState;
                card.skeletonController = model.skeletonDrawer;
                // The animation state is shared with the model and survives between showings, so
                // old tracks are cleared.
                card.skeletonController.clearTracks();
                card.cardFront.setRenderer(GameMain.instance.regionCache);
                card.cardFront.setSkeleton(card.skeletonState);
                card.cardFront.setAnimationState(card.skeletonController);
                card.cardImage.clearActions();
                card.cardImage.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                card.setScale(1.0f);
                card.addActor(card.cardFront);
                card.addActor(card.cardImage);
                // Start point for the deal: horizontally centred, with the card's centre at
                // -offsetY minus its own height.
                cards[index].setPosition(getWidth() / 2.0f, -Assets.getOffsetY() - cards[index].getHeight(), 1);
                CardFlipAction flipAction = Actions.action(CardFlipAction.class);
                flipAction.reverse = false;
                flipAction.duration = 0.05f;
                flipAction.startScale = 1.5f;
                flipAction.endScale = 1.5f;
                // Cards leave 0.1s apart after 0.5s, so index 8 waits 1.3s. Columns land at
                // offsetX plus 55.5, 197 and 338.5, and each flight takes 0.6s with
                // swingInterpolation.
                Action entryAction = Actions.sequence(
                        Actions.delay(
                                (float) index * 0.1f + 0.5f,
                                Actions.moveTo(
                                        Assets.getOffsetX() + 55.5f + (float) column * 141.5f,
                                        startY + rowSpacing * (float) row,
                                        0.6f,
                                        swingInterpolation
                                )
                        ),
                        flipAction
                );
                cards[index].addAction(entryAction);
                cards[index].addListener(new CardClickListener() {

                    @Override
                    public final void clicked(InputEvent event, float x, float y) {
                        // cardPicked lets only the first click act, and it also stops act from
                        // starting more wiggles.
                        if (!cardPicked) {
                            finger.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
                            GameMain.getProfile().setFlag("flag.daily.first.time", true);
                            cardPicked = true;
                            pickedCard = cards[index];
                            // title is already a child by the time a click can happen, since it is
                            // added at the end of the constructor.
                            DailyBonusScreen.this.addActorBefore(title, cardGroup);
                            overlay.addAction(Actions.alpha(0.5f, 0.2F));
                            // Adding the card to cardGroup takes it out of the grid group, lifting
                            // it above the overlay.
                            cardGroup.addActor(cards[index]);
                            BonusCard[] cards = DailyBonusScreen.this.cards;
                            cards[index].addAction(Actions.delay(0.2f, Actions.run(new RunnableTask(this, index, 5))));
                        }
                    }
                });
                group.addActor(cards[index]);
            }
        }

        // A separate shuffled copy gives the wiggle hint its own random card order, independent of
        // grid positions.
        Array<BonusCard> shuffled = new Array<>(cards);
        shuffled.shuffle();
        cardIterator = shuffled.iterator();
        // Added after the grid group so they draw over the cards.
        addActor(title);
        addActor(titleGroup);
        addActor(finger);
        BaseScreen.current.refreshBoard();
    }

    /**
     * A card's click listener; RunnableTask kind 5 reaches the screen through it.
     */
    public class CardClickListener extends ClickListener {
        public final DailyBonusScreen screen = DailyBonusScreen.this;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // Until a card is picked, wiggles one card at a time as a hint.
        if (hintTimer <= 0.0f && !cardPicked) {
            // The first hint comes 1.5s after showing and then one every second. A card whose
            // flipped flag is still set is skipped for that tick.
            hintTimer = 1.0f;
            // The iterator comes from a libGDX Array, so reset() restarts it at the first card
            // once all nine have been visited.
            if (!cardIterator.hasNext()) {
                ((Array.ArrayIterator<?>) cardIterator).reset();
            }

            BonusCard next = cardIterator.next();
            if (!next.flipped) {
                next.flipped = true;
                // Randomly 2 or -2, passed as the rotation amount.
                float direction = 2.0f * (float) (MathUtils.random(1) == 1 ? 1 : -1);
                RotateAction rotate = Actions.action(RotateAction.class);
                rotate.duration = 1.5f;
                rotate.amount = direction;
                rotate.startAngle = 0.0F;
                // BonusTask kind 0 clears flipped when the rotation ends, making the card eligible
                // again.
                next.addAction(Actions.sequence(rotate, Actions.run(new BonusTask(next, 0))));
            }
        }

        // Counts down every frame, even after a pick, but the check above ignores it then.
        hintTimer -= delta;
    }
}
