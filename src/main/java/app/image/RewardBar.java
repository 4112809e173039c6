/*
 * Lays out a horizontal row of goal counters for the current level and keeps each counter's icon
 * and progress hook. reset rebuilds the row from GameState and BoardConfig.level. It disposes the
 * previous counters, then adds gem, special, prop and tile goals in that order, placing each 50
 * units to the right of the last. Each GoalCounter gets a MapValueRunnable tied to one GameState
 * map and a kind number from 0 to 3. draw paints every counter's icon manually at the counter's
 * position, then draws the children on top. dispose releases the counters held by all four maps
 * and empties them.
 */
package app.image;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import androidx.appcompat.graphics.drawable.a_2;
import app.scene.effects.BaseGroup;
import app.state.GameState;
import app.assets.Assets;
import config.BoardConfig;
import game.effects2.WaveEffect;
import app.mode.GoalType;

/**
 * Row of goal counters for the current level; in score mode only the header is shown.
 */
public final class RewardBar extends BaseGroup {
    /**
     * Gem-goal counters keyed by gem type, which comes from the keys of GameState.roomStates.
     */
    public HashMap gemActors = new HashMap<>();
    /**
     * Special-goal counters keyed by the special type from GameState.itemLocks.
     */
    public HashMap colorActors = new HashMap<>();
    /**
     * Tile-goal counters keyed by the tile type from GameState.listeners.
     */
    public HashMap tileActors = new HashMap<>();
    /**
     * Prop-goal counters keyed by the prop type from GameState.animationStates.
     */
    public HashMap propActors = new HashMap<>();
    /**
     * All counters in layout order, the same order draw uses to paint the icons.
     */
    public Array<GoalCounter> items = new Array<>(4);
    /**
     * When true, every GoalCounter is built with the constructor that takes an extra 30.
     */
    public boolean compact;
    /**
     * The track prefix passed unchanged to each GoalCounter.
     */
    public String label;
    /**
     * Shown alone instead of the counters when the level's goal type is Score.
     */
    public GoalLabel header;

    public RewardBar(boolean compact, String trackPrefix) {
        this.compact = compact;
        this.label = trackPrefix;
        // With transform off, the group draws its children in parent coordinates without a matrix
        // push. This is why draw has to shift each icon by the group's own position.
        setTransform(false);
        // The bar only displays goals, so it never takes input.
        setTouchable(Touchable.disabled);
        this.header = new GoalLabel(0);
        this.header.setY(1.0F);
        // Builds the counters at once, so a new bar already reflects the current level.
        reset();
    }

    @Override
    public final void dispose() {
        // The same disposal loops run at the start of reset. Both places dispose the counters
        // before the maps are cleared.
        Iterator actors = this.gemActors.values().iterator();

        while (actors.hasNext()) {
            GoalCounter gemImage = (GoalCounter) actors.next();
            gemImage.dispose();
        }

        actors = this.colorActors.values().iterator();

        while (actors.hasNext()) {
            GoalCounter colorImage = (GoalCounter) actors.next();
            colorImage.dispose();
        }

        actors = this.propActors.values().iterator();

        while (actors.hasNext()) {
            GoalCounter propImage = (GoalCounter) actors.next();
            propImage.dispose();
        }

        actors = this.tileActors.values().iterator();

        while (actors.hasNext()) {
            GoalCounter tileImage = (GoalCounter) actors.next();
            tileImage.dispose();
        }

        this.gemActors.clear();
        this.colorActors.clear();
        this.propActors.clear();
        this.tileActors.clear();
        this.items.clear();
    }

    /**
     * Every icon is drawn before drawChildren, so the counters' own children appear over the
     * icons.
     */
    @Override
    public final void draw(Batch spriteBatch, float lerp) {
        // Each item's image is drawn at the item's position before the children
        for (int i = 0; i < this.items.size; ++i) {
            GoalCounter item = this.items.get(i);
            // The icon is not a child of the bar, so it is only drawn through this loop.
            Image image = item.icon;
            float offsetX = this.getX() + item.getX();
            float offsetY = this.getY() + item.getY();
            // Moves the icon by the bar position plus the counter position, then moves it back by
            // the same amount. For example, a bar at x 10 with a counter at x 50 draws the icon 60
            // units further right, and the icon's stored position ends unchanged.
            image.moveBy(offsetX, offsetY);
            image.draw(spriteBatch, lerp);
            image.moveBy(-offsetX, -offsetY);
        }

        this.drawChildren(spriteBatch, lerp);
    }

