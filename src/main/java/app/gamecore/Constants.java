/*
 * Holds only compile-time numbers and Color objects built once at class load; nothing here is
 * reassigned at run time. The layout numbers fit together: the 400 board plus 40 on each side
 * fills the 480 width, and halfWidth and halfHeight are derived from the width and height, so they
 * follow any change to them. Color in libGDX is mutable. A setter called on one of these shared
 * instances therefore changes it for every other reader of that same constant.
 */
package app.gamecore;

import com.badlogic.gdx.graphics.Color;

/**
 * Fixed values shared across the game: the 480x800 layout, board and physics tuning, level
 * thresholds, Android version checks, and the colours labels are tinted with (several colour
 * names end in FONT or STYLE: they are passed where the label factories take a colour).
 */
public final class Constants {

    // Layout (world units). The stage keeps a 480x800 layout and widens or heightens it to the
    // screen's aspect.
    public static final float SCREEN_WIDTH = 480f;
    /**
     * Together with the 480 width this gives the 3:5 aspect (480/800 = 0.6) that the stage keeps
     * before widening or heightening to the screen.
     */
    public static final float WORLD_HEIGHT = 800f;
    /**
     * Derived at compile time, so halfWidth is 240 and halfHeight is 400.
     */
    public static final float halfWidth = SCREEN_WIDTH / 2f;
    /**
     * halfHeight equals TOP_MARGIN at 400, but they are separate constants, so changing one leaves
     * the other as it is.
     */
    public static final float halfHeight = WORLD_HEIGHT / 2f;
    /**
     * Side of the square board, centred in the 480-wide layout with 40 on each side.
     */
    public static final float boardSize = 400f;
    /**
     * Height above the board's bottom (and the HUD's base line) where the top area starts.
     */
    public static final float TOP_MARGIN = 400f;
    /**
     * Size of one hop step of a flying piece.
     */
    public static final float unitSize = 45f;
    /**
     * Sideways reach of a flight's control point.
     */
    public static final float sideOffset = 100f;
    /**
     * Unit of the perpendicular offsets of a ship's flight curve (3 and 4 of it).
     */
    public static final float K = 20f;
    /**
     * Number of player sprite frames plus one.
     */
    public static final int J = 6;
    public static final float fingerOriginX = 30f;
    public static final float fingerOriginY = 50f;
    public static final float fingerScale = 0.8f;
    public static final float gemScale = 0.6f;

    // Board physics.
    /**
     * Fall acceleration of gems, per second squared; falling is downwards, so it is negative.
     */
    public static final float gravity = -2400f;
    public static final float FRICTION = 0.1f;
    public static final float FALL_ACCEL = 20f;
    public static final float SPRING_K = 0.2f;
    public static final float DAMPING = 0.25f;
    public static final float SHAKE_STRENGTH = 6f;
    /**
     * Friction of the board's short shake (BoardGroup.shakeBoard): each fixed step keeps this
     * share of the shake, so it has to stay below 1 (the explosion shakes use 0.5 and 0.85).
     */
    public static final float SWIPE_SPEED = 0.8f;
    /**
     * Seconds a line sweep keeps hitting its line after its fronts left the board, and the delay
     * of the cells it schedules (SweepAction.speedLimit); the effect spawners set 0.4 s at normal
     * speed too. The sweep holds the board busy until then.
     */
    public static final float SWEEP_DURATION = 0.4f;
    public static final float REMOVE_DELAY = 0.1f;
    public static final float jumpSpeed = 30f;
    public static final int launchPhase = 1;
    public static final float defaultHitEffect = 0.3f;
    public static final float collectTint = 1f;
    public static final int COLOR_COUNT = 6;

    // Levels and rewards.
    public static final int[] mirrorWorldIndices = {2, 3, 4, 5, 6, 7};
    public static final int RATE_REQUEST_LEVEL = 15;
    /**
     * Rate-request spacing: after the count reaches rateAskThresholds[i], the next request comes
     * rateRequestSteps[i] levels later.
     */
    public static final int[] rateAskThresholds = {0, 2, 5};
    /**
     * Read in pairs with rateAskThresholds by index, so both arrays must keep the same length. For
     * example, a count of 3 has reached thresholds 0 and 2, so index 1 applies and the next
     * request comes 20 levels later.
     */
    public static final int[] rateRequestSteps = {10, 20, 50};
    public static final int STAR_ONE_COINS = 5;
    public static final int STAR_TWO_COINS = 10;
    public static final int STAR_THREE_COINS = 15;
    public static final int defaultReward = 20;
    public static final int SKIP_MIN_LEVEL = 3;
    public static final int SKIP_HINT_LEVEL = 1;
    public static final int PRELOAD_MIN_LEVEL = 10;
    public static final int MIN_LEVEL = 5;
    public static final int pauseRestartLevel = 7;
    public static final int edaOfferLevel = 15;
    /**
     * Levels from this one on are not loaded from the level files.
     */
    public static final int freePlayLevel = 100000;

