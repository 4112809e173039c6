/*
 * Turns a level JSON file into a BoardConfig and stores it in the static level, which the static
 * helpers then read for cell size, bonus mode and on-board cells. loadLevel takes the world and
 * level from the player profile, while startBoard looks the world up by name in worlds.json
 * through a given resolver; both go through levelFile and read. read builds the whole object first
 * and only then is it assigned, so a file that fails to parse leaves the previous level in place.
 * hasBonusMode and isCellActive need a level loaded first; cellSize works without one.
 */
package config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gameplay.load.GameInfo;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import game.data.Buffer;
import game.data.Cell;
import game.data.Color4;
import game.data.Coord;
import game.data.ItemList;
import game.data.LevelData;
import game.data.Marker;
import game.data.Typed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The level being played, as read from its level file, and the board geometry derived from it.
 * The static level holds the current one; loadLevel and startBoard replace it.
 */
public final class BoardConfig {
    /**
     * Width of the board area in the 480-wide layout, and the largest cell side (the board's
     * highlight frame is 480 wide and 60 per row).
     */
    private static final float BOARD_WIDTH = 480f;
    private static final float MAX_CELL_SIZE = 60f;
    /**
     * Bit 17 of a layout value: the cell is part of the board.
     */
    private static final int ON_BOARD = 0x20000;

    /**
     * Null until the first successful loadLevel or startBoard; each load replaces it with a new
     * object.
     */
    public static BoardConfig level;
    /**
     * Resolves level files inside the level set of the world it is given (see startBoard).
     */
    public static final BoardDefaults defaults = new BoardDefaults();

    /**
     * Count of the first index (columns, at most 9).
     */
    public int columns;
    /**
     * Count of the second index (rows, at most 11). Row 0 is the bottom row.
     */
    public int rows;
    /**
     * layout[column][row]: gem type in bits 21-27, colour in bits 18-20, ON_BOARD in bit 17,
     * under bits in bits 6-12 and the upper state in bits 0-5.
     */
    public int[][] layout;
    /**
     * Colours in play are 0 to colorCount - 1.
     */
    public int colorCount;
    /**
     * True when the layout's gem types and colours are placed; otherwise every cell gets a
     * random gem.
     */
    public boolean hasPreset;
    /**
     * These scalar settings default to 0 when their key is absent from the level file.
     */
    public int goalType;
    public int levelType;
    public int moves;
    public int targetScore;
    public int firstThreshold;
    public int secondThreshold;
    public int thirdThreshold;
    /**
     * The four goal tables (key → count to collect): gems by colour, specials by gem type, props
     * and tiles by kind.
     */
    public Map<Integer, Integer> gemCounts = new LinkedHashMap<>();
    public Map<Integer, Integer> specialCounts = new LinkedHashMap<>();
    public Map<Integer, Integer> propCounts = new LinkedHashMap<>();
    public Map<Integer, Integer> tileCounts = new LinkedHashMap<>();
    public int comboTarget;
    public int bombTurns;
    public boolean bonusEnabled;
    public boolean extraEnabled;
    public boolean forceDoubleBomb;
    /**
     * Gem type → the most pieces of it the level may hold (layout and spawns together).
     */
    public Map<Integer, Integer> spawnLimits = new LinkedHashMap<>();
    /**
     * The level's records: Buffer (0, flask layers), Cell (1, spawn rule), ItemList (2, drop
     * sequence), LevelData (3, drop table), Color4 (4) and Marker (5).
     */
    public List<Typed> objects = new ArrayList<>();
    /**
     * Stays this empty Array unless the file has "tutorialMoves", in which case read replaces it
     * whole.
     */
    public Array<TutorialMoveDef> tutorialMoves = new Array<>();

    /**
     * Resolves a file name inside the level set (prefix) of world.
     */
    public static final class BoardDefaults implements FileHandleResolver {
        /**
         * Must be set before the first resolve call, since resolve reads world.prefix.
         */
        public WorldInfo world;

        @Override
        public FileHandle resolve(String fileName) {
            // For example a prefix of "levels" and the name "worlds.json" give the internal file
            // "levels/worlds.json".
            return Gdx.files.internal(world.prefix + "/" + fileName);
        }
    }

