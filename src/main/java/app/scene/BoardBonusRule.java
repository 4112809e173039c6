/*
 * Wires multi-cell board pieces together once their cells exist. Each rule has a fixed kind, and
 * when enabled its onTile looks for one upperState value, builds a single shared model on that
 * anchor cell and hands the same object to neighbouring cells. Kinds 0, 1 and the default cover
 * the anchor plus the cells at column+1, row+1 and both; kind 2 pairs the anchor with the cell at
 * row+1 and kind 3 with the cell at column+1. linkNeighbors does the sharing for kinds 0, 2 and 3
 * and must run after the anchor's model is set, since it copies that reference.
 */
package app.scene;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import app.popup3.NinePatchGroup;
import app.assets.Assets;
import basket.BasketItem;
import basket.ItemBasket;
import game.data.Buffer;
import game.data.Typed;
import config.BoardConfig;
import rocket.RocketCluster;

public final class BoardBonusRule implements TileListener {

	/**
	 * One lazily created rule per piece type; RocketComponent's constructor creates rocketTileRule
	 * with kind 0, adds it to the Registry listener set and enables it.
	 */
	public static BoardBonusRule rocketTileRule;
	public static BoardBonusRule mirrorRule;
	public static BoardBonusRule bombRule;
	public static BoardBonusRule planeRule;
	public static BoardBonusRule rocketBarRule;

	/**
	 * Selects the branch in onTile and linkNeighbors; in onTile any value other than 0 to 3 takes
	 * the basket branch, while in linkNeighbors kind 3 and every unmatched value reach the
	 * ProgressSlot branch.
	 */
	public final int kind;
    public boolean enabled;

	public BoardBonusRule(int id) {
		kind = id;
		// Starts disabled, so onTile does nothing until setActive(true) is called.
		enabled = false;
	}

	@Override
	public final void setActive(boolean z) {
		enabled = z;
	}

	@Override
	public final boolean isActive() {
		return enabled;
	}

	@Override
	public final void onTile(Cell tile) {
		if(!enabled) return;
		switch (kind) {
		// Only a cell with upperState 24 builds the cluster; RocketComponent cells with 25 to 27
		// are skipped here and receive the same cluster through linkNeighbors, so each block is
		// set up once.
		case  0: if (tile.upperState == 24) {
           		((RocketComponent)tile.state).state = new RocketCluster();
				linkNeighbors(tile);
			}
			break;
		// Kind 1 links its four CountdownNode cells inline rather than through linkNeighbors,
		// whose default branch would cast them to ProgressSlot.
		case  1: if (tile.upperState == 39) {
				CountdownNode nodeState = ((CountdownNode)tile.state);
				CountdownNode leftUp = ((CountdownNode)tile.board.cellAt(tile.column, tile.row + 1).state);
				CountdownNode rigtUp = ((CountdownNode)tile.board.cellAt(tile.column + 1, tile.row + 1).state);
				CountdownNode rigtDn = ((CountdownNode)tile.board.cellAt(tile.column + 1, tile.row).state);

          		// One LionSprites object is shared by all four cells, so setting frame 3 through
          		// the anchor sets it for the whole block.
          		rigtUp.data = leftUp.data = rigtDn.data = nodeState.data = new LionSprites();
				nodeState.data.frame = 3;

          		// Each cell receives the other three, with the anchor taking the argument position
          		// that the cell itself holds in the anchor's call.
          		nodeState.setNeighbors(leftUp, rigtDn, rigtUp);
          		leftUp.setNeighbors(nodeState, rigtDn, rigtUp);
          		rigtDn.setNeighbors(leftUp, nodeState, rigtUp);
          		rigtUp.setNeighbors(leftUp, rigtDn, nodeState);
			}
			break;
		case  2: if (tile.upperState == 31) {
				RocketEffect rocketEffect = ((RocketEffect)tile.state);
				RocketBar bar = new RocketBar();
				rocketEffect.model = bar;

				// colour index is stored in bits 18-20 of the cell flags
          		int rocketType = (BoardConfig.level.layout[rocketEffect.tile.column][rocketEffect.tile.row] & 0x1c0000) >>> 18;
          		bar.rocketType = rocketType;
          		String barAnim;

          		switch(rocketType) {
          		case 0:
          			barAnim = "pink_rocket";
          			break;
          		case 1:
          			barAnim = "yellow_rocket";
          			break;
          		default:
          		case 2:
          			barAnim = "blue_rocket";
          			break;
          		case 3:
          			barAnim = "green_rocket";
          			break;
          		case 4:
          			barAnim = "red_rocket";
          			break;
          		case 5:
          			barAnim = "purple_rocket";
          			break;
          		case 6:
          			barAnim = "cyan_rocket";
          			break;
          		}
				// The bar's skeleton view is wrapped in its own Group sized 54 by about 119.33
				// units, the same size kind 3 bars use.
				bar.group = new Group();
				bar.atlas.board.getSkeleton().setSkin(barAnim);
				bar.group.addActor(bar.atlas.board);
				bar.group.setSize(54, 119f + 1f/3f);

          		// Runs after rocketEffect.model is set, because linkNeighbors copies that model to
          		// the cell at row+1.
          		linkNeighbors(tile);
			}
			break;
		case  3: if (tile.upperState == 33) {
				ProgressSlot progressSlot = ((ProgressSlot)tile.state);
				AnimatedBar bar = new AnimatedBar();
				progressSlot.cauldron = bar;

				// colour index is stored in bits 18-20 of the cell flags
          		int rocketType = (BoardConfig.level.layout[progressSlot.tile.column][progressSlot.tile.row] & 0x1c0000) >>> 18;
          		bar.index = rocketType;
          		String barAnim;
          		String particle;
          		switch(rocketType) {
          		case 0:
          			barAnim = "rocket_fill_bar_pink";
          			particle = "pink_plane";
          			break;
          		case 1:
          			barAnim = "rocket_fill_bar_yellow";
          			particle = "yellow_plane";
          			break;
          		default:
          		case 2:
          			barAnim = "rocket_fill_bar_blue";
          			particle = "blue_plane";
          			break;
          		case 3:
          			barAnim = "rocket_fill_bar_green";
          			particle = "green_plane";
          			break;
          		case 4:
          			barAnim = "rocket_fill_bar_red";
          			particle = "red_plane";
          			break;
          		case 5:
          			barAnim = "rocket_fill_bar_purple";
          			particle = "purple_plane";
          			break;
          		case 6:
          			barAnim = "rocket_fill_bar_cyan";
          			particle = "cyan_plane";
          			break;
          		}
				// The nine-patch fill starts hidden and is added before the particle view, so the
				// particles draw over it.
				bar.group = new Group();
				NinePatch b = Assets.atlas.createPatch(barAnim);
				bar.bar = new NinePatchGroup(b, 0, 0);
				bar.bar.setPosition(31, 19.5f, Align.left);
				bar.bar.setVisible(false);
				bar.particles.board.getSkeleton().setSkin(particle);
				bar.group.addActor(bar.bar);
				bar.group.addActor(bar.particles.board);
				bar.group.setSize(54, 119f + 1f/3f);

				// linkNeighbors has no case 3, so this reaches its default branch, which pairs the
				// anchor with the cell at column+1 and shares the AnimatedBar.
				linkNeighbors(tile);
          	}
			break;
		// Covers kind 4 and any other unmatched kind; the anchor with upperState 17 gets a fresh
		// ItemBasket filled from the level data.
		default: if (tile.upperState == 17) {
				BoardEffect nodeState = ((BoardEffect)tile.state);
           		nodeState.board = new ItemBasket();

				int column = tile.column;
				int row = tile.row;
				boolean taken = false;

				// use the level's stored layers for this cell, if any
				for(Typed val : BoardConfig.level.objects) {
					if(val instanceof Buffer) {
						Buffer effect = (Buffer) val;
						if(effect.tag == column && effect.flags == row) {
	                  		BasketItem[] array = new BasketItem[effect.version];
	                  		for(int i=0;i<array.length;i++) {
	                  			array[i] = new BasketItem();
	                  			array[i].type = effect.payload[i];
                  			}
	                  		nodeState.board.setLayers(array);
							taken = true;
							break;
						}
					}
				}

				// Without a matching Buffer, the basket gets new BasketItem objects holding the
				// ItemBasket.defaults values.
				if (!taken) {
					ItemBasket flask = nodeState.board;
					BasketItem[] array = new BasketItem[ItemBasket.defaults.length];
					for (int i = 0; i < array.length; i++) {
						array[i] = new BasketItem();
						array[i].type = ItemBasket.defaults[i];
					}
					flask.setLayers(array);
				}
				BoardEffect leftUp = ((BoardEffect)tile.board.cellAt(tile.column, tile.row + 1).state);
				BoardEffect rigtUp = ((BoardEffect)tile.board.cellAt(tile.column + 1, tile.row + 1).state);
				BoardEffect rigtDn = ((BoardEffect)tile.board.cellAt(tile.column + 1, tile.row).state);
				// All four cells reference the same ItemBasket object.
				rigtUp.board = leftUp.board = rigtDn.board = nodeState.board;
          		nodeState.setNeighbors(leftUp, rigtDn, rigtUp);
          		leftUp.setNeighbors(nodeState, rigtDn, rigtUp);
          		rigtDn.setNeighbors(leftUp, nodeState, rigtUp);
          		rigtUp.setNeighbors(leftUp, rigtDn, nodeState);
			}
			break;
		}
	}
	
