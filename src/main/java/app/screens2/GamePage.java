/*
 * Builds the home page shown first in the swiper. When the end-of-content contest is off, it
 * places the current area's board in the screen centre, restarts each cell's background animation
 * and replays the result steps of flagged items; otherwise it shows a BackgroundScene. A GameHud
 * on top holds the Play button and the event list, and lays out the optional area, quests and
 * tournament buttons from the bottom panel's position. Every actor goes through
 * SwipePage.addActor, so it lands in the gated content group.
 */
package app.screens2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;

import app.assets.Assets;
import app.contest.BackgroundScene;
import app.contest.EndOfContentContest;
import app.hud.AreaButton;
import app.hud.TournamentButton;
import app.hud.ListPanel;
import app.menu.MainMenuScreen;
import app.menu.PlayButton;
import app.scene.effects.BaseGroup;
import app.scene.effects.ContainerGroup;
import app.text.Label2;
import area.AreaBoard;
import area.AreaMapController;
import area.AreaRegistry;
import app.tournament.TournamentState;
import quests.QuestsButton;

/**
 * Default home page.
 */
public final class GamePage extends SwipePage {
    public BaseGroup content2;
    public GameHud hud;

    public GamePage(MainMenuScreen mainMenu) {

        if (!EndOfContentContest.isActive()) {
            AreaRegistry.AreaData[] areas = AreaRegistry.getInstance().areas;
            int areaNumber = AreaMapController.getInstance().currentAreaIndex();

            // currentAreaIndex has to be a valid index into areas, or the array access throws.
            AreaBoard board = areas[areaNumber].createBoard();
            content2 = board;

            content2.setPosition(Assets.getScreenWidth() / 2, Assets.getScreenHeight() / 2, Align.center);

            for (int i = 0; i < board.cellActors.size(); i++) {
                // Tracks are cleared before play so each cell starts its background animation with
                // no earlier track left.
                board.cellActors.get(i).animation.clearTracks();
                board.cellActors.get(i).play(board.getBackgroundName(), 0, 0, false);
            }
            // Item flags are read 11 times, including once more when i is 10 before the break.
            // Steps play only for flagged indices 0 to 9, so resultSteps needs at least 10
            // entries.
            for (int i = 0; ; i++) {
                board.itemFlags = areas[areaNumber].getItemFlags();
                if (i >= 10)
                    break;
                if (board.itemFlags.isSet(i))
                    AreaBoard.playStep(board.resultSteps[i], 0.0f);
            }
        } else {
            BackgroundScene video = new BackgroundScene();
            content2 = video;
        }

        hud = new GameHud(mainMenu);

        addActor(content2);
        addActor(hud);
    }

    public static final class GameHud extends ContainerGroup {

        public AreaButton areaButton;
        public MainMenuScreen menu;
        public PlayButton playButton;
        public ListPanel eventComps;
        public QuestsButton questsButton;
        public TournamentButton tournamentButton;

        public GameHud(MainMenuScreen menu) {
            setTransform(false);
            this.menu = menu;

            playButton = new PlayButton();
            addActor(playButton);
            children.put("PLAY_BTN", playButton);

            eventComps = new ListPanel();
            addActor(eventComps);
            children.put("EVENT_COMPS", eventComps);

            layoutButtons();
        }

        @Override
        public final void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            Label2.drawLayer(batch, "main");
        }

        /**
         * Lays out the bottom-row buttons: Play (plus the area button when not in end-of-content contest).
         */
        public final void layoutButtons() {
            // getBottomPanelY leaves out the screen offset, so it is added back here. That y is
            // the bottom panel's top edge, which puts the buttons 30 units above the panel.
            float bottom = Assets.getOffsetY() + menu.getBottomPanelY() + 30;

            if (!EndOfContentContest.isActive()) {
                if (areaButton == null) {
                    areaButton = new AreaButton();

                    // Inserted before the Play button, so it comes earlier in child order and
                    // draws beneath it.
                    addActorBefore(playButton, areaButton);
                    children.put("AREA_BTN", areaButton);
                }

                // The free width of a 480-wide layout is split into three equal gaps. Example:
                // Play at 220 and the area button at 100 leave 160, so each gap is about 53.3; on
                // a 480-wide screen Play starts near 53.3 and the area button near 326.7, leaving
                // 53.3 at the right edge.
                float areaBtnPadding = 480 - playButton.getWidth() - areaButton.getWidth();
                float middle = areaButton.getWidth() + playButton.getWidth();
                float areaSpace = areaBtnPadding / 3;
                playButton.setPosition(Assets.getScreenWidth() / 2 - (middle + areaSpace) / 2, bottom);
                areaButton.setPosition(playButton.getRight() + areaSpace, bottom);

            } else {
                // Drops the area button when the contest turns on after the button was made, so a
                // later layout builds a fresh one.
                if (areaButton != null) {
                    areaButton.remove();
                    children.remove("AREA_BTN");
                    areaButton = null;
                }
                // When Play is alone, it is centred by its bottom-centre point.
                playButton.setPosition(Assets.getScreenWidth() / 2, bottom, Align.bottom);
            }

            // Above the play button: quests from their level on, and the PvP rooms while the
            // tournament is on.
            if (questsButton == null && QuestsButton.isUnlocked()) {
                // Each of these buttons is created once and kept; neither is removed if the unlock
                // or the tournament state later turns off.
                questsButton = new QuestsButton();
                addActor(questsButton);
                children.put("QUESTS_BTN", questsButton);
            }
            if (tournamentButton == null && TournamentState.isEnabled()) {
                tournamentButton = new TournamentButton();
                addActor(tournamentButton);
                children.put("TOURNAMENT_BTN", tournamentButton);
            }
            // Both buttons sit 20 units above the top of Play, 90 units either side of the screen
            // centre, anchored by their bottom centre.
            float above = playButton.getTop() + 20;
            if (questsButton != null) {
                questsButton.setPosition(Assets.getScreenWidth() / 2 - 90, above, Align.bottom);
            }
            if (tournamentButton != null) {
                tournamentButton.setPosition(Assets.getScreenWidth() / 2 + 90, above, Align.bottom);
            }
        }

        @Override
        public final void reset() {
            super.reset();
            // Running the layout again picks up any contest, unlock or tournament changes since
            // the last layout.
            layoutButtons();
        }


    }
}
