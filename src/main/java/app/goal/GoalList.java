/*
 * reset first removes the old score label and goal items, then either shows the score label or
 * builds one GoalItem per entry of the level's gem, special, prop and tile count maps, in that
 * order. Each item sits 63 units right of the one before, and the group's height grows to the
 * tallest item. The items' labels are children, but their icons are not, so draw paints every icon
 * itself before the children. The count gx and the sum totalGoals of four GameState collection
 * sizes decide whether the special, prop and tile sections run.
 */
package app.goal;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.image.GoalLabel;
import app.scene.effects.BaseGroup;
import app.state.GameState;
import app.mode.GoalType;
import app.assets.Assets;
import game.effects2.WaveEffect;
import config.BoardConfig;

import java.util.ArrayList;

/**
 * Row of level goals, or a single score label on score levels. reset rebuilds it from
 * BoardConfig.level.
 */
public final class GoalList extends BaseGroup {
    /**
     * Created on the first score level and then reused through its own reset.
     */
    public GoalLabel label;
    /**
     * Goal items in left-to-right order; each is also a child of this group, which reset removes.
     */
    public ArrayList<GoalItem> items;

    public GoalList() {
        items = new ArrayList(4);
        // With transform off, children are drawn shifted by this group's position without a matrix
        // change, so draw applies the same shift to the icons by hand.
        setTransform(false);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (int i = 0; i < this.items.size(); i++) {
            GoalItem goalItem = (GoalItem) this.items.get(i);
            if (goalItem != null) {
                BaseGroup icon = goalItem.icon;
                float localX = goalItem.getX();
                float localY = goalItem.getY();
                // Moves the icon into stage space by adding the group's and the item's position;
                // with the group at x 100 and the item at x 63, the icon shifts by 163.
                icon.moveBy(getX() + localX, getY() + localY);
                icon.draw(batch, parentAlpha);
                // Undoes the shift so the icon's stored position stays relative to its item for
                // the next frame.
                icon.moveBy(-(getX() + localX), -(getY() + localY));
            }
        }
        // Children are drawn after the icons, so the count labels appear over them.
        drawChildren(batch, parentAlpha);
    }


