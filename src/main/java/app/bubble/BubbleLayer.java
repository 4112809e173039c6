/*
 * Board-sized scene2d layer that holds a gem group, a coral group, a list of gem candidates, a
 * queue of pending type ints and a slot order. clearGroup hands a group's gems back to the Gem
 * pool.
 */
package app.bubble;

import config.BoardConfig;
import app.gamecore.Constants;
import app.ui.Resettable;

import board.BoardGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import java.util.LinkedList;

public final class BubbleLayer extends Resettable {
	
	public final BoardGroup board;
	public final Group gemGroup;
	public final Group coralGroup;
	public final Array<Gem> candidates;
	public final LinkedList<Integer> pendingTypes;
	public final int[] order;

	public BubbleLayer(BoardGroup boardGroup) {
		this.setTransform(false);
		this.board = boardGroup;
		this.setSize(Constants.boardSize, Constants.boardSize);
		
		this.gemGroup = new Group();
		this.gemGroup.setTransform(false);
		this.gemGroup.setSize(Constants.boardSize, Constants.boardSize);
		
		this.coralGroup = new Group();
		this.coralGroup.setTransform(false);
		this.coralGroup.setSize(Constants.boardSize, Constants.boardSize);
		
		BoardConfig.BoardDefaults limits = BoardConfig.defaults;
		// Unordered array, so a removal may swap elements. It starts with capacity 99 and is
		// backed by a Gem[].
		this.candidates = new Array<Gem>(false, 99, Gem.class);
		
		this.addActor(this.gemGroup);
		
		this.pendingTypes = new LinkedList<Integer>();
		this.order = new int[game.data.LevelData.slotCount];
		// Starts as the identity order 0, 1, …, slotCount-1.
		for (int i = 0; i < game.data.LevelData.slotCount; i++) {
			this.order[i] = i;
		}
	}

	public static void clearGroup(Group group) {
		BoardConfig.BoardDefaults limits = BoardConfig.defaults;
		// Fetches or creates the global Gem pool, capped at 99 free gems, before any gem is freed
		// into it.
		Pools.get(Gem.class, 99);
		final Array<Actor> children = group.getChildren();
		while(children.size > 0) {
			// Always frees index 0, so the loop ends only if freeing a gem also removes it from
			// the group. A child that is not a Gem throws ClassCastException.
			Pools.free((Gem)children.get(0));
		}
	}
}
