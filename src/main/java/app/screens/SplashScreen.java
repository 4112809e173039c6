/*
 * Shows a logo on a white screen and, once the game's level data has finished loading or has
 * failed, runs one long setup pass before switching to MainMenuScreen. The pass writes many static
 * fields in other classes, in this order: starter items in the Wallet, the current level, the
 * saved race, sound and music tables, particle pools, grid border regions, the board overlay
 * buffer, and then the contest states. Later steps depend on earlier ones. The sound table must be
 * filled before the sounds are loaded from it, and the atlases must be loaded before the particle
 * pools and grid regions read from them. Until either level-data flag is set, each frame only
 * clears the screen, advances the stage and draws the logo.
 */
package app.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffect;
import com.badlogic.gdx.graphics.g2d.TeskinParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonReader;
import com.teskin.vanEvents.ItemTransactionEvent;
import analytics.AnalyticsEvent;
import app.assets.Assets;
import sound.SoundManager;
import audio.SoundPlayer;
import config.BoardConfig;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import app.contest.EndOfContentContest;
import app.contest.RewardTable;
import app.gamecore.AssetLoader;
import app.gamecore.Constants;
import app.gamecore.Wallet;
import app.scene.effects.ParticleHolder;
import particles.ParticlePools;
import grid.GridRegions;
import app.scene.OverlayActor;
import game.contest.ContestHelper;
import game.contest.TelneVoContest;
import app.race.RaceContest;
import app.race.RaceHandler;
import app.effects4.HolidayRaceManager;
import app.effects4.TaskScheduler;
import app.text.Label2;
import app.session.ContestSession;

import java.util.HashMap;
import java.util.PriorityQueue;

/**
 * Draws the logo each frame and holds the startup pass that runs once the level data is ready; the
 * logo size and position are fixed when the screen is constructed.
 */
public final class SplashScreen extends BaseScreen2 {
    /**
     * Holds the profile's level prefix, read during the startup pass; it is static, so it outlives
     * this screen and is shared by the whole program.
     */
    public static String levelPrefix;
    public Texture logoTexture;
    public float logoWidth;
    /**
     * The chained assignment gives the logo a square side equal to the smaller screen dimension,
     * read once when the instance is created; for a 1080x1920 screen, width and height are both
     * 1080.
     */
    public float logoHeight = logoWidth = Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    /**
     * These initializers run after logoWidth and logoHeight are set, so they centre the square;
     * with 1080x1920, offsetX is (1080-1080)/2 = 0 and offsetY is (1920-1080)/2 = 420.
     */
    public float offsetX = (Gdx.graphics.getWidth() - logoWidth) / 2;
    public float offsetY = (Gdx.graphics.getHeight() - logoHeight) / 2;

    /**
     * The first screen: GameMain shows it on the shared batch, and show() loads the logo.
     */
    public SplashScreen(Batch batch) {
        // Stores the batch passed in by the caller; render() then draws through stage.getBatch().
        setBatch(batch);
    }

