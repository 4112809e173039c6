/*
 * Holds the shared state of colour-bomb chains. resolveChain builds a pooled ChainAction from the
 * bomb and its swap partner, makes sure the bolt image is loaded first, and attaches the action to
 * the board so it runs with the board's other actions. This class only declares activeByLane and
 * activeChains; no code here writes them. boltRegions and boltLengths are parallel arrays read by
 * the same index, and loadBolts fills them lazily.
 */
package game.chain;

import app.assets.Assets;
import app.bubble.CoralPoolItem;
import app.bubble.Gem;
import app.collections.PoolEntry;
import board.BoardGroup;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashMap;

/**
 * The colour chains in play: each running chain with its queue of gems to collect, how many run
 * on each colour lane, and the bolt images they draw.
 */
public final class PoolRegistry {
    /**
     * Running chains per colour lane (0 to 6, 7 = no colour); the board's reset clears it.
     */
    public static final int[] activeByLane = new int[8];
    /**
     * Keyed by the running action object itself, each mapped to its PoolEntry.
     */
    public static final HashMap<ChainAction, PoolEntry> activeChains = new HashMap<>();
    /**
     * Bolt images and their unstretched lengths, index by index.
     */
    public static TextureRegion[] boltRegions = new TextureRegion[1];
    /**
     * Stays 1 until loadBolts finds the region; it then holds the region's pixel width.
     */
    public static float[] boltLengths = {1f};

    private PoolRegistry() {
    }

    /**
     * Sets off the colour bomb swapped with partner: a chain over the partner's colour that turns
     * the gems it strikes into the partner's type (every gem for a second bomb).
     */
    public static void resolveChain(Gem bomb, Gem partner, boolean fromPlayer) {
        // Fills boltRegions[0] before the chain starts; once that has succeeded, the call does
        // nothing.
        loadBolts();
        // Obtained from libGDX's pool, so the action is returned for reuse when it ends and may be
        // a recycled object.
        ChainAction chain = Actions.action(ChainAction.class);
        chain.target = partner;
        chain.hasTarget = partner != null;
        // With no partner, the chain gets colour 7 (the no-colour lane), type 4 and hasTarget
        // false.
        chain.start(bomb, partner != null ? partner.color : 7, partner != null ? partner.type : 4, fromPlayer);
        // Falls back to the board instance only when start left the field null.
        if (chain.board == null) {
            chain.board = BoardGroup.getInstance();
        }
        // Runs with the board's actions from the board's next act onward.
        chain.board.addAction(chain);
    }

    /**
     * Takes the bolt image from the game atlas the first time a chain needs it.
     */
    public static void loadBolts() {
        // Skipped until the atlas exists and after the image is found; a missing region leaves
        // both arrays unchanged, so a later call tries again.
        if (boltRegions[0] == null && Assets.atlas != null) {
            TextureRegion region = Assets.atlas.findRegion("white");
            if (region != null) {
                boltRegions[0] = region;
                boltLengths[0] = region.getRegionWidth();
            }
        }
    }
}