    /**
     * Side of one cell in board units: the board's columns fill BOARD_WIDTH, up to
     * MAX_CELL_SIZE. For example 9 columns give 53.3 and 8 or fewer give 60.
     */
    public static float cellSize() {
        // Falls back to 9 columns when no level is loaded or its column count is 0, so the
        // division below never divides by zero.
        int columns = level != null && level.columns > 0 ? level.columns : 9;
        // With 7 columns, 480 / 7 is 68.6, which the cap brings down to 60.
        return Math.min(MAX_CELL_SIZE, BOARD_WIDTH / columns);
    }

    public static float halfCellSize() {
        // With 9 columns this is 53.3 / 2 = 26.7.
        return cellSize() / 2f;
    }

    public static boolean hasBonusMode() {
        // Requires a loaded level, since level is dereferenced directly.
        return level.bonusEnabled;
    }

    public static boolean isCellActive(int column, int row) {
        // column is the first index and row the second; values outside columns or rows throw
        // ArrayIndexOutOfBoundsException.
        return (level.layout[column][row] & ON_BOARD) != 0;
    }

    /**
     * Loads the profile's current level: level currentWorldLevel (1-based) of currentWorld, inside
     * the world's level set.
     */
    public static void loadLevel() {
        PlayerProfile profile = GameMain.getProfile();
        WorldInfo world = profile.currentWorld;
        // Builds the path from world.prefix itself rather than through defaults, and replaces
        // level with the result.
        level = read(Gdx.files.internal(world.prefix + "/" + levelFile(world, profile.currentWorldLevel)));
    }

    /**
     * The level file of level levelInWorld (1-based) of world, relative to the level set:
     * "<world name>/<level number>.json", the number taken from the world's levels list.
     */
    private static String levelFile(WorldInfo world, int levelInWorld) {
        // The 1-based level number picks an entry of the levels list: level 3 reads the third
        // entry, so if that entry is 12 the path is "<world name>/12.json".
        return world.name + "/" + world.levels.get(levelInWorld - 1) + ".json";
    }

    /**
     * Loads level levelInWorld (1-based) of the world named worldName, from the world list
     * "worlds.json" and the level files that files resolves.
     */
    public static void startBoard(FileHandleResolver files, String worldName, int levelInWorld) {
        // The world list is read and parsed again on every call.
        GameInfo info = GameInfo.fromJson("", files.resolve("worlds.json").readString("UTF-8"));
        for (WorldInfo world : info.worlds) {
            if (world.name.equals(worldName)) {
                // The first world whose name matches wins; later duplicates are never looked at.
                level = read(files.resolve(levelFile(world, levelInWorld)));
                return;
            }
        }
        // worlds.json is resolved again only to name its path in the message; level keeps its
        // previous value.
        throw new IllegalArgumentException("no world " + worldName + " in " + files.resolve("worlds.json").path());
    }

