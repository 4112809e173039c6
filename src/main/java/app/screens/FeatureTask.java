package app.screens;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The Champions League screen's content panel (enter, timer or finished panel). Each build
 * replaces it through ChampionsLeagueScreen.resetContent.
 */
public final class FeatureTask extends Group {
}
