/*
 * Sets up the two-page horizontal swiper with the home GamePage first, shifts it by the negative
 * screen offsets, and caches the slide experiment flag.
 */
package app.screens2;

import app.assets.Assets;
import app.experiment.ExperimentHandler;
import app.menu.MainMenuScreen;

/**
 * Game Swiper Allows to scroll horizontally through the game's screens.
 */
public final class GameSwiper extends PageSwiper {

    public GameSwiper(MainMenuScreen mainMenu) {
        super(new PageFactory[]{
                (PageFactory) () -> new GamePage(mainMenu),
                new com.yandex.div2.f_2(5)
        });

        setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());

    }

    public static Boolean slideActiveCache;

    public static boolean isSlideActive() {
        if (slideActiveCache == null) {
            // Read once from the experiment override, with false as the default; the static cache
            // keeps that value for the rest of the process.
            slideActiveCache = (boolean) (Boolean) ExperimentHandler.getInstance().overrideValue(Boolean.FALSE, "window_slide_is_active");
        }
        return slideActiveCache;
    }

    public final GamePage getGamePage() {
        // The PageSwiper constructor always builds page 0 from the GamePage factory, so this cast
        // does not meet null.
        return (GamePage) pages[0];
    }
}
