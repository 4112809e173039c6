/*
 * Shows a splash with a full-screen background, a planet image and a localized loading label, then
 * runs a callback after about one second. showWithCallback creates the single instance on first
 * use or shows it again, swaps the label for the current language and resets the timer and flags.
 * render then flushes analytics once unless the app version equals Constants.SKIP_FLUSH_VERSION,
 * and calls onFinished once elapsed passes one second.
 */
package app.platform;

import analytics.AnalyticsManager;
import app.assets.Assets;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.image.ScaledImage2;
import app.platform2.Localization;
import app.platform2.ScreenLayout;
import app.screens.BaseScreen2;
import app.stage2.GameStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zentafen.three.game.GameMain;

public final class SplashScreen
extends BaseScreen2 {
    public static SplashScreen instance;
    public Runnable onFinished;
    public float elapsed;
    public boolean finished;
    public boolean versionChecked;
    public AtlasImage progressLabel;

    public static void showWithCallback(Runnable onFinished) {
        SplashScreen splash;
        if (instance == null) {
            instance = new SplashScreen();
            GameMain.instance.setScreenWithBatch(instance);
        } else {
            GameMain.instance.setScreen(instance);
        }
        splash = instance;
        // Reuses the label built in create, replacing only its region, taken from the main atlas
        // when that is loaded and from the local atlas otherwise.
        if (Assets.atlas != null) {
            splash.progressLabel.setDrawable(new TextureRegionDrawable(Assets.atlas.findRegion(Localization.instance.getString("loading_txt_reg"))));
        } else {
            splash.progressLabel.setDrawable(new TextureRegionDrawable(Assets.localAtlas.findRegion(Localization.instance.getString("loading_txt_reg"))));
        }
        // Resetting these flags lets the same instance run a new callback each time it is shown.
        splash.finished = false;
        splash.versionChecked = false;
        splash.onFinished = onFinished;
        splash.elapsed = 0.0f;
    }

    @Override
    public final void create() {
        Texture texture = GameMain.loadTexture("loading_screen.jpg");
        Texture.TextureFilter textureFilter = Texture.TextureFilter.Linear;
        texture.setFilter(textureFilter, textureFilter);
        Image bg = new Image(texture);
        // The background is only scaled up, first to the stage height and then to its width,
        // keeping its aspect ratio, and is then centred.
        float sx = ((GameStage)this.stage).getHeight() / bg.getHeight();
        if (sx > 1.0f) {
            bg.setSize(bg.getWidth() * sx, bg.getHeight() * sx);
        }
        if ((sx = ((GameStage)this.stage).getWidth() / bg.getWidth()) > 1.0f) {
            bg.setSize(bg.getWidth() * sx, bg.getHeight() * sx);
        }
        bg.setX(Constants.SCREEN_WIDTH / 2.0f - bg.getWidth() / 2.0f);
        bg.setY(Constants.WORLD_HEIGHT / 2.0f - bg.getHeight() / 2.0f);
        this.stage.addActor(bg);
        Texture planetTex = GameMain.getTexture("jewels_planet");
        Texture.TextureFilter textureFilter2 = Texture.TextureFilter.Linear;
        Texture.TextureFilter textureFilter3 = Texture.TextureFilter.Linear;
        planetTex.setFilter(textureFilter2, textureFilter3);
        ScaledImage2 planetImg = new ScaledImage2(new TextureRegion(planetTex), 0.67f);
        float centerX = 240;
        // The planet, at 0.67 scale, is centred on x 240 with its centre 80 units above y 400.
        planetImg.setPosition(centerX - planetImg.getWidth() / 2.0f + 0.0f, 400 - planetImg.getHeight() / 2.0f - -80.0f);
        this.addContent(planetImg);
        // The label sits 50 units above the banner while one shows, else 50 above the bottom.
        float labelY = ScreenLayout.getBottomOffset() - ScreenLayout.getBottomInset() + 50.0f;
        if (Assets.atlas != null) {
            this.progressLabel = new AtlasImage(Assets.atlas, GameMain.translateKey("loading_txt_reg"));
        } else {
            this.progressLabel = new AtlasImage(Assets.localAtlas, GameMain.translateKey("loading_txt_reg"));
        }
        this.progressLabel.setPosition(centerX - this.progressLabel.getWidth() / 2.0f + 0.0f, labelY);
        this.addContent(this.progressLabel);
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        // Nothing happens until a callback is set, and it runs only once per show.
        if (!this.finished && this.onFinished != null) {
            if (!this.versionChecked) {
                this.versionChecked = true;
                if (Gdx.app.getVersion() != Constants.SKIP_FLUSH_VERSION) {
                    AnalyticsManager.getInstance().flush();
                }
            }
            // elapsed grows only after this check, so the callback fires on the first frame whose
            // earlier frames add up to more than 1 s; at 60 fps that is the 62nd frame.
            if (this.elapsed > 1.0f) {
                this.finished = true;
                this.onFinished.run();
            }
        }
        this.elapsed += delta;
    }

    @Override
    public final void show() {
        super.show();
        // Showing the screen again restarts the one-second wait.
        this.elapsed = 0.0f;
    }
}
