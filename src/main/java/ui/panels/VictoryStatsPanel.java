/*
 * Full-width victory stats block on a background image: a counting score, a highscore row, and a
 * coin image with a pulsing "+N" counter that is always present. reset loads the highscore
 * baseline and clears the counters. refresh sets the target score, flags a new highscore and
 * credits the wallet, and act eases the shown score toward the target each frame. When the count
 * settles on a new highscore, act pops in the highscore tag beside the value.
 */
package ui.panels;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.assets.Assets;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.scene.effects.ContainerGroup;
import app.scene.effects.TypedGroup;
import app.state.GameState;
import app.input.ButtonListeners;
import app.text.Label2;
import app.widgets.PulseEffect;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;

public final class VictoryStatsPanel extends ContainerGroup implements CoinsListener
{
    public double animatedValue;
    public double targetValue;
    public int highScore;
    public int coinsGained;
    public boolean newHighScore;
    public StringBuilder textBuffer;
    public AtlasImage statsBackground;
    public AtlasImage coinStats;
    public TypedGroup highscoreTag;
    public Label2 scoreLabel;
    public Label2 highscoreLabel;
    public Label2 coinsLabel;
    public Label2 scoreValueLabel;
    public Label2 highscoreValueLabel;
    public PulseEffect coinsPulse;
    
    public VictoryStatsPanel() {
        super();
        this.setTouchable(Touchable.disabled);
        this.textBuffer = new StringBuilder();
        this.statsBackground = new AtlasImage("meta_atlas", "stats_cont");
        this.coinStats = new AtlasImage("meta_atlas", "coin_stats");
        this.highscoreTag = new TypedGroup(11);
        this.scoreLabel = LabelFactory.createLabel("wooden_popup_victory_score", Constants.DEFAULT_FONT);
        this.highscoreLabel = LabelFactory.createLabel("wooden_popup_victory_highscore", Constants.DEFAULT_FONT);
        this.coinsLabel = LabelFactory.createLabel("+0", GameMain.getText("wooden_popup_victory_coins"), Constants.DEFAULT_FONT);
        this.scoreValueLabel = LabelFactory.createLabel("0", GameMain.getText("wooden_popup_victory_score"), Constants.DEFAULT_FONT);
        this.highscoreValueLabel = LabelFactory.createLabel("0", GameMain.getText("wooden_popup_victory_highscore"), Constants.DEFAULT_FONT);
        // The score row sits 1.5 units above the background's vertical centre and the highscore
        // row 1.5 units below it, leaving a 3-unit gap.
        this.scoreLabel.setPosition(20.0f, this.statsBackground.getHeight() / 2.0f + 1.5f);
        this.highscoreLabel.setPosition(20.0f, this.statsBackground.getHeight() / 2.0f - 1.5f - this.highscoreLabel.getHeight());
        this.scoreValueLabel.setPosition(this.scoreLabel.getRight() + 8.0f, this.statsBackground.getHeight() / 2.0f + 1.5f);
        this.highscoreValueLabel.setPosition(this.highscoreLabel.getRight() + 8.0f, this.statsBackground.getHeight() / 2.0f - 1.5f - this.highscoreLabel.getHeight());
        // Coin image at x 335, centred vertically; the "+N" label overlaps its right edge by 12
        // units.
        this.coinStats.setPosition(335.0f, this.statsBackground.getHeight() / 2.0f - this.coinStats.getHeight() / 2.0f);
        (this.coinsPulse = new PulseEffect(this.coinsLabel, 0.2, 0.4)).pulseScale = 0.2;
        this.coinsLabel.setPosition(this.coinStats.getRight() + -12.0f, this.statsBackground.getHeight() / 2.0f - this.coinsLabel.getHeight() / 2.0f + 0.0f);
        this.addActor(this.statsBackground);
        this.addActor(this.scoreLabel);
        this.addActor(this.highscoreLabel);
        this.addActor(this.coinStats);
        this.addActor(this.coinsPulse);
        this.addActor(this.scoreValueLabel);
        this.addActor(this.highscoreValueLabel);
        this.children.put("STATS_CONT", this.statsBackground);
        this.children.put("COIN", this.coinStats);
        this.children.put("HEIGHSCORE_TAG", this.highscoreTag);
        this.setSize(this.statsBackground.getWidth(), this.statsBackground.getHeight());
    }
    