    @Override
    public void reset() {
        // Takes the label off in every case; the score branch adds it back.
        if (this.label != null) {
            removeActor(this.label);
        }
        // Counts items built by the gem, special and prop sections; a section runs only while this
        // is below totalGoals.
        int gx = 0;
        for (int i = 0; i < this.items.size(); i++) {
            GoalItem goalItem = (GoalItem) this.items.get(i);
            if (goalItem != null) {
                goalItem.remove();
            }
        }
        this.items.clear();
        // Score levels show only the score label, sized to the whole group, and build no goal
        // items.
        if (androidx.appcompat.graphics.drawable.a_2.a(BoardConfig.level.goalType) == GoalType.Score) {
            if (this.label == null) {
                this.label = new GoalLabel(1);
            } else {
                this.label.reset();
            }
            addActor(this.label);
            setSize(this.label.getWidth(), this.label.getHeight());
            return;
        }
        // totalGoals is the sum of the sizes of four GameState collections.
        int roomCount = GameState.roomStates.size();
        int withLocks = roomCount + GameState.itemLocks.size();
        int withListeners = withLocks + GameState.listeners.size();
        int totalGoals = withListeners + GameState.animationStates.size();
        // x of the next item; after each item it moves on by 63, so items sit at 0, 63, 126 and so
        // on.
        int iSlot = 0;
        //gem收藏
        for (int gemType : BoardConfig.level.gemCounts.keySet()) {
            UnifiedTextureAtlas atlas = Assets.mainAtlas;
            int count = BoardConfig.level.gemCounts.get(gemType);
            // Gem items use scale 1.0 and pass the gem type as the third argument, where special
            // items pass -1.
            GoalItem goalItem = new GoalItem(atlas, "gem", count, gemType, 1.0f);
            this.items.add(goalItem);
            float itemX = iSlot;
            goalItem.setX(itemX);
            this.addActor(goalItem);
            float height = this.getHeight();
            float itemHeight = goalItem.getHeight();
            // Height becomes the larger of the group's current height and this item's height.
            this.setHeight(Math.max(height, itemHeight));
            iSlot = (int) (itemX + 63.0f);
            gx++;
        }
        //item收藏
        if (gx < totalGoals) {
            for (int i : BoardConfig.level.specialCounts.keySet()) {
                String iconName;
                // Several special types share an icon, such as 1 and 9 or 2 and 3; a type with no
                // case gets a null icon name.
                switch (i) {
                    case 1:
                    case 9:
                        iconName = "flame_color";
                        break;
                    case 2:
                    case 3:
                        iconName = "lightning_color";
                        break;
                    case 4:
                        iconName = "hyper";
                        break;
                    case 5:
                        iconName = "regular_paper_plane_rainbow";
                        break;
                    case 10:
                        iconName = "affected";
                        break;
                    case 11:
                        iconName = "mbomb_color";
                        break;
                    case 14:
                        iconName = "object1";
                        break;
                    case 15:
                        iconName = "object2";
                        break;
                    case 16:
                        iconName = "shield";
                        break;
                    case 17:
                        iconName = "affected_all_colors";
                        break;
                    case 19:
                        iconName = "affected_x2_v2";
                        break;
                    case 20:
                        iconName = "shell_open";
                        break;
                    case 21:
                        iconName = "coral_collect";
                        break;
                    case 22:
                        iconName = "destroy_3matches_C";
                        break;
                    case 28:
                        iconName = "box_mode_A";
                        break;
                    case 29:
                        iconName = "crystal";
                        break;
                    case 32:
                        iconName = "acorn_B";
                        break;
                    case 33:
                        iconName = "flower_gem_A";
                        break;
                    default:
                        iconName = null;
                        break;
                }
                int count = BoardConfig.level.specialCounts.get(i);
                // Only types 32 and 33 take their icons from the extra atlas.
                UnifiedTextureAtlas atlas = i != 32 && i != 33 ? Assets.mainAtlas : Assets.extraAtlas;
                GoalItem goalItem = new GoalItem(atlas, iconName, count, -1, 1.0f);
                this.items.add(goalItem);
                float itemX = iSlot;
                goalItem.setX(itemX);
                this.addActor(goalItem);
                float height = getHeight();
                float itemHeight = goalItem.getHeight();
                this.setHeight(Math.max(height, itemHeight));
                iSlot = (int) (itemX + 63.0f);
                gx++;
            }
        }
        //prop收藏
        if (gx < totalGoals) {
            for (int propType : BoardConfig.level.propCounts.keySet()) {
                String iconName;
                // Prop types 8 to 14 all use the same coloured box icon, and 28 and 33 share one
                // too.
                switch (propType) {
                    case 1:
                        iconName = "prop_chain";
                        break;
                    case 2:
                        iconName = "prop_ice";
                        break;
                    case 3:
                        iconName = "prop_box";
                        break;
                    case 4:
                        iconName = "prop_box2";
                        break;
                    case 5:
                        iconName = "prop_box3";
                        break;
                    case 6:
                        iconName = "prop_chest";
                        break;
                    case 7:
                        iconName = "prop_metal_bars";
                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        iconName = "prop_colored_box";
                        break;
                    case 15:
                        iconName = "collect_colored_box";
                        break;
                    case 16:
                        iconName = "goal_collected";
                        break;
                    case 17:
                        iconName = "colorful_book";
                        break;
                    case 24:
                        iconName = "barrel_collect";
                        break;
                    case 28:
                    case 33:
                        iconName = "hyper_safe_front_goal";
                        break;
                    case 29:
                        iconName = "missile_triplex";
                        break;
                    case 30:
                        iconName = "hanoi_full";
                        break;
                    case 31:
                        iconName = "Rocket_Front_color";
                        break;
                    case 39:
                        iconName = "lion";
                        break;
                    default:
                        iconName = null;
                        break;
                }
                // Only prop 39 comes from the extra atlas.
                UnifiedTextureAtlas atlas = propType != 39 ? Assets.mainAtlas : Assets.extraAtlas;
                int count = BoardConfig.level.propCounts.get(propType);
                int probIdx;
                // Coloured props 8 to 14 pass indexes 0 to 6, so type 10 passes 2; any other
                // coloured prop passes 7, and props that are not coloured pass -1.
                if (Assets.isColoredProp(propType)) {
                    switch (propType) {
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            probIdx = propType - 8;
                            break;
                        default:
                            probIdx = 7;
                            break;
                    }
                } else {
                    probIdx = -1;
                }

                // The four-argument constructor gives prop and tile items scale 0.8, where gem and
                // special items use 1.0.
                GoalItem goalItem = new GoalItem(atlas, iconName, count, probIdx);
                this.items.add(goalItem);
                float itemX = iSlot;
                goalItem.setX(itemX);
                this.addActor(goalItem);
                float height = this.getHeight();
                float itemHeight = goalItem.getHeight();
                this.setHeight(Math.max(height, itemHeight));
                iSlot = (int) (itemX + 63.0f);
                gx++;
            }

        }

        //area
        if (gx < totalGoals) {
            for (int areaType : BoardConfig.level.tileCounts.keySet()) {
                String areaIconName = null;
                // Tile types 1 to 3 use a different icon name depending on WaveEffect.loaded; type
                // 16 has its own icon, and any other type keeps a null name.
                switch (areaType) {
                    case 1:
                    case 2:
                    case 3:
                        if (WaveEffect.loaded) {
                            areaIconName = "green_square";
                        } else {
                            areaIconName = "cell";
                        }
                        break;
                    case 16:
                        areaIconName = "under_object_collect";
                        break;
                    default:
                        break;
                }

                int probIdx;
                // Tile types 1 to 3 pass their own type as the index only when WaveEffect.loaded
                // is false; every other case passes -1.
                if (WaveEffect.loaded) {
                    probIdx = -1;
                } else if (areaType == 1) {
                    probIdx = 1;
                }else if (areaType == 2) {
                    probIdx = 2;
                } else if (areaType == 3) {
                    probIdx = 3;
                }else{
                    probIdx = -1;
                }

                int count = BoardConfig.level.tileCounts.get(areaType);
                GoalItem goalItem ;
                // Tile types 1 to 3 use the extra atlas while WaveEffect.loaded is true; every
                // other case uses the main atlas.
                if ((( areaType == 1 )|| areaType == 2|| areaType == 3) && WaveEffect.loaded) {
                   goalItem = new GoalItem(Assets.extraAtlas, areaIconName, count, probIdx);
                }else {
                     goalItem = new GoalItem(Assets.mainAtlas, areaIconName, count, probIdx);
                }
                this.items.add(goalItem);
                float itemX = iSlot;
                goalItem.setX(itemX);
                this.addActor(goalItem);
                float height = this.getHeight();
                float itemHeight = goalItem.getHeight();
                this.setHeight(Math.max(height, itemHeight));
                iSlot = (int) (itemX + 63.0f);
            }
        }


        // Trims 15 from the last step, so three items end with iSlot 189 and a width of 174.
        this.setWidth(iSlot - 15.0f);
    }
}
