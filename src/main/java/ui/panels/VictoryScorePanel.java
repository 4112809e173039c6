/*
 * Compact victory score block: a score that counts up toward the result, a highscore row, and,
 * when built with hasCoins false, a coin icon with a pulsing "+N" counter. reset must run before
 * refresh, because refresh compares the new score with the highScore that reset loads from the
 * profile and uses it to decide whether the highscore row needs shrinking. act then eases the
 * shown score toward the target every frame. addCoins bumps the counter as star rewards arrive,
 * while refresh credits the actual reward to the wallet.
 */
package ui.panels;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.assets.Assets;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.image.AtlasImage;
import app.platform2.Localization;
import app.platform2.LabelFactory;
import app.scene.effects.ContainerGroup;
import app.scene.effects.TypedGroup;
import app.state.GameState;
import app.input.ButtonListeners;
import app.text.Label2;
import app.widgets.PulseEffect;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

public final class VictoryScorePanel extends ContainerGroup implements CoinsListener
{
    public double animatedValue;
    public double targetValue;
    public int highScore;
    public int coinsGained;
    public boolean newHighScore;
    /**
     * True means no coin widgets are built; coinsPulse, coinsLabel and coinIcon exist only when
     * this is false, and addCoins needs them.
     */
    public boolean hasCoins;
    public StringBuilder textBuffer;
    public TypedGroup highscoreTag;
    public Label2 scoreLabel;
    public Label2 highscoreLabel;
    public Label2 scoreValueLabel;
    public Label2 highscoreValueLabel;
    public AtlasImage coinIcon;
    public Label2 coinsLabel;
    public PulseEffect coinsPulse;
    
    public VictoryScorePanel(final boolean hasCoins) {
        super();
        this.setTouchable(Touchable.disabled);
        this.hasCoins = hasCoins;
        this.textBuffer = new StringBuilder();
        this.highscoreTag = new TypedGroup(11);
        this.scoreLabel = LabelFactory.createLabel(GameMain.translate("wooden_popup_victory_score"), GameMain.getText("wooden_popup_victory_score_minified"), Constants.DEFAULT_FONT);
        this.highscoreLabel = LabelFactory.createLabel(GameMain.translate("wooden_popup_victory_highscore"), GameMain.getText("wooden_popup_victory_highscore_minified"), Constants.DEFAULT_FONT);
        this.scoreValueLabel = LabelFactory.createLabel("0", GameMain.getText("wooden_popup_victory_score_minified"), Constants.DEFAULT_FONT);
        this.highscoreValueLabel = LabelFactory.createLabel("0", GameMain.getText("wooden_popup_victory_highscore_minified"), Constants.DEFAULT_FONT);
        this.scoreLabel.setPosition(20.0f, 75.0f);
        // The highscore row sits one label height below the score row at y 75, raised 2 units.
        this.highscoreLabel.setPosition(20.0f, 75.0f - this.highscoreLabel.getHeight() + 2.0f);
        this.scoreValueLabel.setPosition(this.scoreLabel.getRight() + 8.0f, 75.0f);
        this.highscoreValueLabel.setPosition(this.highscoreLabel.getRight() + 8.0f, 75.0f - this.highscoreLabel.getHeight() + 2.0f);
        // Russian text raises the highscore row a further 7 units.
        if (Localization.instance.getLanguage().equals("ru")) {
            this.highscoreLabel.moveBy(0.0f, 7.0f);
            this.highscoreValueLabel.moveBy(0.0f, 7.0f);
        }
        this.addActor(this.scoreLabel);
        this.addActor(this.highscoreLabel);
        this.addActor(this.scoreValueLabel);
        this.addActor(this.highscoreValueLabel);
        if (!this.hasCoins) {
            this.coinIcon = new AtlasImage(Assets.mainAtlas, "small_coin");
            this.coinsLabel = LabelFactory.createLabel("+0", GameMain.getText("wooden_popup_victory_coins_minified"), Constants.DEFAULT_FONT);
            this.coinIcon.setPosition(195.0f, 75.0f - this.coinIcon.getHeight() / 2.0f);
            (this.coinsPulse = new PulseEffect(this.coinsLabel, 0.2, 0.4)).pulseScale = 0.2;
            this.coinsLabel.setPosition(this.coinIcon.getRight() + -5.0f, 75.0f - this.coinsLabel.getHeight() / 2.0f + 2.0f);
            this.addActor(this.coinIcon);
            this.addActor(this.coinsPulse);
            this.children.put("COIN", this.coinIcon);
        }
        this.children.put("HEIGHSCORE_TAG", this.highscoreTag);
        this.setSize(300.0f, 150.0f);
    }
    