    /**
     * Reads one level file. The world list (<prefix>/worlds.json, see GameInfo and WorldInfo)
     * gives each world's name and level numbers; level n of a world is the file
     * <prefix>/<world name>/<n>.json (see levelFile). A level file is JSON:
     * <pre>
     * {
     *   "columns": 9, "rows": 9,          first index (column) count ≤ 9, second (row) count ≤ 11
     *   "colorCount": 5,                  colours 0..colorCount-1 are dealt
     *   "hasPreset": true,                place the layout's gems (else all random)
     *   "goalType": 0, "levelType": 0,    goal code; level type (4-7 lower GameState.boardLevel)
     *   "moves": 25, "targetScore": 0,
     *   "firstThreshold": 1000, "secondThreshold": 2000, "thirdThreshold": 3000,   star scores
     *   "gemCounts": {"0": 20}, "specialCounts": {}, "propCounts": {}, "tileCounts": {"1": 30},
     *   "comboTarget": 0, "bombTurns": 10,
     *   "bonusEnabled": false, "extraEnabled": false, "forceDoubleBomb": false,
     *   "spawnLimits": {"28": 4},         gem type → most pieces of it
     *   "layout": [[v, v, ...], ...],     layout[column][row], row 0 at the bottom; v packs
     *                                     type << 21 | colour << 18 | 0x20000 (on board)
     *                                     | underBits << 6 | upperState. Type 30 = no gem,
     *                                     31 = random gem; colour 7 = any colour.
     *   "objects": [ ... ],               records, each with "type" = its tag:
     *     {"type": 0, "tag": column, "flags": row, "payload": [layer, ...]}         flask layers
     *     {"type": 1, "value": packed type/colour, "columnMask": bit c = column c,
     *      "delay": chance in % per spawn in those columns (0 adds none)}            spawn rule
     *     {"type": 2, "column": c, "end": 0, "items": [[type, colour], ...]}        drop sequence
     *     {"type": 3, "width": column, "height": row - 1, "points": [[type, colour], ...],
     *      "requirements": [[min, max, packed], ...], "blockers": [[min, max, packed], ...],
     *      "moves": count (0 = unlimited), "turns": weight in %, "ready": false,
     *      "dirty": false, "solved": false}                                  spawner drop table
     *     {"type": 4, "red": 0, "green": 0, "blue": 0, "alpha": 0}  {"type": 5, "value": 0}
     *   "tutorialMoves": [ ... ]          TutorialMoveDef objects by their field names
     * }
     * </pre>
     * Every key is optional except columns, rows and layout.
     */
    private static BoardConfig read(FileHandle file) {
        // Parsing the whole file up front means malformed JSON throws here, before anything is
        // built or assigned.
        JsonValue root = new JsonReader().parse(file.readString("UTF-8"));
        BoardConfig config = new BoardConfig();
        // columns and rows have no default, so getInt throws when either key is missing.
        config.columns = root.getInt("columns");
        config.rows = root.getInt("rows");
        // A level without "colorCount" deals colours 0 to 4.
        config.colorCount = root.getInt("colorCount", 5);
        config.hasPreset = root.getBoolean("hasPreset", false);
        config.goalType = root.getInt("goalType", 0);
        config.levelType = root.getInt("levelType", 0);
        config.moves = root.getInt("moves", 0);
        config.targetScore = root.getInt("targetScore", 0);
        config.firstThreshold = root.getInt("firstThreshold", 0);
        config.secondThreshold = root.getInt("secondThreshold", 0);
        config.thirdThreshold = root.getInt("thirdThreshold", 0);
        // A missing table leaves its map empty; the maps keep file order because they are
        // LinkedHashMaps.
        readCounts(root.get("gemCounts"), config.gemCounts);
        readCounts(root.get("specialCounts"), config.specialCounts);
        readCounts(root.get("propCounts"), config.propCounts);
        readCounts(root.get("tileCounts"), config.tileCounts);
        config.comboTarget = root.getInt("comboTarget", 0);
        config.bombTurns = root.getInt("bombTurns", 0);
        config.bonusEnabled = root.getBoolean("bonusEnabled", false);
        config.extraEnabled = root.getBoolean("extraEnabled", false);
        config.forceDoubleBomb = root.getBoolean("forceDoubleBomb", false);
        readCounts(root.get("spawnLimits"), config.spawnLimits);

        // Columns come first, matching layout[column][row] everywhere else.
        config.layout = new int[config.columns][config.rows];
        // The layout must hold at least columns lists of at least rows values each; a shorter one
        // leaves column or cell null and the loop throws a NullPointerException, while extra
        // entries are never read.
        JsonValue column = root.get("layout").child;
        for (int c = 0; c < config.columns; c++, column = column.next) {
            JsonValue cell = column.child;
            for (int r = 0; r < config.rows; r++, cell = cell.next) {
                // Each value is stored packed as it stands; nothing is checked or unpacked here.
                config.layout[c][r] = cell.asInt();
            }
        }

        JsonValue objects = root.get("objects");
        // Records are added in file order; a missing "objects" key gives an empty list.
        for (JsonValue entry = objects == null ? null : objects.child; entry != null; entry = entry.next) {
            config.objects.add(readObject(entry));
        }
        JsonValue tutorials = root.get("tutorialMoves");
        if (tutorials != null) {
            // libgdx Json fills each TutorialMoveDef by field name, so any field the file leaves
            // out keeps its default empty array.
            config.tutorialMoves = new Json().readValue(Array.class, TutorialMoveDef.class, tutorials);
        }
        return config;
    }

