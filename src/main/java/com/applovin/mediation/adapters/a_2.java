/*
 * Static helpers that other code builds on: a bucket-to-variant split for experiments, a
 * cell-relative offset, a density-suffixed atlas lookup, number suffixing and label placement. The
 * methods that take a builder append to the builder they receive.
 */
package com.applovin.mediation.adapters;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.experiment.Experiment;
import app.gamecore.AssetLoader;
import config.BoardConfig;

/**
 * Small helpers shared across the game's layout, board and text code.
 */
public final class a_2 {

    /**
     * Private constructor; only the static methods are used.
     */
    private a_2() {
    }

    /**
     * Picks the variant of an experiment for a user bucket. The experiment owns the part of [0, 1)
     * from getRangeStart() over getRangeSize(); that part is split into getVariantCount() equal
     * slices, numbered from 0. For example, start 0.75, size 0.25 and three variants give
     * variant 1 for a bucket of 0.85. A bucket outside the range is clamped to the nearest end.
     */
    public static int a(Experiment experiment, float userBucket) {
        int count = experiment.getVariantCount();
        // With zero or one variant, the range is never read.
        if (count <= 1) {
            return 0;
        }
        float size = experiment.getRangeSize();
        // A range size of zero or less gives an offset of 0, and so variant 0.
        float offset = size > 0.0f ? (userBucket - experiment.getRangeStart()) / size : 0.0f;
        int variant = (int) (offset * count);
        if (variant < 0) {
            return 0;
        }
        // A bucket past the end of the range, say an offset of 1.4 with three variants, gives 4,
        // which is clamped to 2.
        return Math.min(variant, count - 1);
    }

    /**
     * Moves a board position by a fraction of a cell: c(2, x) is the middle of the cell whose
     * edge is at x.
     */
    public static float c(float divisor, float position) {
        // With a cell size of 80, c(2, 160) gives 200.
        return BoardConfig.cellSize() / divisor + position;
    }

    /**
     * Looks up a region whose name ends in the density suffix of the loaded assets, as the gem
     * renderers do: h(d("lion_a"), atlas) finds "lion_a" plus that suffix.
     */
    public static TextureAtlas.AtlasRegion h(StringBuilder name, TextureAtlas atlas) {
        // Appends to the caller's builder, so afterwards that builder holds the suffixed name.
        name.append(AssetLoader.getDensitySuffix());
        return atlas.findRegion(name.toString());
    }

    /**
     * Ends a text with a number: l(3, d("sawmill_item_description_")) gives
     * "sawmill_item_description_3".
     */
    public static String l(int number, StringBuilder text) {
        // Appends in place, as h does.
        text.append(number);
        return text.toString();
    }

    /**
     * Places a label on its background: at the given x, at the background's height divided by
     * divisor, with the given alignment. x(bg, 2, label, bg.getWidth() / 2, Align.center) centres
     * the label on the background.
     */
    public static void x(Actor background, float divisor, Actor label, float x, int align) {
        // The label's align point, not its corner, is placed at (x, y) unless align is
        // bottom-left.
        label.setPosition(x, background.getHeight() / divisor, align);
    }
}