    @Override
    public final void act(final float delta) {
        super.act(delta);
        // Moves a tenth of the remaining gap each frame and snaps once within 1; counting from 0
        // toward 100 it shows 10, 19, 27 and so on.
        if (Math.abs(this.targetValue - this.animatedValue) >= 1.0) {
            this.animatedValue += (this.targetValue - this.animatedValue) / 10.0;
        }
        else {
            this.animatedValue = this.targetValue;
            // Here the flag is only cleared, without showing the highscore tag.
            if (this.newHighScore) {
                this.newHighScore = false;
            }
        }
        this.textBuffer.setLength(0);
        this.textBuffer.append((int)this.animatedValue);
        this.scoreValueLabel.setText(this.textBuffer);
        // Once the counting score reaches the stored highscore, the highscore value follows it.
        if (this.animatedValue >= this.highScore) {
            this.highscoreValueLabel.setText(this.textBuffer);
        }
    }
    
    @Override
    public final void addCoins(final int coins) {
        this.coinsPulse.pulse();
        // Running total since the last reset, so the label reads "+" followed by the sum, such as
        // "+15" after adding 5 and then 10.
        this.coinsGained += coins;
        this.coinsLabel.setText(androidx.activity.a_2.d("+").append(this.coinsGained).toString());
    }
    
    @Override
    public final void refresh() {
        this.targetValue = GameState.comboCount;
        // measure the widest highscore text to check whether the row fits left of the coin icon
        this.highscoreValueLabel.setText(androidx.activity.a_2.d("").append(Math.max(this.highScore, this.targetValue)).toString());
        this.highscoreValueLabel.pack();
        // 28 units of padding are added to the measured value width; the text is then set back to
        // the old highscore so it can climb while the score counts up.
        final float valueWidth = this.highscoreValueLabel.getWidth() + 28.0f;
        final float rowWidth = this.highscoreLabel.getWidth() + valueWidth;
        this.highscoreValueLabel.setText(androidx.activity.a_2.d("").append(this.highScore).toString());
        this.highscoreValueLabel.pack();
        if (this.targetValue > this.highScore) {
            this.newHighScore = true;
        }
        if (!this.hasCoins) {
            final int starCount = ButtonListeners.getStarCount(GameState.comboCount);
            final int starsAtCurrent = GameMain.getProfile().getStarsAtCurrent();
            final int calcReward = Assets.calcReward(starsAtCurrent, starCount);
            // The wallet is credited only when this result earns more stars than the profile held;
            // the "+N" label is driven separately by addCoins.
            if (starCount > starsAtCurrent) {
                Wallet.addCoins(calcReward, ItemTransactionEvent.Placement.level_end, null);
            }
            // Shrinks the row when it would reach within 5 units of the coin icon. Example: an
            // icon at x 195 and a 250-wide row give scale (195 - 10) / 250 = 0.74.
            if (rowWidth > this.coinIcon.getX() - 5.0f) {
                this.highscoreLabel.setScale((this.coinIcon.getX() - 10.0f) / rowWidth);
                this.highscoreValueLabel.setScale((this.coinIcon.getX() - 10.0f) / rowWidth);
                this.highscoreLabel.setX(20.0f);
                // getRight ignores scale, so this puts the value after the caption's unscaled
                // width.
                this.highscoreValueLabel.setX(this.highscoreLabel.getRight() + 8.0f);
                // Each label moves left by half the width it lost to scaling, and the value label
                // also moves by the full width the caption lost, so the shrunken row stays packed
                // from x 20.
                this.highscoreLabel.moveBy(-((this.highscoreLabel.getWidth() - this.highscoreLabel.getScaleX() * this.highscoreLabel.getWidth()) / 2.0f), 0.0f);
                this.highscoreValueLabel.moveBy(-((this.highscoreValueLabel.getWidth() - this.highscoreValueLabel.getScaleX() * this.highscoreValueLabel.getWidth()) / 2.0f), 0.0f);
                this.highscoreValueLabel.moveBy(-(this.highscoreLabel.getWidth() - this.highscoreLabel.getScaleX() * this.highscoreLabel.getWidth()), 0.0f);
            }
        }
    }
    
    @Override
    public final void reset() {
        super.reset();
        this.scoreValueLabel.clearActions();
        this.scoreValueLabel.setText("0");
        this.scoreValueLabel.pack();
        this.animatedValue = 0.0;
        this.targetValue = 0.0;
        this.textBuffer.setLength(0);
        this.highscoreTag.remove();
        this.highscoreTag.clearActions();
        if (!this.hasCoins) {
            this.coinsLabel.setText("+0");
            this.coinsGained = 0;
        }
        final PlayerProfile profile = GameMain.getProfile();
        final int currentLevel = GameMain.getProfile().currentLevel;
        // Throws NullPointerException if the profile is null; it has no other effect.
        profile.getClass();
        this.highScore = PlayerProfile.getCumulativeStars(currentLevel);
        this.newHighScore = false;
    }
}