    private static void readCounts(JsonValue table, Map<Integer, Integer> into) {
        for (JsonValue entry = table == null ? null : table.child; entry != null; entry = entry.next) {
            // Keys arrive as JSON object names, so each is parsed as an int: "28" becomes 28, and
            // a non-numeric name throws NumberFormatException. A repeated key keeps the last
            // value.
            into.put(Integer.parseInt(entry.name), entry.asInt());
        }
    }

    private static Typed readObject(JsonValue entry) {
        // The "type" number picks the record class; each case reads only the keys of its own
        // format.
        switch (entry.getInt("type")) {
            case 0: {
                Buffer layers = new Buffer();
                // tag carries the column and flags the row of the flask.
                layers.tag = entry.getByte("tag");
                layers.flags = entry.getByte("flags");
                layers.payload = entry.get("payload").asByteArray();
                // Without a "version" key this is the layer count: a payload of three layers gives
                // 3.
                layers.version = entry.getByte("version", (byte) layers.payload.length);
                return layers;
            }
            case 1: {
                Cell rule = new Cell();
                rule.value = entry.getInt("value");
                // One bit per column, so columns 0 and 2 give a mask of 5 and all nine columns
                // 511.
                rule.columnMask = entry.getShort("columnMask");
                // A missing delay is 0, which adds no spawns.
                rule.delay = entry.getShort("delay", (short) 0);
                return rule;
            }
            case 2: {
                // Each item is stored as one short: type in the low byte, colour in the high byte.
                ItemList sequence = new ItemList();
                sequence.column = entry.getByte("column");
                // A missing end is 0.
                sequence.end = entry.getByte("end", (byte) 0);
                for (JsonValue item = entry.get("items").child; item != null; item = item.next) {
                    // For example the item [5, 2] becomes 5 | 2 << 8 = 517; both numbers are cut
                    // to their low 8 bits first.
                    sequence.items.add((short) (item.getInt(0) & 0xff | (item.getInt(1) & 0xff) << 8));
                }
                return sequence;
            }
            case 3: {
                LevelData table = new LevelData();
                table.width = entry.getInt("width");
                table.height = entry.getInt("height");
                JsonValue points = entry.get("points");
                // Each pair's two numbers go into the Coord in order; a missing "points" key
                // leaves the list empty.
                for (JsonValue point = points == null ? null : points.child; point != null; point = point.next) {
                    table.points.add(new Coord(point.getInt(0), point.getInt(1)));
                }
                // Requirements and blockers share the [min, max, packed] format and the same
                // reader.
                readRequirements(entry.get("requirements"), table.requirements);
                readRequirements(entry.get("blockers"), table.blockers);
                // A missing moves count is 0, which the level format reads as unlimited.
                table.moves = entry.getInt("moves", 0);
                table.turns = entry.getInt("turns", 0);
                table.ready = entry.getBoolean("ready", false);
                table.dirty = entry.getBoolean("dirty", false);
                table.solved = entry.getBoolean("solved", false);
                return table;
            }
            case 4: {
                Color4 color = new Color4();
                // Any missing channel is 0.
                color.red = entry.getByte("red", (byte) 0);
                color.green = entry.getByte("green", (byte) 0);
                color.blue = entry.getByte("blue", (byte) 0);
                color.alpha = entry.getByte("alpha", (byte) 0);
                return color;
            }
            case 5: {
                Marker marker = new Marker();
                marker.value = entry.getByte("value", (byte) 0);
                return marker;
            }
            default:
                // An unknown tag fails the whole read, so no level is assigned.
                throw new IllegalArgumentException("unknown level object type " + entry.getInt("type"));
        }
    }

    private static void readRequirements(JsonValue list, ArrayList<LevelData.Requirement> into) {
        for (JsonValue item = list == null ? null : list.child; item != null; item = item.next) {
            // The (byte) casts keep only the low 8 bits of min and max: 300 becomes 44, while the
            // packed value keeps all 32 bits.
            into.add(new LevelData.Requirement((byte) item.getInt(0), (byte) item.getInt(1), item.getInt(2)));
        }
    }
}