    @Override
    public final void act(final float delta) {
        super.act(delta);
        // Moves a tenth of the remaining gap per frame, then snaps once within 1; counting from 0
        // toward 50, the shown values go 5, 9, 13 and so on.
        if (Math.abs(this.targetValue - this.animatedValue) >= 1.0) {
            this.animatedValue += (this.targetValue - this.animatedValue) / 10.0;
        }
        else {
            this.animatedValue = this.targetValue;
            if (this.newHighScore) {
                this.newHighScore = false;
                // pack sizes the value label to its final text, so the tag lands just past its
                // right edge.
                this.highscoreValueLabel.pack();
                this.highscoreTag.setPosition(this.highscoreValueLabel.getRight() + -1.0f, this.highscoreValueLabel.getY() + 1.0f);
                // The tag starts invisible at double size around its centre (origin 1 is
                // Align.center), then fades in while shrinking to 1 over 0.1 seconds.
                this.highscoreTag.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                this.highscoreTag.setOrigin(1);
                this.highscoreTag.setScale(2.0f);
                this.highscoreTag.addAction(Actions.parallel(Actions.fadeIn(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                // Added only now; reset removes it again, so it appears once per new highscore.
                this.addActor(this.highscoreTag);
            }
        }
        this.textBuffer.setLength(0);
        this.textBuffer.append((int)this.animatedValue);
        this.scoreValueLabel.setText(this.textBuffer);
        // The highscore value mirrors the counting score from the moment it reaches the stored
        // highscore.
        if (this.animatedValue >= this.highScore) {
            this.highscoreValueLabel.setText(this.textBuffer);
        }
    }
    
    @Override
    public final void addCoins(final int coins) {
        this.coinsPulse.pulse();
        this.coinsGained += coins;
        // Total since reset, shown as "+" followed by the sum.
        this.coinsLabel.setText(androidx.activity.a_2.d("+").append(this.coinsGained).toString());
    }
    
    @Override
    public final void refresh() {
        this.targetValue = GameState.comboCount;
        // Shows the old highscore first; act replaces it once the count passes it.
        this.highscoreValueLabel.setText(androidx.activity.a_2.d("").append(this.highScore).toString());
        if (this.targetValue > this.highScore) {
            this.newHighScore = true;
        }
        final int starCount = ButtonListeners.getStarCount(GameState.comboCount);
        final int starsAtCurrent = GameMain.getProfile().getStarsAtCurrent();
        final int calcReward = Assets.calcReward(starsAtCurrent, starCount);
        // Credits the wallet only for stars beyond those already held; the shown counter grows
        // separately through addCoins.
        if (starCount > starsAtCurrent) {
            Wallet.addCoins(calcReward, ItemTransactionEvent.Placement.level_end, null);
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
        // Removes the tag shown by a previous new highscore and stops its pop-in.
        this.highscoreTag.remove();
        this.highscoreTag.clearActions();
        this.coinsLabel.setText("+0");
        this.coinsGained = 0;
        final PlayerProfile profile = GameMain.getProfile();
        final int currentLevel = GameMain.getProfile().currentLevel;
        // Its only effect is a NullPointerException when the profile is null.
        profile.getClass();
        // The highscore baseline is the score saved for the level just played, as in
        // VictoryScorePanel.
        this.highScore = PlayerProfile.getCumulativeStars(currentLevel);
        this.newHighScore = false;
    }
}