    @Override
    public void create() {
        // Loading the logo here leaves logoTexture null until create() runs, and render() checks
        // for that before drawing.
        logoTexture = GameMain.loadTexture("logo.png");
        // Linear filtering on both minification and magnification keeps the logo smooth, because
        // it is drawn at screen size rather than at its pixel size.
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void render(float delta) {
        // The clear colour is opaque white, so the area around the square logo is white on wide or
        // tall screens.
        Gdx.gl20.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        stage.act(delta);

        // The logo is drawn only after create() has set the texture; frames before that show just
        // the white clear.
        if (logoTexture != null) {
            stage.getBatch().begin();
            stage.getBatch().draw(logoTexture, offsetX, offsetY, logoWidth, logoHeight);
            stage.getBatch().end();
        }

        // Each frame waits here until the level data reports loaded or failed; the first frame
        // that sees either flag runs the whole block and ends by handing over to a new
        // MainMenuScreen.
        if (GameMain.getLevelData().loaded || GameMain.getLevelData().failed) {
            // Replaces the scheduler's pending queue with a fresh one of initial capacity 24 and
            // the given comparator, so nothing queued before this point is kept.
            TaskScheduler.pending = new PriorityQueue<>(24, new com.applovin.exoplayer2.g.f.e(11));
            // A finished game or an active end-of-content contest counts as one past the last
            // level: with 500 total levels, maxLevel becomes 501. Otherwise it is the profile's
            // highest level.
            TaskScheduler.maxLevel = (PlayerProfile.isGameFinished() || EndOfContentContest.isActive()) ?
                GameMain.getGameInfo().getTotalLevels() + 1
                : GameMain.getProfile().getMaxLevel();

            // The level counter starts from zero each time this setup runs.
            TaskScheduler.levelCounter = 0;

            // Each of these four blocks unlocks one item and grants 4 of it only when it is not
            // unlocked yet, so a later startup does not grant it again while the unlock holds. The
            // maxLevel >= 0 test passes for any non-negative level.
            if (TaskScheduler.maxLevel >= 0 && !Wallet.isUnlocked("ARROW_ID")) {
                Wallet.unlock("ARROW_ID");
                Wallet.grantItem(4, ItemTransactionEvent.Placement.game_start, "ARROW_ID");
            }

            if (TaskScheduler.maxLevel >= 0 && !Wallet.isUnlocked("HAMMER_ID")) {
                Wallet.unlock("HAMMER_ID");
                Wallet.grantItem(4, ItemTransactionEvent.Placement.game_start, "HAMMER_ID");
            }
            if (TaskScheduler.maxLevel >= 0 && !Wallet.isUnlocked("ROCKET_ID")) {

                Wallet.unlock("ROCKET_ID");
                Wallet.grantItem(4, ItemTransactionEvent.Placement.game_start, "ROCKET_ID");
            }
            if (TaskScheduler.maxLevel >= 0 && !Wallet.isUnlocked("SHUFFLE_ID")) {
                Wallet.unlock("SHUFFLE_ID");
                Wallet.grantItem(4, ItemTransactionEvent.Placement.game_start, "SHUFFLE_ID");
            }

            // The three items are checked as a group. If any one is missing and maxLevel is at
            // least 3, all three are unlocked and each gets 3 more. For example, with only
            // DYNAMITE_ID unlocked, DYNAMITE_ID is still granted 3 along with the other two.
            boolean hasAllBoosters = Wallet.isUnlocked("DYNAMITE_ID") && Wallet.isUnlocked("LIGHTENING_ID")
                && Wallet.isUnlocked("HYPER_ID");
            if (TaskScheduler.maxLevel >= 3 && !hasAllBoosters) {
                Wallet.unlock("DYNAMITE_ID");
                Wallet.unlock("LIGHTENING_ID");
                Wallet.unlock("HYPER_ID");
                ItemTransactionEvent.Placement startPlacement = ItemTransactionEvent.Placement.game_start;
                Wallet.grantItem(3, startPlacement, "DYNAMITE_ID");
                Wallet.grantItem(3, startPlacement, "LIGHTENING_ID");
                Wallet.grantItem(3, startPlacement, "HYPER_ID");
            }

            // Read outside the try, so the prefix is set even when the level load below fails.
            levelPrefix = GameMain.getProfile().getLevelsPrefix();

            try {
                // The max level is kept before the load so that both analytics events report the
                // same cum_lvl. The current level is set to it so BoardConfig.loadLevel() loads
                // the level the player is on.
                int cumLevel = GameMain.getProfile().getMaxLevel();
                GameMain.getProfile().setCurrentLevel(GameMain.getProfile().getMaxLevel());
                AnalyticsEvent lvlLoadingEvent = AnalyticsEvent.create();
                lvlLoadingEvent.put("lvl_prefix", levelPrefix);
                lvlLoadingEvent.put("cum_lvl", cumLevel);
                GameMain.trackEvent("lvl_loading", lvlLoadingEvent);

                BoardConfig.loadLevel();


                // The world name and world level are read after BoardConfig.loadLevel() has
                // returned, so this event is only sent when the load did not throw.
                AnalyticsEvent lvlLoadedEvent = AnalyticsEvent.create();
                lvlLoadedEvent.put("lvl_prefix", levelPrefix);
                lvlLoadedEvent.put("cum_lvl", cumLevel);
                lvlLoadedEvent.put("world", GameMain.getProfile().currentWorld.name);
                lvlLoadedEvent.put("world_lvl", GameMain.getProfile().currentWorldLevel);
                GameMain.trackEvent("lvl_loaded", lvlLoadedEvent);

            } catch (Exception e) {
                // A failed level load does not stop startup. Desktop builds print the prefix and
                // level for diagnosis, and every platform sends lvl_load_fail with no payload and
                // logs the exception.
                if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                    System.err.println("failed loading current level in advance");
                    System.err.println("Map: " + GameMain.getProfile().getLevelsPrefix() + ", " + "level: " + GameMain.getProfile().getMaxLevel());
                    System.err.println("Hint: was there level maps active changes?");
                }
                GameMain.trackEvent("lvl_load_fail", null);
                Analytics.logException(e);
            }

            try {
                RewardTable prizes = RaceContest.COINS_REWARD;
                // A saved race is restored only if its file exists. When RaceContest.load() gives
                // null, the file is deleted so the next startup does not retry it; otherwise the
                // race state is saved again at once.
                if (Gdx.files.local("RaceContestData.json").exists()) {
                    RaceContest race = RaceContest.load();
                    RaceHandler.activeRace = race;

                    if (RaceHandler.activeRace == null) {
                        Gdx.files.local("RaceContestData.json").delete();
                    } else {
                        RaceHandler.activeRace.saveState();
                    }
                }
            } catch (Exception e) {
                // Any failure while restoring the race leaves no active race instead of a partly
                // loaded one.
                RaceHandler.activeRace = null;
                Analytics.logException(e);
            }

            // Game assets are loaded before Assets.load(), and both happen before the atlas
            // lookups further down that read Assets.particlesAtlas and Assets.MAIN_ATLAS.
            AssetLoader.loadAssets();
            // The entrance and home screens draw from the game atlases too (play and settings
            // buttons, coins), so they are in place before the first screen after this one.
            Assets.load();

            // Sound ids mapped to their sound files
            SoundPlayer.soundFiles.put(16, "button1.mp3");
            // Ids are not contiguous and some share a file: 16 and 17 both use button1.mp3, and 22
            // to 25 all use bonus.mp3.
            SoundPlayer.soundFiles.put(17, "button1.mp3");
            SoundPlayer.soundFiles.put(18, "locked.mp3");
            SoundPlayer.soundFiles.put(21, "stars_appear.ogg");
            SoundPlayer.soundFiles.put(22, "bonus.mp3");
            SoundPlayer.soundFiles.put(23, "bonus.mp3");
            SoundPlayer.soundFiles.put(24, "bonus.mp3");
            SoundPlayer.soundFiles.put(25, "bonus.mp3");
            SoundPlayer.soundFiles.put(34, "level_up.ogg");
            SoundPlayer.soundFiles.put(35, "level_complete.ogg");
            SoundPlayer.soundFiles.put(36, "new_world.ogg");
            SoundPlayer.soundFiles.put(40, "shuffle.ogg");
            SoundPlayer.soundFiles.put(42, "flip.ogg");
            SoundPlayer.soundFiles.put(45, "object_fell.ogg");
            SoundPlayer.soundFiles.put(48, "match_3.mp3");
            SoundPlayer.soundFiles.put(49, "match_more.ogg");

            SoundPlayer.soundFiles.put(52, "add_hyper.ogg");
            SoundPlayer.soundFiles.put(53, "effect_lightning.ogg");
            SoundPlayer.soundFiles.put(54, "effect_flame.mp3");
            SoundPlayer.soundFiles.put(55, "effect_hyper.ogg");
            SoundPlayer.soundFiles.put(56, "effect_cracker.ogg");

            SoundPlayer.soundFiles.put(58, "wrong_move.mp3");
            SoundPlayer.soundFiles.put(59, "purchase.ogg");
            SoundPlayer.soundFiles.put(60, "coin.ogg");

            SoundPlayer.soundFiles.put(69, "barrel_break.mp3");
            SoundPlayer.soundFiles.put(70, "barrels_cont_break.mp3");
            SoundPlayer.soundFiles.put(71, "book_fall.mp3");
            SoundPlayer.soundFiles.put(72, "chain_break.ogg");
            SoundPlayer.soundFiles.put(73, "ice_break.mp3");
            SoundPlayer.soundFiles.put(74, "ice_freeze.mp3");
            SoundPlayer.soundFiles.put(75, "box_break.ogg");
            SoundPlayer.soundFiles.put(76, "chest_break.ogg");
            SoundPlayer.soundFiles.put(77, "affected_break.ogg");
            SoundPlayer.soundFiles.put(78, "hammer_hit.ogg");
            SoundPlayer.soundFiles.put(79, "arrow_shoot.ogg");
            SoundPlayer.soundFiles.put(80, "rocket.ogg");
            SoundPlayer.soundFiles.put(81, "collect_object.ogg");
            SoundPlayer.soundFiles.put(82, "collect_diamond.ogg");

            SoundPlayer.soundFiles.put(83, "shell_open.ogg");
            SoundPlayer.soundFiles.put(84, "shell_broke.ogg");
            SoundPlayer.soundFiles.put(85, "under_jewel.ogg");

            SoundPlayer.soundFiles.put(86, "wood_shield.ogg");
            SoundPlayer.soundFiles.put(89, "safe_open.ogg");

            SoundPlayer.soundFiles.put(87, "coral_transfer.ogg");
            SoundPlayer.soundFiles.put(88, "coral_collect.ogg");

            SoundPlayer.soundFiles.put(90, "fireworks.ogg");

            SoundPlayer.soundFiles.put(91, "bonus_chest_card.ogg");
            SoundPlayer.soundFiles.put(92, "bonus_chest_open.ogg");

            SoundPlayer.soundFiles.put(93, "daily_bonus.ogg");

            SoundPlayer.soundFiles.put(97, "power_up_give_1.ogg");
            SoundPlayer.soundFiles.put(98, "power_up_give_2.ogg");
            SoundPlayer.soundFiles.put(99, "power_up_give_3.ogg");
            SoundPlayer.soundFiles.put(100, "star_achieved_1.ogg");
            SoundPlayer.soundFiles.put(101, "star_achieved_2.ogg");
            SoundPlayer.soundFiles.put(102, "star_achieved_3.ogg");

            SoundPlayer.soundFiles.put(110, "flame_missle.ogg");
            // Insertion order does not matter in an IntMap, so 112 may come before 111 here; only
            // the id-to-file pairs count.
            SoundPlayer.soundFiles.put(112, "effect_cracker_missle.ogg");
            SoundPlayer.soundFiles.put(111, "rocket_missle.ogg");

            SoundPlayer.soundFiles.put(117, "destroy_by_3_matches_first_break.mp3");
            SoundPlayer.soundFiles.put(118, "destroy_by_3_matches_second_break.mp3");
            SoundPlayer.soundFiles.put(119, "destroy_by_3_matches_third_break.mp3");

            SoundPlayer.soundFiles.put(120, "sfx_01_pyramid_ring_out.ogg");
            SoundPlayer.soundFiles.put(121, "sfx_02_pyramid_ring_out.ogg");
            SoundPlayer.soundFiles.put(122, "sfx_03_pyramid_ring_out.ogg");
            SoundPlayer.soundFiles.put(123, "sfx_04_pyramid_ring_break.ogg");

            SoundPlayer.soundFiles.put(113, "sfx_bag_item_pop.ogg");
            SoundPlayer.soundFiles.put(114, "sfx_bag_item_receive.ogg");
            SoundPlayer.soundFiles.put(115, "sfx_bag_items_in.ogg");
            SoundPlayer.soundFiles.put(116, "sfx_bag_items_out.ogg");

            // Id 124 plays flame_missle.mp3, a different file from flame_missle.ogg under id 110.
            SoundPlayer.soundFiles.put(124, "flame_missle.mp3");

            SoundPlayer.soundFiles.put(125, "fire_light.mp3");
            SoundPlayer.soundFiles.put(126, "rocket_launch.mp3");
            SoundPlayer.soundFiles.put(127, "rocket_bubble.mp3");

            SoundPlayer.soundFiles.put(131, "lucky_spin.mp3");
            SoundPlayer.soundFiles.put(129, "bricks_b.mp3");
            SoundPlayer.soundFiles.put(128, "ceramic_a.mp3");
            SoundPlayer.soundFiles.put(130, "woosh_item.mp3");

            SoundPlayer.soundFiles.put(132, "piggy_fill_a.mp3");
            SoundPlayer.soundFiles.put(133, "piggy_fill_b.mp3");
            SoundPlayer.soundFiles.put(134, "piggy_fill_c.mp3");
            SoundPlayer.soundFiles.put(135, "piggy_fill_d.mp3");
            SoundPlayer.soundFiles.put(136, "piggy_fill_e.mp3");

            SoundPlayer.soundFiles.put(137, "ceramic_b.mp3");
            SoundPlayer.soundFiles.put(138, "cloth_a.mp3");
            SoundPlayer.soundFiles.put(139, "cloth_b.mp3");
            SoundPlayer.soundFiles.put(140, "bush_a.mp3");
            SoundPlayer.soundFiles.put(141, "bush_b.mp3");
            SoundPlayer.soundFiles.put(142, "ribbon_open.mp3");
            SoundPlayer.soundFiles.put(143, "slide.mp3");
            SoundPlayer.soundFiles.put(144, "water_splash_a.mp3");
            SoundPlayer.soundFiles.put(145, "water_splash_b.mp3");
            SoundPlayer.soundFiles.put(146, "water.mp3");
            SoundPlayer.soundFiles.put(147, "wood_hit_a.mp3");
            SoundPlayer.soundFiles.put(148, "area_completed.mp3");
            SoundPlayer.soundFiles.put(149, "receive_item.mp3");
            SoundPlayer.soundFiles.put(150, "chest_event.mp3");
            SoundPlayer.soundFiles.put(151, "metal_hit.mp3");
            SoundPlayer.soundFiles.put(152, "sand_pouring.mp3");

            SoundPlayer.soundFiles.put(153, "magic_particles.mp3");
            SoundPlayer.soundFiles.put(154, "gold_ding.mp3");
            SoundPlayer.soundFiles.put(155, "bird_sing.mp3");
            SoundPlayer.soundFiles.put(156, "goal_event.mp3");
            SoundPlayer.soundFiles.put(157, "bricks_a.mp3");
            SoundPlayer.soundFiles.put(158, "wood_hit_b.mp3");
            SoundPlayer.soundFiles.put(159, "gem_collect.mp3");
            SoundPlayer.soundFiles.put(160, "lion_rock_a.mp3");
            SoundPlayer.soundFiles.put(161, "lion_rock_b.mp3");
            SoundPlayer.soundFiles.put(162, "lion_rock_c.mp3");
            SoundPlayer.soundFiles.put(163, "lion_rock_d.mp3");

            SoundPlayer.soundFiles.put(164, "flower_green_leaves_a.mp3");
            SoundPlayer.soundFiles.put(165, "flower_green_leaves_b.mp3");
            SoundPlayer.soundFiles.put(166, "green_leaves_frag_a.mp3");
            SoundPlayer.soundFiles.put(167, "green_leaves_frag_b.mp3");
            SoundPlayer.soundFiles.put(168, "green_leaves_frag_c.mp3");
            SoundPlayer.soundFiles.put(169, "acorn_fly.mp3");
            SoundPlayer.soundFiles.put(170, "acorn_hit_a.mp3");
            SoundPlayer.soundFiles.put(171, "acorn_hit_b.mp3");

            SoundPlayer.soundFiles.put(172, "cauldron_hit_a.mp3");
            SoundPlayer.soundFiles.put(173, "cauldron_hit_b.mp3");
            SoundPlayer.soundFiles.put(174, "cauldron_hit_c.mp3");
            SoundPlayer.soundFiles.put(175, "collect_object.mp3");

            // The map is created with initial capacity 176, and every id in soundFiles at this
            // moment gets a sound loaded through the asset manager under the same id. Entries
            // added to soundFiles after this loop are not loaded.
            SoundPlayer.sounds = new IntMap<>(176);
            for (IntMap.Entry<String> entry : SoundPlayer.soundFiles.entries()) {
                SoundPlayer.sounds.put(entry.key, GameMain.getAssetManager().loadSound(entry.value));
            }

            // Music ids 16 to 18 are the same keys used in musicVolumes, giving main_menu 0.05,
            // gameplay_fast 0.08 and gameplay_calm 0.1.
            SoundManager.musicFiles.put(16, "main_menu");
            SoundManager.musicFiles.put(17, "gameplay_fast");
            SoundManager.musicFiles.put(18, "gameplay_calm");

            SoundManager.musicVolumes.put(16, 0.05f);
            SoundManager.musicVolumes.put(17, 0.08f);
            SoundManager.musicVolumes.put(18, 0.1f);

            // The label pool map is created only once; later runs of this setup keep the existing
            // pools.
            if (!Label2.initialized) {
                Label2.pools = new HashMap<>();
                Label2.initialized = true;
            }

            // If pools from an earlier run exist, they are disposed before the new ones are
            // created below; loaded is set back to true at the end of the list.
            if (ParticlePools.loaded) {
                ParticlePools.dispose();
            }

            UnifiedTextureAtlas particleAtlas = Assets.particlesAtlas;
            // Each pool is built from an effect file in the particles atlas; the two numbers
            // differ per effect, for example 1 and 2 for a single rocket against 64 and 1024 for
            // barrels.
            ParticlePools.rocket = ParticlePools.createPool("rocket.p", "rocket.p", particleAtlas, 1, 2);
            ParticlePools.backRocketFire = ParticlePools.createPool("back_rocket_fire.p", "back_rocket_fire.p", particleAtlas, 1, 2);
            ParticlePools.frontRocketSparks = ParticlePools.createPool("front_rocket_sparks.p", "front_rocket_sparks.p", particleAtlas, 1, 2);
            ParticlePools.sparklePool = ParticlePools.createPool("sparkle.p", "sparkle.p", particleAtlas, 32, 64);
            ParticlePools.starsExplosion = ParticlePools.createPool("stars_explosion.p", "stars_explosion.p", particleAtlas, 16, 64);
            ParticlePools.effectPool = ParticlePools.createPool("chest_open.p", "chest_open.p", particleAtlas, 4, 64);
            ParticlePools.createPool("card_pop_stars.p", "card_pop_stars.p", particleAtlas, 4, 64);
            ParticlePools.bubbles = ParticlePools.createPool("bubbles.p", "bubbles.p", particleAtlas, 16, 64);
            ParticlePools.barrel = ParticlePools.createPool("barrel.p", "barrel.p", particleAtlas, 64, 1024);
            ParticlePools.barrelsCont = ParticlePools.createPool("barrels_cont.p", "barrels_cont.p", particleAtlas, 16, 1024);
            ParticlePools.coralTransition = ParticlePools.createPool("coral_transition3.p", "coral_transition3.p", particleAtlas, 32, 1024);
            ParticlePools.coralCollect = ParticlePools.createPool("coral_collect.p", "coral_collect.p", particleAtlas, 32, 1024);
            ParticlePools.affectedV2 = ParticlePools.createPool("affected_v2.p", "affected_v2.p", particleAtlas, 16, 64);
            ParticlePools.affectedV1 = ParticlePools.createPool("affected_v1.p", "affected_v1.p", particleAtlas, 16, 64);
            ParticlePools.missleRocketFire = ParticlePools.createPool("missle_rocket_fire.p", "missle_rocket_fire.p", particleAtlas, 1, 2);
            ParticlePools.missleRocketIn = ParticlePools.createPool("missle_rocket_in.p", "missle_rocket_in.p", particleAtlas, 1, 2);
            ParticlePools.missleRocketOut = ParticlePools.createPool("missle_rocket_out.p", "missle_rocket_out.p", particleAtlas, 1, 2);
            ParticlePools.matchExplosion = ParticlePools.createPool("match_explosion.p", "match_explosion.p", particleAtlas, 16, 64);

            ParticlePools.destroyBy3MatchesExplosion = ParticlePools.createPool("destroy_by_3_matches_explosion.p", "destroy_by_3_matches_explosion.p", particleAtlas, 1, 10);

            ParticlePools.acornTail = ParticlePools.createPool("acorn_tail.p", "acorn_tail.p", particleAtlas, 1, 2);
            ParticlePools.acornHit = ParticlePools.createPool("acorn_hit.p", "acorn_hit.p", particleAtlas, 1, 2);

            ParticlePools.swipe = ParticlePools.createPool("swipe.p", "swipe.p", particleAtlas, 16, 64);

            ParticlePools.lionSmoke = ParticlePools.createPool("lion_smoke.p", "lion_smoke.p", particleAtlas, 1, 2);

            ParticlePools.createPool("weekly_contest_light_rays.p", "weekly_contest_light_rays.p", particleAtlas, 2, 10);


            ParticlePools.createPool("position_up_league.p", "position_up_league.p", particleAtlas, 2, 10);
            ParticlePools.championLeagueLightRays = ParticlePools.createPool("champion_league_light_rays.p", "champion_league_light_rays.p", particleAtlas, 2, 10);

            ParticlePools.raceLevelGlow = ParticlePools.createPool("race_level_glow.p", "race_level_glow.p", particleAtlas, 2, 10);
            // This pool reuses the sparkle.p effect file but passes lucky_spin as its second
            // argument instead of the file name.
            ParticlePools.selvaFenEffects = ParticlePools.createPool("sparkle.p", "lucky_spin", particleAtlas, 1, 4);


            ParticlePools.planeOut = ParticlePools.createPool("plane_out.p", "plane_out.p", particleAtlas, 1, 2);
            ParticlePools.planeFly = ParticlePools.createPool("plane_fly.p", "plane_fly.p", particleAtlas, 1, 2);

            ParticlePools.teleportUp = ParticlePools.createPool("teleport_up.p", "teleport_up.p", particleAtlas, 6, 20);
            ParticlePools.teleportDown = ParticlePools.createPool("teleport_down.p", "teleport_down.p", particleAtlas, 6, 20);

            ParticlePools.moveBomb = ParticlePools.createPool("move_bomb.p", "move_bomb.p", particleAtlas, 6, 20);

            // Marks the pools as built so the next run of this setup disposes them first.
            ParticlePools.loaded = true;

            // Release a previously created pool before building a new one
            if (ParticleHolder.particlesEnabled) {
                ParticleHolder.particlePool.clear();
                ParticleHolder.particlePool = null;
                ParticleHolder.particlesEnabled = false;
            }
            // The flag is set to true whether or not an old pool was released above, and the pool
            // is rebuilt just below.
            ParticleHolder.particlesEnabled = true;

            // This template effect uses the atlas named particles from GameMain, not
            // Assets.particlesAtlas, and the pool below is built from it with the numbers 10 and
            // 15.
            UnifiedTextureAtlas effectsAtlas = GameMain.getAtlas("particles");
            TeskinParticleEffect effect1 = new TeskinParticleEffect();
            effect1.load(Gdx.files.internal("particles/spine_receive_item_stars.p"), effectsAtlas);
            effect1.setEmittersCleanUpBlendFunction(false);

            ParticleHolder.particlePool = new TeskinParticleEffectPool(effect1, 10, 15);

            UnifiedTextureAtlas gridAtlas = GameMain.getOrLoadAtlas(Assets.MAIN_ATLAS);
            // The straight pieces and the inner and outer corner pieces for the grid border are
            // looked up by name in the main atlas, which getOrLoadAtlas loads if it is not loaded
            // yet.
            GridRegions.horizontal = gridAtlas.findRegion("horizontal");
            GridRegions.vertical = gridAtlas.findRegion("vertical");
            GridRegions.lbIn = gridAtlas.findRegion("lb_in");
            GridRegions.lbOut = gridAtlas.findRegion("lb_out");
            GridRegions.ltIn = gridAtlas.findRegion("lt_in");
            GridRegions.ltOut = gridAtlas.findRegion("lt_out");
            GridRegions.rbIn = gridAtlas.findRegion("rb_in");
            GridRegions.rbOut = gridAtlas.findRegion("rb_out");
            GridRegions.rtIn = gridAtlas.findRegion("rt_in");
            GridRegions.rtOut = gridAtlas.findRegion("rt_out");

            // The rebuild below runs only if loaded is false at that point, so after a dispose it
            // depends on dispose() clearing that flag.
            if (OverlayActor.loaded) {
                OverlayActor.dispose();
            }

            if (!OverlayActor.loaded) {
                // The buffer is the board plus a border and padding on each side. With borderSize
                // 10 and padding 5, height is 11*60 + 20 + 10 = 690, and width is boardWidth + 30.
                int width = (int) (OverlayActor.boardWidth + 2 * OverlayActor.borderSize + OverlayActor.padding * 2);
                BoardConfig.BoardDefaults defaults = BoardConfig.defaults;
                int height = (int) (11 * 60f + 2 * OverlayActor.borderSize + OverlayActor.padding * 2);
                OverlayActor.buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
                OverlayActor.highlightTexture = new TextureRegion();
                OverlayActor.projection = new Matrix4();
                // The projection starts at minus (border plus padding), so board coordinates begin
                // at 0 inside the frame. With border 10 and padding 5, x runs from -15 to width -
                // 15.
                OverlayActor.projection.setToOrtho2D(-OverlayActor.borderSize - OverlayActor.padding,
                    -OverlayActor.borderSize - OverlayActor.padding, width, height);
                OverlayActor.loaded = true;
            }

            if (EndOfContentContest.isActive()) {
                // The extra atlas is loaded only while the end-of-content contest is active, the
                // same condition that set maxLevel past the last level above.
                GameMain.loadAtlas("champions_league_atlas");
            }

            // Game assets are preloaded here only for players past Constants.PRELOAD_MIN_LEVEL.
            if (GameMain.getProfile().getMaxLevel() > Constants.PRELOAD_MIN_LEVEL) {
                Assets.loadGameAssets();
            }

            // Runs after the music tables and the sound map above have been filled.
            SoundManager.init();

            // A weekly contest is restored only when a session is running and its saved file
            // exists.
            if (ContestSession.isRunning() && Gdx.files.local("weeklyContestData.json").exists()) {
                ContestSession.loadContest();
            }

            if (Gdx.files.local("endOfContentContestData.json").exists()) {
                // getInstance() is called only for its effect of setting up the contest from the
                // saved file; the returned value is not used here.
                EndOfContentContest.getInstance();
            }

            HolidayRaceManager.getOrCreateRace();

            // Only established players with no current contest try to restore this contest. A
            // missing file or any Throwable while parsing leaves the contest null; the error is
            // printed and startup goes on.
            if (ContestHelper.isEstablishedPlayer() && ContestHelper.currentContest == null) {
                TelneVoContest loadedContest = null;
                try {
                    if (Gdx.files.local("telneVoContest.json").exists()) {
                        String json = Gdx.files.local("telneVoContest.json").readString();
                        TelneVoContest contest = new TelneVoContest();
                        contest.load(new JsonReader().parse(json));
                        loadedContest = contest;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ContestHelper.currentContest = loadedContest;
                // A loaded contest is snapshotted and then saved again at once; when none was
                // loaded, currentContest is simply set to null.
                if (loadedContest != null) {
                    ContestHelper.snapshotContest();
                    ContestHelper.currentContest.saveState();
                }
            }
            // Asks the VM to collect garbage and run finalizers after all the loading above, just
            // before the screen switch.
            System.gc();
            System.runFinalization();
            // Switching screens ends this screen's work; MainMenuScreen starts with all the shared
            // state set up above.
            GameMain.instance.setScreenWithBatch(new MainMenuScreen());
        }
    }
}
