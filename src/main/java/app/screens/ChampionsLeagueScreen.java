/*
 * Builds the contest screen as a lazily created singleton whose actors live in a ScreenRoot layer.
 * create() lays a cover-scaled background, a title bar with an exit button and an empty data
 * group, then chooses one of three panels: the enter panel when the local
 * endOfContentContestData.json is absent, otherwise the finished panel if the contest has expired
 * after update(), else the timer panel. Each panel builder swaps in a fresh contentPanel through
 * resetContent(), which also lifts dataGroup back on top. createDialog() is shared by the timer
 * and finished panels and stacks a bottom floor, an action button and a scrollable friends list
 * below a given y. Clicks reach StartupTask with small integer codes, or ActionTask when a prize
 * can be claimed.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.input.ButtonListeners;
import app.contest.ContestantEntry;
import app.contest.EndOfContentContest;
import app.contest.RewardTable;
import app.popup.PopupManager;
import app.gamecore.Constants;
import app.hud.CountdownTimer;
import app.hud.FriendsList;
import app.image.AtlasImage;
import app.text.Label2;
import particles.ParticlePools;
import app.platform2.LabelFactory;
import app.platform2.RegionSource;
import app.platform2.ScreenLayout;
import popup.ActionTask;
import app.popup3.NinePatchGroup;
import app.stage2.GameStage;
import com.zentafen.three.game.GameMain;
import game.sweep.EffectRenderer;
import leaderboard.RunnableTask;

public final class ChampionsLeagueScreen extends BaseScreen2 {

    /**
     * Set by the first getInstance() call and reused afterwards, so a new ScreenRoot from create()
     * replaces the old tree on the same object.
     */
    public static ChampionsLeagueScreen instance;

    /**
     * Hides the inherited stage field; wherever the GameStage is needed the code casts super.stage
     * instead.
     */
    public ScreenRoot stage;

    /**
     * The panel currently shown; each build*Panel() replaces it, and hide() empties it and drops
     * the reference.
     */
    public FeatureTask contentPanel;
    public Group titleGroup;
    public Group dataGroup;

    public boolean started;

    public static ChampionsLeagueScreen getInstance() {
        // The batch is bound only on first creation, so GameMain.instance must already hold one by
        // then.
        if (instance == null) {
            instance = new ChampionsLeagueScreen();
            instance.setBatch(GameMain.instance.batch);
        }
        return instance;
    }

    /**
     * create() runs before setScreen(), so show() always finds a built ScreenRoot; every open
     * rebuilds the whole tree.
     */
    public static void open() {
        getInstance().create();
        GameMain.instance.setScreen(getInstance());
    }

    @Override
    public void show() {
        super.show();

        // The root is reset to the origin and detached before being added to the GameStage root.
        stage.setPosition(0, 0);
        stage.remove();

        ((GameStage) super.stage).addActor(stage);
        // Popups attach to dataGroup, which resetContent() keeps as the topmost child of the
        // layer.
        PopupManager.attach(getInstance().dataGroup);
    }

    @Override
    public void create() {
        stage = new ScreenRoot();

        started = false;

        //BACKGROUND
        Texture backgroundTexture = GameMain.loadTexture("end_of_content_screen_bg.png");
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image background = new Image(backgroundTexture);

        // Scales up to cover the stage height first, then again if the width still falls short; it
        // is never scaled down. Example: stage 1000 high, image 800 high gives 1.25 on both axes.
        float scaleY = ((GameStage) super.stage).getHeight() / background.getHeight();
        if (scaleY > 1) {
            background.setSize(background.getWidth() * scaleY, background.getHeight() * scaleY);
        }

        float scaleX = ((GameStage) super.stage).getWidth() / background.getWidth();
        if (scaleX > 1) {
            background.setSize(background.getWidth() * scaleX, background.getHeight() * scaleX);
        }

        // Centering on the world center crops any overflow equally on both sides.
        background.setX(Constants.SCREEN_WIDTH / 2f - background.getWidth() / 2f);
        background.setY(Constants.WORLD_HEIGHT / 2f - background.getHeight() / 2f);

        stage.layer.addActor(background);

        //TITLE
        Group titleDialog = new Group();
        titleDialog.setTransform(false);

        Actor titleBackground = new AtlasImage("champions_league_atlas", "champion_title_cont");
        // How far the title art is wider than the screen, clamped at 0. Example: art 560 wide,
        // screen 480 gives 80, so the exit button's right edge lands at 560 - 40 - 10 = 510, still
        // inside the visible area.
        float minusWidth = titleBackground.getWidth() - Assets.getScreenWidth();
        if (minusWidth < 0) {
            minusWidth = 0;
        }

        Actor exitBtn = new AtlasImage("champions_league_atlas", "exit_btn");
        exitBtn.setY(titleBackground.getHeight() / 2f, Align.bottom);
        exitBtn.setX(titleBackground.getWidth() - minusWidth / 2f - 10f, Align.right);

        // Code 1 is the exit action of StartupTask.
        ButtonListeners.onClick(exitBtn, "champions_league_x_btn", new StartupTask(this, 1));

        titleDialog.addActor(titleBackground);
        titleDialog.addActor(exitBtn);

        TransformableLabel titleLabel = LabelFactory.createLabel("champions_league_enter_screen_title");
        GameMain.fitLabel(titleLabel, 345.3333f);
        titleLabel.setX(titleBackground.getWidth() / 2f - 10f, Align.bottom);
        titleLabel.setY(titleBackground.getHeight() / 2f + 7f, Align.bottom);

        titleDialog.addActor(titleLabel);

        titleDialog.setSize(titleBackground.getWidth(), titleBackground.getHeight());

        this.titleGroup = titleDialog;
        this.titleGroup.setX(Constants.SCREEN_WIDTH / 2f - this.titleGroup.getWidth() / 2f);
        // The title's top sits 8 units below the top of the 800-unit world, shifted by the
        // vertical offset and lowered by the top inset.
        this.titleGroup.setY(Assets.getOffsetY() + 800 - 8f - ScreenLayout.getTopInset(), Align.top);

        stage.layer.addActor(this.titleGroup);

        //DATA
        dataGroup = new Group();
        stage.layer.addActor(dataGroup);

        // This first panel is replaced again by whichever build*Panel() runs below.
        contentPanel = resetContent();
        stage.layer.addActor(contentPanel);

        RewardTable table = EndOfContentContest.coinsLarge;

        // The missing file means the user has never entered the contest; update() runs before
        // isExpired() so expiry is judged on fresh data.
        if (!Gdx.files.local("endOfContentContestData.json").exists()) {
            buildEnterPanel();
        } else {
            EndOfContentContest.getInstance().update();

            if (EndOfContentContest.getInstance().isExpired()) {
                buildFinishedPanel();
            } else {
                buildTimerPanel();
            }
        }

        created = true;
    }

    @Override
    public void onBack() {
        BaseScreen.showNext();
    }

    /**
     * Removes the old panel, adds a new one with transform off, then removes and re-adds dataGroup
     * so it is drawn above the panel and receives touches first. Callers assign the returned panel
     * to the field themselves.
     */
    public FeatureTask resetContent() {
        if (contentPanel != null) {
            contentPanel.remove();
            contentPanel = null;
        }

        FeatureTask contentPanel = new FeatureTask();
        contentPanel.setTransform(false);
        stage.layer.addActor(contentPanel);
        dataGroup.remove();
        stage.layer.addActor(dataGroup);

        return contentPanel;
    }

    @Override
    public void hide() {
        super.hide();

        // Only the panel's children and actions are cleared; the panel itself stays in the layer
        // until the next create() builds a new ScreenRoot.
        if (contentPanel != null) {
            contentPanel.clear();
            contentPanel = null;
        }
    }

    /**
     * Lays out the active contest: a scaled pillow with sparkles and a countdown on the left, the
     * user's rank and an optional prize row on the right, over a full-width shadow, then the
     * ranking list and play button from createDialog().
     */
    public void buildTimerPanel() {
        contentPanel = resetContent();

        Group playDialog = new Group();
        // The whole display group ignores touches; only the play button from createDialog()
        // reacts.
        playDialog.setTouchable(Touchable.disabled);
        playDialog.setTransform(false);

        AtlasImage pillow = new AtlasImage("champions_league_atlas", "pillow");
        pillow.setOrigin(Align.bottomLeft);
        // Scaling from the bottom-left keeps getWidth() and getHeight() unscaled, so later layout
        // multiplies by 0.8 by hand.
        pillow.setScale(0.8f, 0.8f);
        pillow.setY(35f);
        pillow.setX(15f);

        TeskinParticleEffectPool.PooledEffect pooledEffect = ParticlePools.sparklePool.obtain();
        EffectRenderer effectRenderer = new EffectRenderer();
        effectRenderer.setEffect(pooledEffect);
        effectRenderer.setX(pillow.getX() + 108f, Align.center);
        effectRenderer.setY(pillow.getY() + 135f, Align.center);

        Group minicontestTimer = new Group();
        minicontestTimer.setTransform(false);
        minicontestTimer.setTouchable(Touchable.disabled);

        Actor timer_b = new AtlasImage("champions_league_atlas", "timer_b");

        RegionSource timer = EndOfContentContest.getInstance().timer;
        Color fontColor = Constants.TEXT_COLOR;
        String fontName = "champions_league_timer_font";
        String shader = "HYBRID_LAYER";

        // Code 5 is passed as the countdown's callback.
        StartupTask callback = new StartupTask(this, 5);

        Actor timerlabel = new CountdownTimer(timer, fontName, fontColor, shader, callback);

        // Centers the label in the part of timer_b right of a 40-unit margin. Example: timer_b 200
        // wide, label 80 gives (200 - 40 - 80) / 2 + 40 = 80.
        timerlabel.setX((timer_b.getWidth() - 40f - timerlabel.getWidth()) / 2f + 40f, Align.left);
        timerlabel.setY(timer_b.getHeight() / 2f, Align.center);
        minicontestTimer.addActor(timer_b);
        minicontestTimer.addActor(timerlabel);
        minicontestTimer.setSize(timer_b.getWidth(), timer_b.getHeight());
        // Centers the timer under the scaled pillow, whose left edge is at x 15.
        minicontestTimer.setX(pillow.getWidth() * 0.8f / 2f + 15f, Align.center);
        minicontestTimer.setY(20f);

        playDialog.addActor(effectRenderer);
        playDialog.addActor(pillow);
        playDialog.addActor(minicontestTimer);


        // The right column starts 5 units past the scaled pillow's right edge (pillow at 15, width
        // times 0.8, plus 20).
        float startX = pillow.getWidth() * 0.8f + 20f;

        NinePatch dialogBG = GameMain.loadAtlas("champions_league_atlas").createPatch("info_cont");
        ContestantEntry userEntry = EndOfContentContest.getInstance().getUserContestant();

        RewardTable table = EndOfContentContest.getInstance().getCurrentPrize();

        Actor title = new AtlasImage("champions_league_atlas", "crown_middle");

        title.setX(startX, Align.left);
        title.setY(130f);

        // The 145.3 by 49.3 box starts at the crown's horizontal center, so the crown overlaps its
        // left half.
        Actor podiumBG = new NinePatchGroup(dialogBG, 145.3f, 49.3f);
        podiumBG.setY(title.getY());
        podiumBG.setX(title.getX(Align.center), Align.left);

        Label2 crewRevenue = LabelFactory.createLabel("champions_league_contest_active_rank_label", Constants.TEXT_COLOR, "HYBRID_LAYER");
        crewRevenue.setX(startX + 100f);
        crewRevenue.setY(190f, Align.bottom);

        Label2 revenue = LabelFactory.createLabel(userEntry.getScore().toString(), GameMain.getText("champions_league_contest_active_rank_value"), Constants.TEXT_COLOR, "HYBRID_LAYER");
        // The score is centered between the crown's right edge and the box's right edge, pulled 10
        // units left.
        revenue.setX((title.getRight() + podiumBG.getRight()) / 2f - 10f, Align.center);
        revenue.setY(podiumBG.getY(Align.center), Align.center);

        Label2 gameEnd = LabelFactory.createLabel("champions_league_contest_active_results_label", Constants.TEXT_COLOR, "HYBRID_LAYER");
        gameEnd.setX((podiumBG.getRight() + startX) / 2f, Align.center);
        gameEnd.setY(title.getY() + title.getHeight() + 20f, Align.bottom);

        // A prize row appears only when a prize exists and holds COINS_ID or HAMMER_ID; coins are
        // checked first, so a table with both shows coins.
        if (table != null) {
            Actor prize = null;

            if (table.scores.containsKey("COINS_ID")) {
                prize = new AtlasImage("champions_league_atlas", "coins_middle");
                prize.setX(startX);
                prize.setY(35f);
            } else if (table.scores.containsKey("HAMMER_ID")) {
                prize = new AtlasImage("champions_league_atlas", "hammer_middle");
                prize.setRotation(15f);
                prize.setX(startX + 35f);
                prize.setY(30f);
            }

            if (prize != null) {
                Actor prizeBG = new NinePatchGroup(dialogBG, 145.3f, 49.3f);
                prizeBG.setY(40f);
                prizeBG.setX(podiumBG.getX());

                Label2 prizeTitle = LabelFactory.createLabel("champions_league_contest_active_prize_label", Constants.TEXT_COLOR, "HYBRID_LAYER");
                prizeTitle.setX(startX + 100f);
                prizeTitle.setY(95f, Align.bottom);

                // Shows whichever value the scores map iterates first, formatted with the prize
                // template.
                Label2 prizeValue = LabelFactory.createLabel(String.valueOf(table.scores.values().toArray()[0]),
                        GameMain.getText("champions_league_contest_active_prize_value"), Constants.TEXT_COLOR, "HYBRID_LAYER");
                prizeValue.setX((prize.getRight() + prizeBG.getRight()) / 2f - 10f, Align.center);
                prizeValue.setY(prizeBG.getY(Align.center), Align.center);
                prizeValue.setAlignment(Align.center);

                playDialog.addActor(prizeBG);
                playDialog.addActor(prize);
                playDialog.addActor(prizeTitle);
                playDialog.addActor(prizeValue);
            }
        }

        // The rank row is added after the prize row, so it draws above it.
        playDialog.addActor(podiumBG);
        playDialog.addActor(title);
        playDialog.addActor(gameEnd);
        playDialog.addActor(crewRevenue);
        playDialog.addActor(revenue);

        // Width ends at the rank box; height takes the taller of the pillow and the sparkle
        // effect.
        playDialog.setSize(podiumBG.getRight(), Math.max(pillow.getTop(), effectRenderer.getTop()));


        Group dialogGroup = new Group();

        NinePatch shadow = GameMain.loadAtlas("champions_league_atlas").createPatch("middle_shadow");
        float value = Assets.getScreenWidth();
        // Shadow height is the scaled pillow height plus its 35-unit y, spanning the full screen
        // width.
        float value1 = (pillow.getHeight() * 0.8f) + 35f;
        Actor shadowBG = new NinePatchGroup(shadow, value, value1);
        shadowBG.setY(0, Align.bottom);
        shadowBG.setX(0, Align.left);

        playDialog.setX(shadowBG.getWidth() / 2f, Align.center);

        dialogGroup.setSize(shadowBG.getWidth(), shadowBG.getHeight());
        dialogGroup.addActor(shadowBG);
        dialogGroup.addActor(playDialog);
        // 480 is the world width, so the group is centered at x 240.
        dialogGroup.setX(480 / 2f, Align.center);
        dialogGroup.setY(titleGroup.getY(Align.bottom), Align.top);

        // The list fills the space from this dialog's bottom down to the floor; code 0 starts
        // play.
        Actor playButton = createDialog(dialogGroup.getY(), "champions_league_contest_active_play_btn", new StartupTask(this, 0), 0);
        // Placed at the negative offsets so its origin is the visible bottom-left; createDialog()
        // adds getOffsetY() back for the list top.
        playButton.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());

        contentPanel.addActor(dialogGroup);
        contentPanel.addActor(playButton);
    }

    public void buildFinishedPanel() {
        // Refreshed before getCurrentPrize() decides which button to show.
        EndOfContentContest.getInstance().update();

        contentPanel = resetContent();

        Group finishedDialog = new Group();

        Actor finishedTitle = new AtlasImage("champions_league_atlas", "coins_pale");
        TeskinParticleEffectPool.PooledEffect pooledEffect = ParticlePools.sparklePool.obtain();
        EffectRenderer effectRenderer = new EffectRenderer();
        effectRenderer.setEffect(pooledEffect);
        // The sparkle sits at fixed offsets from the coins art's origin.
        effectRenderer.setX(finishedTitle.getX() + 285f, Align.center);
        effectRenderer.setY(finishedTitle.getY() + 195f, Align.center);

        finishedDialog.addActor(effectRenderer);
        finishedDialog.addActor(finishedTitle);
        finishedDialog.setSize(Math.max(effectRenderer.getRight(), finishedTitle.getRight()), finishedTitle.getTop());

        finishedDialog.setX(480 / 2f, Align.center);
        finishedDialog.setY(titleGroup.getY(Align.bottom), Align.top);

        Actor timer = new AtlasImage("champions_league_atlas", "timer_a");
        // The timer badge is centered on the dialog's bottom edge, so half of it hangs over the
        // list below.
        timer.setY(finishedDialog.getY(Align.bottom), Align.center);
        timer.setX(finishedDialog.getX(Align.center), Align.center);

        Color fontColor = Constants.TEXT_COLOR;
        Label2 timerLabel = LabelFactory.createLabel("champions_league_contest_finished_timer_text", fontColor, "HYBRID_LAYER");

        timerLabel.setAlignment(Align.center);

        timerLabel.setX(timer.getX() + 55f, Align.left);
        timerLabel.setY(timer.getY(Align.center), Align.center);

        Actor claim = null;
        float panelY = finishedDialog.getY();

        // With a prize pending the button claims it through ActionTask(17); otherwise it finishes
        // through StartupTask code 2. Both lengthen the list by half the badge height.
        if (EndOfContentContest.getInstance().getCurrentPrize() != null) {
            claim = createDialog(finishedDialog.getY(), "champions_league_contest_finished_claim_btn", new ActionTask(17), timer.getHeight() / 2f);
        } else {
            claim = createDialog(finishedDialog.getY(), "champions_league_contest_finished_finish_btn", new StartupTask(this, 2), timer.getHeight() / 2f);
        }

        claim.setX(-Assets.getOffsetX());
        // The returned group is offsetY + panelY tall, so aligning its top to panelY puts its
        // bottom at -offsetY, the visible bottom.
        claim.setY(panelY, Align.top);

        contentPanel.addActor(claim);
        contentPanel.addActor(finishedDialog);
        contentPanel.addActor(timer);
        contentPanel.addActor(timerLabel);
    }

    /**
     * Lays out the invitation: a sparkling crown on a pedestal, a text line and a button stacked
     * upward from y 0, centered between the visible bottom and the title.
     */
    public void buildEnterPanel() {
        contentPanel = resetContent();

        Actor crown = new AtlasImage("champions_league_atlas", "pedestal_with_crown");

        TeskinParticleEffectPool.PooledEffect pooledEffect = ParticlePools.sparklePool.obtain();
        EffectRenderer effectRenderer = new EffectRenderer();
        effectRenderer.setEffect(pooledEffect);

        Color fontColor = Constants.TEXT_COLOR;
        Label2 enterLabel = LabelFactory.createLabel("champions_league_enter_screen_text", fontColor, "HYBRID_LAYER");

        enterLabel.setAlignment(Align.center);

        ScalableNonTransformableGroup btn = new ScalableNonTransformableGroup();

        GameMain main = GameMain.instance;

        TransformableLabel btnLabel = LabelFactory.createLabel("champions_league_enter_screen_btn");

        Actor yellowBcgnd = new AtlasImage("champions_league_atlas", "yellow_btn");

        yellowBcgnd.setY(0, Align.bottom);
        yellowBcgnd.setX(0, Align.left);

        btnLabel.setAlignment(Align.center);
        btnLabel.setX(yellowBcgnd.getWidth() / 2f, Align.center);
        // Works out to half the button height plus 15.
        btnLabel.setY(yellowBcgnd.getHeight() / 2f - 1 * -10.0f + 5.0f, Align.center);

        btn.addActor(yellowBcgnd);
        btn.addActor(btnLabel);
        btn.setSize(yellowBcgnd.getWidth(), yellowBcgnd.getHeight());

        // Code 3 enters the contest.
        ButtonListeners.onClick(btn, "champions_league_enter_screen_btn", new StartupTask(this, 3));

        // Y positions are stacked first, then everything is centered horizontally on the crown
        enterLabel.setY(btn.getTop() + 10f, Align.bottom);
        crown.setY(enterLabel.getTop() + 10f, Align.bottom);

        btn.setX(crown.getWidth() / 2f, Align.center);
        enterLabel.setX(crown.getWidth() / 2f, Align.center);
        effectRenderer.setX(crown.getX() + 283.3f, Align.center);
        effectRenderer.setY(crown.getY() + 324.3f, Align.center);

        Group enterDialog = new Group();
        enterDialog.addActor(btn);
        enterDialog.addActor(enterLabel);
        enterDialog.addActor(effectRenderer);
        enterDialog.addActor(crown);
        enterDialog.setSize(crown.getWidth(), Math.max(crown.getTop(), effectRenderer.getTop()));
        enterDialog.setX(480 / 2f, Align.center);

        // The free band runs from the visible bottom, above the inset and the banner when one is
        // shown with ads on, up to the title's bottom. Example: start 0 and end 700 center the
        // dialog at 350.
        float start = -Assets.getOffsetY() + ScreenLayout.getBottomInset();
        float bannerHeight = ScreenLayout.getBannerHeight();
        if (!GameMain.getProfile().isAdsRemoved() && GameMain.getProfile().bannerShown) {
            start += bannerHeight;
        }
        float end = titleGroup.getY(Align.bottom);

        float middle = (end - start) / 2f;

        enterDialog.setY(start + middle, Align.center);

        contentPanel.addActor(enterDialog);
        stage.layer.addActor(contentPanel);
    }

    /**
     * y is the world y of the list's top. The group's origin is placed at the visible bottom by
     * callers, so getOffsetY() is added back to turn y into a local height.
     */
    public static Group createDialog(float y, String caution, Runnable callback, float offset) {
        Group dialogGroup = new Group();
        dialogGroup.setTransform(false);

        float startDialog = Assets.getOffsetY() + y;

        //FLOOR
        float bannerHeight = ScreenLayout.getBannerHeight();
        // The floor is the bottom inset plus 95 units, plus the banner height whenever ads are not
        // removed, whether or not a banner is shown.
        float showAdds = ScreenLayout.getBottomInset() + 95f;
        float bottomPadding = 0;
        if (!GameMain.getProfile().isAdsRemoved()) {
            bottomPadding = showAdds + bannerHeight;
        } else {
            bottomPadding = showAdds;
        }

        String atlas = "champions_league_atlas";
        NinePatch dialogBG = GameMain.loadAtlas(atlas).createPatch("bottom_panel");

        float width = Assets.getScreenWidth();
        Actor floor = new NinePatchGroup(dialogBG, width, bottomPadding);

        //BUTTON
        ScalableNonTransformableGroup playBtn = new ScalableNonTransformableGroup();

        NinePatch yellowButton = Assets.uiAtlas.createPatch("action_button");
        TransformableLabel playBtnLabel = LabelFactory.createLabel(caution);

        float btnW = 200f;
        float btnH = 0;
        Actor yellowBcgnd = new NinePatchGroup(yellowButton, btnW, btnH);

        yellowBcgnd.setY(0, Align.bottom);
        yellowBcgnd.setX(0, Align.left);

        playBtnLabel.setAlignment(Align.center);
        playBtnLabel.setX(yellowBcgnd.getWidth() / 2f, Align.center);
        playBtnLabel.setY(yellowBcgnd.getHeight() / 2f - 1 * -10.0f, Align.center);

        playBtn.addActor(yellowBcgnd);
        playBtn.addActor(playBtnLabel);
        playBtn.setSize(yellowBcgnd.getWidth(), yellowBcgnd.getHeight());
        playBtn.setX(floor.getX(Align.center), Align.center);
        // The button's top sits 16 units below the floor's top, centered across the floor.
        playBtn.setY(floor.getTop() - 16f, Align.top);
        ButtonListeners.onClick(playBtn, caution, new RunnableTask(callback, 1));

        //LIST
        FriendsList friendsList = new FriendsList(EndOfContentContest.getInstance());
        // offset lengthens the list so rows are not hidden under content overlapping its top.
        friendsList.setSize(friendsList.getWidth(), friendsList.getHeight() + offset);

        float g = friendsList.getHeight();
        // The pane fills the gap between the floor and startDialog, or less when the list is
        // shorter, and listStart keeps its top at startDialog. Example: startDialog 600, floor top
        // 150, list 900 gives a 450 pane at y 150; a 300 list gives a 300 pane at y 300.
        float maxHeight = startDialog - floor.getTop();
        float scrollPainHeight = Math.min(maxHeight, g);

        float listStart = maxHeight - scrollPainHeight + floor.getTop();

        ScrollPane scrollPane = new ScrollPane(friendsList);
        scrollPane.setHeight(scrollPainHeight);
        scrollPane.setWidth(friendsList.getWidth());
        scrollPane.setY(listStart, Align.bottom);
        scrollPane.setX(floor.getWidth() / 2f, Align.center);

        // The list holds 20 rows; scroll so the user's placement is visible
        int position = EndOfContentContest.getInstance().getUserPlacement();
        float https = friendsList.getHeight() / 20f;
        // Scrolls only when the user's row lies below the visible part. Example: 20 rows of 50 in
        // a 450 pane gives i = 9 visible rows and s = 4; placement 12 becomes 16, so i = 16 and
        // the target starts (20 - 16) * 50 = 200 units above the list's bottom. Placements past 20
        // clamp i to 20.
        if (position * https > scrollPainHeight) {
            int i = (int) (scrollPainHeight / https);

            int s = i / 2;

            position = s + position;

            if (position >= i) {
                if (position > 20) {
                    i = 20;
                } else {
                    i = position;
                }
            }

            scrollPane.scrollTo(0, (20 - i) * https, friendsList.getWidth(), friendsList.getHeight());
        }
        // Jumps the pane straight to its target scroll instead of animating there.
        scrollPane.updateVisualScroll();

        // The floor is added after the pane, so it draws over the list's lower edge.
        dialogGroup.addActor(scrollPane);
        dialogGroup.addActor(floor);
        dialogGroup.addActor(playBtn);

        dialogGroup.setSize(Assets.getScreenWidth(), startDialog);

        return dialogGroup;
    }

}
