/*
 * Builds a race result popup from the contestants of RaceHandler.beginRace: one row per entry with
 * a medal, a place number, an avatar, a name and a score, where the user's row uses a different
 * container patch. The first-place row also gets a finish line, a finish icon and coin prize
 * labels. Rows are stacked downward inside a 380x400 shelf, with a description label above and a
 * ModeGroup on top. After the content is centered, an exit button is added that runs deferred
 * action 6. Dismissing the popup ends the race.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import app.contest.ContestantEntry;
import app.gamecore.Constants;
import app.image.AtlasImage;
import app.platform2.LabelFactory;
import app.popup3.NinePatchGroup;
import app.race.RaceContest;
import app.race.RaceHandler;
import app.ui.DeferredAction;
import app.input.ButtonListeners;
import app.text.Label2;
import widgets.ModeGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class RaceLosePopup extends QueuedPopup {
	/**
	 * Selects the first value of the coin reward map.
	 */
	public static final int DEFAULT_INDEX = 0;
	
	/**
	 * Both patches are loaded in buildUi, and each row picks one by contestant class.
	 */
	public NinePatch userContainer;
	public NinePatch rivalContainer;


	@Override
	public final void draw(final Batch batch, final float parentAlpha) {
		super.draw(batch, parentAlpha);
		Label2.drawLayer(batch, "PopupAbs");
	}

	@Override
	public final void onDismiss() {
		super.onDismiss();
		RaceHandler.endRace();
	}

	@Override
	public final void buildUi(Group content) {
		
		ModeGroup top = new ModeGroup();
		final Group middle = new Group();
		
		final List<AtlasImage> avatars = new LinkedList<AtlasImage>();
		final List<Actor> actors = new LinkedList<Actor>();
		
		NinePatch containingPopup = GameMain.loadAtlas("champions_league_atlas").createPatch("turquoise_popup");
		userContainer = GameMain.loadAtlas("champions_league_atlas").createPatch("turquoise_container_with_frame");
		rivalContainer = GameMain.loadAtlas("champions_league_atlas").createPatch("dark_turquoise_container_with_frame");
		
		final Actor middleShelf = new NinePatchGroup(containingPopup, 380, 400);
		
		AtlasImage medal;
		ContestantEntry racer;
		// lastpos is the top edge of the next row; it starts 25 px below the shelf's top.
		float lastpos = middleShelf.getHeight() - 25;
		ArrayList<ContestantEntry> contestantsByRank = RaceHandler.beginRace().contestants;
		// Rows are built from the last index down. placeNumber = 5 - i maps index 4 to place 1 at
		// the top and index 0 to place 5.
		for(int i = contestantsByRank.size()-1; i>= 0; i--) {
			racer = contestantsByRank.get(i);
			
			int placeNumber = 5 - i;
			// The class is compared exactly, so only a plain UserContestant gets the user
			// container.
			NinePatch placeContainer =  racer.getContestant().getClass() == UserContestant.class ? userContainer : rivalContainer;
			
			Actor container = new NinePatchGroup(placeContainer, 360, 0);
			
			String medalTexture;
			// Places 1 to 3 get gold, silver and bronze; every other place gets the simple medal.
			switch (placeNumber) {
	            case 1:  medalTexture = "golden_medal";
                         break;
	            case 2:  medalTexture = "silver_medal";
						break;
	            case 3:  medalTexture = "bronze_medal";
						break;
	            default: medalTexture = "simple_medal";
	            			break;
			}
			
			medal = new AtlasImage("champions_league_atlas", medalTexture);
			AtlasImage contestantAvatar = new AtlasImage(GameMain.getAtlas("avatars"), racer.getContestant().getRegion());
			contestantAvatar.rescale(0.37777779f);  
			System.out.println("avatar  w = " + contestantAvatar.getWidth() + "  h = "+ contestantAvatar.getHeight());
			Label2 racerName = LabelFactory.createLabel(racer.getContestant().getName(), GameMain.getText("race_lose_popup_racer_name"), Constants.TEXT_COLOR, "PopupAbs");
			Label2 racerScore = LabelFactory.createLabel(GameMain.formatText("race_lose_popup_racer_score", racer.getScore(), 15), GameMain.getText("race_lose_popup_racer_score"), Constants.TEXT_COLOR, "PopupAbs");
			Label2 racertPlace = LabelFactory.createLabel(String.valueOf(placeNumber), GameMain.getText("race_lose_popup_racer_rank"), Constants.TEXT_COLOR, "PopupAbs");
			
			container.setPosition(10, lastpos, Align.topLeft);
			medal.setPosition(container.getX() + 18, container.getY(Align.center), Align.center);
			racertPlace.setPosition(medal.getX(Align.center) - 1.5f, medal.getY(Align.center) + 2, Align.center);
			contestantAvatar.setPosition(container.getX() + 57, container.getY(Align.center), Align.center);
			// The name's bottom and the score's top both sit on the row's vertical center, so the
			// name is above the midline and the score below it.
			racerName.setPosition(container.getX() + 88, container.getY(Align.center), Align.bottomLeft);
			racerScore.setPosition(container.getX() + 88, container.getY(Align.center), Align.topLeft);
			
			// Avatars are added to middle before the containers and labels, so those draw over
			// them.
			avatars.add(contestantAvatar);
			actors.add(container);
			actors.add(medal);
			actors.add(racertPlace);
			actors.add(racerName);
			actors.add(racerScore);
			
			if (placeNumber == 1) {
				final Actor middleLine = new AtlasImage("champions_league_atlas", "finish_line_for_container");
				final Actor coinsPile = new AtlasImage("champions_league_atlas", "small_pile_coins");
				// The amount is the first value in the reward map's iteration order.
				final Actor coinsAmount = LabelFactory.createLabel(String.valueOf(RaceContest.COINS_REWARD.scores.values().toArray()[DEFAULT_INDEX]), GameMain.getText("race_lose_popup_prize_coins_amount"), Constants.TEXT_COLOR, "PopupAbs");
				final Actor smallFlagIcon = new AtlasImage("champions_league_atlas", "small_flags");
				final Actor finishIcon = new AtlasImage("champions_league_atlas", "finish_icon");
				final Label2 prizeLabel = LabelFactory.createLabel("race_lose_popup_prize", Constants.TEXT_COLOR, "PopupAbs");
				final Label2 finishLabel = LabelFactory.createLabel("race_lose_popup_finish", Constants.TEXT_COLOR, "PopupAbs");
				
				// The coin pile is right-aligned to the row's edge, and the finish line's
				// top-right corner sits at the pile's left edge and at the row's top.
				coinsPile.setPosition(container.getRight(), container.getY(Align.center), Align.right);
				middleLine.setPosition(coinsPile.getX(), lastpos, Align.top | Align.right);
				coinsAmount.setPosition(coinsPile.getX() + 48, coinsPile.getY() + 11.5f, Align.center);
				finishIcon.setPosition(middleLine.getX(Align.center), middleLine.getTop() - 10, Align.bottom);
				// The flags and prize label sit above the row, over the coin amount.
				smallFlagIcon.setPosition(coinsAmount.getX(Align.center), container.getTop() + 25, Align.bottom);
				finishLabel.setPosition(finishIcon.getX(Align.center), finishIcon.getTop() - 2, Align.top);
				prizeLabel.setPosition(smallFlagIcon.getX(Align.center), container.getTop(), Align.bottom);
				
				actors.add(coinsPile);
				actors.add(middleLine);
				actors.add(coinsAmount);
				actors.add(smallFlagIcon);
				actors.add(finishIcon);
				actors.add(finishLabel);
				actors.add(prizeLabel);
				
				// A name that runs past the finish line is fitted to the width from its left edge
				// to 5 px before the line. For a name at x 98 and a line at x 260 the width is
				// 157. It is then put back at its old position and added again at the end of the
				// list.
				if(racerName.getRight() > middleLine.getX()) {
					final float x = racerName.getX();
					final float y = racerName.getY();
					racerName.setPosition(0,0);
					actors.remove(racerName);
					GameMain.fitLabel(racerName, middleLine.getX() - x - 5 );
					racerName.setPosition(x, y);
					actors.add(racerName);
				}
				
			}
			
			// The next row starts 10 px below this row's bottom.
			lastpos = container.getY() - 10;
		}
		
		middle.addActor(middleShelf);
		
		for (Actor actor: avatars) {
			middle.addActor(actor);
		}
		
		for (Actor actor: actors) {
			middle.addActor(actor);
		}
		
		final Label2 bottom = LabelFactory.createLabel("race_lose_popup_description", Constants.TEXT_COLOR, "PopupAbs");
		// 1 is Align.center.
		bottom.setAlignment(1);
		middle.setSize(380, 400);
		
		content.addActor(top);
		content.addActor(middle);
		content.addActor(bottom);
		
		// middle is centered on top's width, and the description sits 35 px above the shelf.
		middle.setX(top.getWidth() / 2, Align.center);
		bottom.setPosition(top.getWidth() / 2, middle.getTop() + 35, Align.bottom);
		
		// top is placed 15 px below the description's top, so the two overlap; content then spans
		// top's width and reaches top's top.
		top.setY(bottom.getTop() - 15f);
		content.setSize(top.getWidth(), top.getTop());
		centerGroup(content);
		content.setOrigin(Align.center);

//		 exit_btn
		final Actor exitButton = new AtlasImage("champions_league_atlas", "exit_btn");
        // This runs after centerGroup, so subtracting content.getX() puts the button's right edge
        // at 470 px in the parent's coordinates. For a content x of 50, the local x is 420.
        exitButton.setPosition(-content.getX() + 480 - 10, top.getTop() - 20, Align.right | Align.top);
        content.addActor(exitButton);
		// A click runs the deferred action with code 6 on this popup.
		ButtonListeners.onClick(exitButton, new DeferredAction(this, 6));
	}	
}