	/**
	 * Reads the model from t.state and copies it to the partner cells, linking them both ways; if
	 * the anchor's model is not set first, the partners get whatever it held before.
	 */
	public final void linkNeighbors(Cell t) {
		switch(kind) {
		case 0:
			int column = t.column;
			int row = t.row;
			RocketComponent nodeState = ((RocketComponent)t.state);
			RocketComponent leftUp = ((RocketComponent)t.board.cellAt(column, row + 1).state);
			RocketComponent rigtUp = ((RocketComponent)t.board.cellAt(column + 1, row + 1).state);
			RocketComponent rigtDn = ((RocketComponent)t.board.cellAt(column + 1, row).state);
			leftUp.state = rigtUp.state = rigtDn.state = nodeState.state;
			nodeState.setNeighbors(leftUp, rigtDn, rigtUp);
			leftUp.setNeighbors(nodeState, rigtDn, rigtUp);
			rigtDn.setNeighbors(leftUp, nodeState, rigtUp);
			rigtUp.setNeighbors(leftUp, rigtDn, nodeState);
			break;
		case 2:
			column = t.column;
			row = t.row;
			RocketEffect nodeStateR = ((RocketEffect)t.state);
			RocketEffect leftUpR = ((RocketEffect)t.board.cellAt(column, row + 1).state);
			// Two-cell pair with the cell at row+1: both share one RocketBar and point at each
			// other through next.
			leftUpR.model = nodeStateR.model;
			nodeStateR.next = leftUpR;
			leftUpR.next = nodeStateR;
			break;
		default:
			column = t.column;
			row = t.row;
			ProgressSlot nodeStateP = ((ProgressSlot)t.state);
			ProgressSlot rigtDnP = ((ProgressSlot)t.board.cellAt(column + 1, row).state);

			rigtDnP.cauldron = nodeStateP.cauldron;
			nodeStateP.next = rigtDnP;
			rigtDnP.next = nodeStateP;
			break;
		}
	}
}