    /**
     * Rebuilds all counters from GameState and BoardConfig.level. Old actors are disposed first,
     * because once the maps are cleared nothing references them.
     */
    @Override
    public final void reset() {
        // Running totals of the four goal maps. For example, with 2 gem goals, 1 special, 0 tiles
        // and 1 prop, total is 4.
        int gemTotal = GameState.roomStates.size();
        int withSpecials = GameState.itemLocks.size() + gemTotal;
        int withTiles = GameState.listeners.size() + withSpecials;
        int total = GameState.animationStates.size() + withTiles;
        LinkedHashMap roomStates = GameState.roomStates;
        LinkedHashMap itemLocks = GameState.itemLocks;
        LinkedHashMap listeners = GameState.listeners;
        LinkedHashMap animationStates = GameState.animationStates;
        // pendingRewards, playerScores, tokenCounts and boosterUses are the maps the progress
        // runnables read for gems, specials, props and tiles.
        LinkedHashMap pendingRewards = GameState.pendingRewards;
        LinkedHashMap playerScores = GameState.playerScores;
        LinkedHashMap boosterUses = GameState.boosterUses;
        LinkedHashMap tokenCounts = GameState.tokenCounts;
        this.removeActor(this.header);
        Iterator actors = this.gemActors.values().iterator();

        while (actors.hasNext()) {
            GoalCounter gemImage = (GoalCounter) actors.next();
            gemImage.dispose();
        }

        actors = this.colorActors.values().iterator();

        while (actors.hasNext()) {
            GoalCounter colorImage = (GoalCounter) actors.next();
            colorImage.dispose();
        }

        actors = this.propActors.values().iterator();

        while (actors.hasNext()) {
            GoalCounter propImage = (GoalCounter) actors.next();
            propImage.dispose();
        }

        actors = this.tileActors.values().iterator();

        while (actors.hasNext()) {
            GoalCounter tileImage = (GoalCounter) actors.next();
            tileImage.dispose();
        }

        this.gemActors.clear();
        this.colorActors.clear();
        this.propActors.clear();
        this.tileActors.clear();
        this.items.clear();
        // Removes all remaining children, so nothing from the previous layout stays attached.
        this.clear();
        // The level's goal type goes through a_2.a. A Score result shows only the header, and the
        // zero width reports no counter row.
        if (a_2.a(BoardConfig.level.goalType) == GoalType.Score) {
            this.header.reset();
            this.addActor(this.header);
            this.setWidth(0.0F);
        } else {
            int count = 0;
            // Each counter is placed at nextX and the step is 50. Four goals land at x 0, 50, 100
            // and 150, however wide each counter is.
            int nextX = 0;
            float maxHeight = 0.0F;
            // Tracks the right edge of the last counter placed, which becomes the bar width.
            float right = 0.0F;

            Iterator gemKeys = roomStates.keySet().iterator();

            while (gemKeys.hasNext()) {
                int gemType = (Integer) gemKeys.next();

                GoalCounter gemImage;

                if (this.compact) {
                    // The target count is unboxed from gemCounts, so each gem key in roomStates
                    // must have an entry there or the cast fails with a NullPointerException.
                    gemImage = new GoalCounter(Assets.mainAtlas, "gem_x10", gemType, (Integer) BoardConfig.level.gemCounts.get(gemType), 30.0F, this.label);
                } else {
                    gemImage = new GoalCounter(Assets.mainAtlas, "gem_x10", gemType, (Integer) BoardConfig.level.gemCounts.get(gemType), this.label);
                }

                // Kind 0 ties this counter's progress to the same gem key in pendingRewards.
                gemImage.updateAction = new MapValueRunnable(pendingRewards, gemType, gemImage, 0);
                this.items.add(gemImage);
                this.gemActors.put(gemType, gemImage);
                gemImage.setX((float) nextX);
                gemImage.setY(0.0F);
                this.addActor(gemImage);
                maxHeight = Math.max(maxHeight, gemImage.getHeight());
                right = gemImage.getRight();
                nextX += 50;
                ++count;
            }

            // Each group is only scanned while fewer counters have been placed than the four maps
            // hold in total.
            if (count < total) {
                Iterator colorKeys = itemLocks.keySet().iterator();

                while (colorKeys.hasNext()) {
                    int colorType = (Integer) colorKeys.next();
                    String regionName;

                    // Types 1 and 9 share the flame art, and types 2 and 3 share the lightning
                    // art. Any type not listed gets a null region name.
                    switch (colorType) {
                        case 1:
                        case 9:
                            regionName = "flame_color_x10";
                            break;
                        case 2:
                        case 3:
                            regionName = "lightning_color_x10";
                            break;
                        case 4:
                            regionName = "hyper_x10";
                            break;
                        case 5:
                            regionName = "regular_paper_plane_rainbow_x10";
                            break;
                        case 10:
                            regionName = "affected_x10";
                            break;
                        case 11:
                            regionName = "mbomb_color_x10";
                            break;
                        case 14:
                            regionName = "object1_x10";
                            break;
                        case 15:
                            regionName = "object2_x10";
                            break;
                        case 16:
                            regionName = "shield_x10";
                            break;
                        case 17:
                            regionName = "affected_all_colors_x10";
                            break;
                        case 19:
                            regionName = "affected_x2_v2_x10";
                            break;
                        case 20:
                            regionName = "shell_open_x10";
                            break;
                        case 21:
                            regionName = "coral_collect_x10";
                            break;
                        case 22:
                            regionName = "destroy_3matches_C_x10";
                            break;
                        case 28:
                            regionName = "box_mode_A_x10";
                            break;
                        case 29:
                            regionName = "crystal_x10";
                            break;
                        case 32:
                            regionName = "acorn_B_x10";
                            break;
                        case 33:
                            regionName = "flower_gem_A_x10";
                            break;
                        default:
                            regionName = null;
                    }

                    // As with gems, each special type must have an entry in specialCounts.
                    int goalCount = (Integer) BoardConfig.level.specialCounts.get(colorType);
                    // Types 32 and 33 take their art from extraAtlas. All other specials use
                    // mainAtlas.
                    UnifiedTextureAtlas atlas = colorType != 32 && colorType != 33 ? Assets.mainAtlas : Assets.extraAtlas;
                    GoalCounter colorImage;
                    if (this.compact) {
                        // Specials pass -1 as the colour index in both layouts.
                        colorImage = new GoalCounter(atlas, regionName, -1, goalCount, 30.0F, this.label);
                    } else {
                        colorImage = new GoalCounter(atlas, regionName, -1, goalCount, this.label);
                    }

                    // Kind 1 reads this special's progress from playerScores.
                    colorImage.updateAction = new MapValueRunnable(playerScores, colorType, colorImage, 1);
                    this.items.add(colorImage);
                    this.colorActors.put(colorType, colorImage);
                    colorImage.setY(0.0F);
                    colorImage.setX((float) nextX);
                    this.addActor(colorImage);
                    maxHeight = Math.max(maxHeight, colorImage.getHeight());
                    right = colorImage.getRight();
                    nextX += 50;
                    ++count;
                }
            }

            if (count < total) {
                Iterator propKeys = animationStates.keySet().iterator();

                while (propKeys.hasNext()) {
                    int propType = (Integer) propKeys.next();
                    String regionName;
                    // Props 8 to 14 share one box region and are told apart by the colour index
                    // set below. Props 28 and 33 share one region as well.
                    switch (propType) {
                        case 1:
                            regionName = "prop_chain_x10";
                            break;
                        case 2:
                            regionName = "prop_ice_x10";
                            break;
                        case 3:
                            regionName = "prop_box_x10";
                            break;
                        case 4:
                            regionName = "prop_box2_x10";
                            break;
                        case 5:
                            regionName = "prop_box3_x10";
                            break;
                        case 6:
                            regionName = "prop_chest_x10";
                            break;
                        case 7:
                            regionName = "prop_metal_bars_x10";
                            break;
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            regionName = "prop_colored_box_x10";
                            break;
                        case 15:
                            regionName = "collect_colored_box_x10";
                            break;
                        case 16:
                            regionName = "goal_collected_x10";
                            break;
                        case 17:
                            regionName = "colorful_book_x10";
                            break;
                        case 24:
                            regionName = "barrel_collect_x10";
                            break;
                        case 28:
                        case 33:
                            regionName = "hyper_safe_front_goal_x10";
                            break;
                        case 29:
                            regionName = "missile_triplex_x10";
                            break;
                        case 30:
                            regionName = "hanoi_full_x10";
                            break;
                        case 31:
                            regionName = "Rocket_Front_color_x10";
                            break;
                        case 39:
                            regionName = "lion_x10";
                            break;
                        default:
                            regionName = null;
                    }

                    // Only prop 39 is read from extraAtlas.
                    UnifiedTextureAtlas atlas = propType != 39 ? Assets.mainAtlas : Assets.extraAtlas;
                    int goalCount = (Integer) BoardConfig.level.propCounts.get(propType);
                    int colorIndex;
                    // Colour index comes from Assets.isColoredProp. For example, prop 11 gives 11
                    // - 8 = 3.
                    if (Assets.isColoredProp(propType)) {
                        switch (propType) {
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                colorIndex = propType - 8;
                                break;
                            default:
                                // Colored props outside 8 to 14 all use index 7.
                                colorIndex = 7;
                        }
                    } else {
                        // Uncoloured props pass -1.
                        colorIndex = -1;
                    }

                    GoalCounter propImage;
                    if (this.compact) {
                        propImage = new GoalCounter(atlas, regionName, colorIndex, goalCount, 30.0F, this.label);
                    } else {
                        propImage = new GoalCounter(atlas, regionName, colorIndex, goalCount, this.label);
                    }

                    // Kind 2 reads this prop's progress from tokenCounts.
                    propImage.updateAction = new MapValueRunnable(tokenCounts, propType, propImage, 2);
                    this.items.add(propImage);
                    this.propActors.put(propType, propImage);
                    propImage.setY(0.0F);
                    propImage.setX((float) nextX);
                    maxHeight = Math.max(maxHeight, propImage.getHeight());
                    right = propImage.getRight();
                    this.addActor(propImage);
                    nextX += 50;
                    ++count;
                }
            }

            if (count < total) {
                Iterator tileKeys = listeners.keySet().iterator();

                while (tileKeys.hasNext()) {
                    int tileType = (Integer) tileKeys.next();
                    String regionName = null;

                    // Tiles 1 to 3 switch art on WaveEffect.loaded: green_square when it is set,
                    // otherwise cell. Tile 16 uses its own region, and every other tile gets null.
                    switch (tileType) {
                        case 1:
                        case 2:
                        case 3:
                            if (WaveEffect.loaded) {
                                regionName = "green_square_x10";
                            } else {
                                regionName = "cell_x10";
                            }
                            break;
                        case 16:
                            regionName = "under_object_collect_x10";
                            break;
                        default:
                            break;
                    }

                    // Colour index equals the tile type, from 1 to 3, only when WaveEffect.loaded
                    // is false. Otherwise it stays -1.
                    int colorIndex = -1;
                    if (!WaveEffect.loaded) {
                        if (tileType == 1) {
                            colorIndex = 1;
                        } else if (tileType == 2) {
                            colorIndex = 2;
                        } else if (tileType == 3) {
                            colorIndex = 3;
                        }
                    }

                    int goalCount = (Integer) BoardConfig.level.tileCounts.get(tileType);
                    // The green square art for tiles 1 to 3 is in extraAtlas. Other tiles, and all
                    // tiles when WaveEffect.loaded is false, use mainAtlas.
                    UnifiedTextureAtlas atlas = (tileType == 1 || tileType == 2 || tileType == 3) && WaveEffect.loaded ? Assets.extraAtlas : Assets.mainAtlas;
                    GoalCounter tileImage;
                    if (this.compact) {
                        tileImage = new GoalCounter(atlas, regionName, colorIndex, goalCount, 30.0F, this.label);
                    } else {
                        tileImage = new GoalCounter(atlas, regionName, colorIndex, goalCount, this.label);
                    }

                    // Kind 3 reads this tile's progress from boosterUses.
                    tileImage.updateAction = new MapValueRunnable(boosterUses, tileType, tileImage, 3);
                    this.items.add(tileImage);
                    this.tileActors.put(tileType, tileImage);
                    tileImage.setY(0.0F);
                    tileImage.setX((float) nextX);
                    this.addActor(tileImage);
                    maxHeight = Math.max(maxHeight, tileImage.getHeight());
                    right = tileImage.getRight();
                    nextX += 50;
                }
            }

            // The width ends at the last counter's right edge and the height is the tallest
            // counter. With no goals at all, the size is 0 by 0.
            this.setSize(right, maxHeight);

        }
    }

}