    // Android versions. 0 matches no device, so the checks against it always pass.
    public static final int immersiveSdk = 19;
    public static final int TRACK_PROGRESS = 21;
    public static final int BLOCKED_VERSION = 0;
    public static final int SKIP_FLUSH_VERSION = 0;
    public static final int buildVersion = 0;

    // Colours.
    public static final Color TEXT_COLOR = Color.valueOf("6a3221");
    /**
     * Color.valueOf reads six hex digits as red, green and blue with alpha 1, so every colour here
     * is fully opaque.
     */
    public static final Color textColor = Color.valueOf("7a3c1f");
    public static final Color defaultTextColor = Color.valueOf("5c2a12");
    public static final Color primaryTextColor = Color.valueOf("4e2a0e");
    /**
     * DEFAULT_FONT and BUTTON_FONT, like many entries below, hold equal values in separate
     * objects. A setter used on one leaves the others unchanged, but it changes that constant for
     * everyone who reads it.
     */
    public static final Color DEFAULT_FONT = Color.valueOf("fff5da");
    public static final Color BOLD_FONT = Color.valueOf("ffe14d");
    public static final Color LABEL_COLOR = Color.valueOf("ffffff");
    public static final Color labelColor = Color.valueOf("fffbe8");
    public static final Color BODY_COLOR = Color.valueOf("6e3b1c");
    public static final Color SECONDARY_COLOR = Color.valueOf("9b5a2e");
    public static final Color secondaryColor = Color.valueOf("a86c3c");
    public static final Color primaryColor = Color.valueOf("5a2d10");
    public static final Color titleColor = Color.valueOf("fff3c4");
    public static final Color ACCENT_COLOR = Color.valueOf("ae2b2b");
    public static final Color AMOUNT_COLOR = Color.valueOf("3f8f1f");
    public static final Color BUTTON_TEXT_COLOR = Color.valueOf("ffffff");
    public static final Color buttonTextColor = Color.valueOf("fffdf2");
    public static final Color buttonLabelColor = Color.valueOf("fff8e0");
    public static final Color BUTTON_FONT = Color.valueOf("fff5da");
    public static final Color COUNTER_TEXT_COLOR = Color.valueOf("fff1c1");
    public static final Color MONEY_COLOR = Color.valueOf("ffe98a");
    public static final Color offerTextColor = Color.valueOf("1c6fc4");
    public static final Color youLabelColor = Color.valueOf("2e8b1d");
    public static final Color goalColor = Color.valueOf("ffffff");
    public static final Color goalItemFont = Color.valueOf("ffffff");
    public static final Color amountStyle = Color.valueOf("fae529");
    public static final Color mainFont = Color.valueOf("6a3221");
    /**
     * FONT_MAIN, FONT_NAME, LABEL_STYLE and the other white entries are distinct objects with
     * equal values. == between them is false, and only equals treats them as the same colour.
     */
    public static final Color FONT_MAIN = Color.valueOf("ffffff");
    public static final Color FONT_NAME = Color.valueOf("ffffff");
    public static final Color headerFont = Color.valueOf("fff3c4");
    public static final Color bodyFont = Color.valueOf("6a3221");
    public static final Color FONT_LARGE = Color.valueOf("6a3221");
    public static final Color FONT_SMALL = Color.valueOf("7a3c1f");
    public static final Color LIST_STYLE = Color.valueOf("ffffff");
    public static final Color PRIZE_STYLE = Color.valueOf("ffe14d");
    public static final Color LABEL_STYLE = Color.valueOf("ffffff");
    public static final Color TEXT_STYLE = Color.valueOf("6a3221");
    public static final Color TIMER_FONT = Color.valueOf("ffffff");
    public static final Color timerStyle = Color.valueOf("ffffff");
    public static final Color GOLD_COLOR = Color.valueOf("ffd700");
    public static final Color SILVER_COLOR = Color.valueOf("c0c0c0");
    public static final Color BRONZE_COLOR = Color.valueOf("cd7f32");
    public static final Color REGULAR_COLOR = Color.valueOf("ffffff");
    /**
     * Every other colour here is opaque too; the alpha comes from valueOf, not from the digits.
     */
    public static final Color BACKGROUND_COLOR = Color.valueOf("000000");
    public static final Color BASE_COLOR = Color.valueOf("ffffff");
    public static final Color color = Color.valueOf("ffffff");
}
