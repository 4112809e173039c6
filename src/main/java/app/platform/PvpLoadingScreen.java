/*
 * Runs the versus loading screen. It either matches the player with others in a network room or,
 * after the room wait falls back, builds a local match against computer rivals, and then hands
 * over to the level. render picks one of two branches from the matched flag. Unmatched, it signs
 * into a room over HTTP, tracks the room's players into display slots 1 and 2, and starts a remote
 * battle once the room reaches states 6 to 9. Matched, it waits for the level and person loaders,
 * fills BattleSetup with a local player and two rivals, reveals their avatars on a timer and
 * counts down. Both paths end in startGame, which runs onComplete and switches to the ClassicLevel
 * screen.
 */
package app.platform;

import com.esotericsoftware.spine.utils.SkeletonActor;
import sound.SoundManager;
import app.battle.BattleSetup;
import app.battle.BoostedOpponent;
import app.battle.Combatant;
import app.battle.DifficultyTable;
import app.battle.LocalPlayer;
import app.battle.Opponent;
import app.battle.RemoteOpponent;
import app.battle.TurnController;
import config.BoardConfig;
import app.context.BoardView;
import app.assets.Assets;
import app.effects4.TaskScheduler;
import app.error.ErrorMessage;
import app.gamecore.Constants;
import app.persons.Person;
import app.persons.PersonManager;
import app.room.RoomClient;
import app.tournament.RoomPlayer;
import app.assets.PvpVsScreenAssets;
import app.data.JsonWriter2;
import app.room.RoomListener;
import app.room.RoomServer;
import com.esotericsoftware.spine.Bone;
import app.screens.BaseScreen;
import app.screens.BaseScreen2;
import app.screens.ClassicLevel;
import app.stage2.GameStage;
import app.effects4.RequestTask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.GameMain;
import com.zentafen.three.game.PlayerProfile;
import com.zentafen.three.game.gameplay.load.WorldInfo;
import com.zentafen.three.game.metagame.endOfContent.FakeContestant;
import com.zentafen.three.game.metagame.endOfContent.UserContestant;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

public final class PvpLoadingScreen extends BaseScreen2 {
   /**
    * Created on the first matched frame; its state 1 (with queueState at 2) lets the local battle
    * be built, while its state 2 sends the player back with an error.
    */
   public BattleSetup.BattleLoadState loadState;
   public BoardView overlay;
   /**
    * Marks that the running branch of render has done its one-time setup; cleared on the room
    * fallback so the matched branch does its own setup on the next frame.
    */
   public boolean started;
   /**
    * Seconds counted by render: in the room branch only while the room client's state is not 0, in
    * the matched branch from its setup, where it may be clamped to keep the avatar reveals
    * staggered.
    */
   public float elapsed;
   public int levelId;
   public ClassicLevel battle;
   /**
    * Keeps the room branch from starting the level board more than once.
    */
   public boolean levelStarted = false;
   /**
    * Selects the local-match branch of render; set when the room wait times out.
    */
   public boolean matched;
   public PersonManager.BatchLoader queueState;
   /**
    * Several render steps reach the overlay through this static field rather than this, so it must
    * refer to the screen being rendered.
    */
   public static PvpLoadingScreen instance;
   public RoomClient roomClient;
   /**
    * Maps display slot 1 (avatar_a) and slot 2 (avatar_c) to the room id of the player shown
    * there; a missing key means that slot still plays its loading effect.
    */
   public HashMap<Integer, Integer> slotToPlayer;
   /**
    * These two flags are set once each rival's avatar and name are drawn in the matched branch, so
    * each reveal runs a single time.
    */
   public boolean avatarAShown;
   public boolean avatarCShown;
   /**
    * Set once BattleSetup holds the local match, so the build runs only once and the reveals and
    * countdown begin.
    */
   public boolean dataBuilt;
   /**
    * Run by startGame before the level begins; may be null.
    */
   public Runnable onComplete;
   /**
    * Seconds left before the local match starts, drawn between 2.5 and 4 when the battle is built.
    */
   public float countdown = 0.0F;

   @Override
   public final void onBack() {
      // Disconnects from the room before showing the next screen, whichever branch of render is
      // running.
      super.onBack();
      this.roomClient.disconnect();
      BaseScreen.showNext();
   }

   @Override
   public final void create() {
      TextureAtlas.AtlasRegion bgRegion = GameMain.getRegion("loading_atlas", "BG_Blue");
      Image bg = new Image(bgRegion);
      // The background is only ever scaled up, first to cover the stage height and then its width,
      // keeping its aspect ratio, and is then centred on the screen.
      float sx = ((GameStage)this.stage).getHeight() / bg.getHeight();
      if (sx > 1.0F) {
         bg.setSize(bg.getWidth() * sx, bg.getHeight() * sx);
      }

      sx = ((GameStage)this.stage).getWidth() / bg.getWidth();
      if (sx > 1.0F) {
         bg.setSize(bg.getWidth() * sx, bg.getHeight() * sx);
      }

      bg.setX(Constants.SCREEN_WIDTH / 2.0F - bg.getWidth() / 2.0F);
      bg.setY(Constants.WORLD_HEIGHT / 2.0F - bg.getHeight() / 2.0F);
      this.stage.addActor(bg);
      if (PvpVsScreenAssets.instance == null) {
         PvpVsScreenAssets.instance = new PvpVsScreenAssets();
      }

      // The versus assets are created once and shared through their static instance. The skeleton
      // is placed so the point halfway to its top_right bone lands on (240, 400); for example, a
      // bone at (400, 600) gives position (40, 100).
      this.overlay = new BoardView(PvpVsScreenAssets.instance);
      SkeletonActor vsActor = this.overlay.board;
      Bone vsAnchor = vsActor.getSkeleton().findBone("top_right");
      vsActor.setPosition(240 - vsAnchor.getX() / 2.0F, 400 - vsAnchor.getY() / 2.0F);
      this.stage.addActor(vsActor);
   }

   @Override
   public final void render(float delta) {
      if (this.matched) {
         // First matched frame: loads shared assets if needed, starts the level and person
         // loaders, and blanks both rival names while their loading effects play.
         if (!this.started) {
            this.started = true;
            this.elapsed = 0.0F;
            if (!Assets.loaded) {
               Assets.load();
            }

            SoundManager.init();
            this.loadState = new BattleSetup.BattleLoadState(this.levelId);
            this.queueState = new PersonManager.BatchLoader();
            BattleSetup.getInstance();
            this.overlay.playAnimation("txt_avatar_a", "avatar_a$bitmap_23.txt", "");
            this.overlay.playAnimation("txt_avatar_c", "avatar_c$bitmap_23.txt", "");
         }

         this.elapsed += delta;
         // Load state 2 returns to the next screen and queues an error message.
         if (this.loadState.state == 2) {
            BaseScreen.showNext();
            TaskScheduler.enqueue(new RequestTask(new ErrorMessage("error")));
         } else if (this.loadState.state == 1 && this.queueState.state == 2 && !this.dataBuilt) {
            this.dataBuilt = true;
            BattleSetup setup = BattleSetup.getInstance();
            setup.mode = 0;
            int matchId = setup.matchId = BattleSetup.nextMatchId();
            LocalPlayer player1 = new LocalPlayer(matchId);
            setup.combatants = new Combatant[3];
            setup.combatants[0] = player1;

            // Gives the first two loaded persons a random avatar region; MathUtils.random(n) is
            // inclusive, so any index from 0 to length-1 can come up.
            for(int i = 0; i < 2; ++i) {
               Person actor = PersonManager.getInstance().loading.get(i);
               actor.avatar = GameMain.getAtlas("avatars").findRegion(FakeContestant.REGIONS[MathUtils.random(FakeContestant.REGIONS.length - 1)]);
            }

            int playerLevel = GameMain.getProfile().currentLevel;
            // The difficulty CSV is read once and cached in DifficultyTable.rows. Its first line
            // is skipped as a header, and each later line needs at least five numeric
            // comma-separated cells. A cell that is not a number prints the exception and leaves
            // rows null, so the file is read again on a later build.
            if (DifficultyTable.rows == null) {
               FileHandle handle = Gdx.files.internal("DifficultyFlow.csv");
               Array<DifficultyTable.DifficultyRow> loadedRows = new Array<>();
               try {
                  InputStream stream = handle.read();
                  Scanner scanner = new Scanner(stream, "UTF-8");
                  scanner.nextLine();
                  while (scanner.hasNextLine()) {
                     String[] cells = scanner.nextLine().split(",");
                     DifficultyTable.DifficultyRow parsed = new DifficultyTable.DifficultyRow();
                     // the columns are parsed but their values are not kept
                     Integer.valueOf(cells[0]);
                     Short.valueOf(cells[1]);
                     Short.valueOf(cells[2]);
                     Short.valueOf(cells[3]);
                     Short.valueOf(cells[4]);
                     loadedRows.add(parsed);
                  }

                  DifficultyTable.rows = loadedRows;
               } catch (NumberFormatException ex) {
                  ex.printStackTrace();
               }
            }

            // Level 0 takes row 0, and other levels wrap round the table. For example, with 10
            // rows, level 13 gives (13 - 1) % 10 = row 2. The explicit 0 case avoids the index -1
            // that Java's remainder would give for level 0.
            int rowIndex = playerLevel - 1;
            Array<DifficultyTable.DifficultyRow> rows = DifficultyTable.rows;
            int wrappedIndex = rowIndex % rows.size;
            DifficultyTable.DifficultyRow row = rows.get(playerLevel == 0 ? 0 : wrappedIndex);
            // While this stored counter is above zero, the first rival is a BoostedOpponent tied
            // to player1, and the counter is lowered by one and flushed, so each stored use covers
            // one match.
            if (GameMain.getPreferences().getInteger("NUM_OF_TIMES_WITH_UNBEATABLE", 0) > 0) {
               setup.combatants[1] = new BoostedOpponent(
                  setup.matchOpponents.get(0), setup.matchId, PersonManager.getInstance().loading.removeFirst(), player1
               );
               GameMain.getPreferences()
                  .putInteger(
                     "NUM_OF_TIMES_WITH_UNBEATABLE",
                     GameMain.getPreferences().getInteger("NUM_OF_TIMES_WITH_UNBEATABLE") - 1
                  )
                  .flush();
            } else {
               setup.combatants[1] = new Opponent(
                  setup.matchOpponents.get(0), setup.matchId, PersonManager.getInstance().loading.removeFirst()
               );
            }

            // The second rival follows the same rule with its own counter. Each rival takes the
            // next person from the loading queue by removeFirst, so the queue must hold at least
            // two.
            if (GameMain.getPreferences().getInteger("NUM_OF_TIMES_WITH_ULTRA_FAST", 0) > 0) {
               setup.combatants[2] = new BoostedOpponent(
                  setup.matchOpponents.get(1), setup.matchId, PersonManager.getInstance().loading.removeFirst(), player1
               );
               GameMain.getPreferences()
                  .putInteger(
                     "NUM_OF_TIMES_WITH_ULTRA_FAST",
                     GameMain.getPreferences().getInteger("NUM_OF_TIMES_WITH_ULTRA_FAST") - 1
                  )
                  .flush();
            } else {
               setup.combatants[2] = new Opponent(
                  setup.matchOpponents.get(1), setup.matchId, PersonManager.getInstance().loading.removeFirst()
               );
            }

            (setup.turnOrder = new Array<>()).add(1, 2, 0);
            setup.turnOrder.shuffle();
            // Besides the shuffled turn order of indices 1, 2 and 0, the two rivals are swapped at
            // random, so which one shows in avatar_a (combatant 1) and which in avatar_c
            // (combatant 2) varies.
            if (MathUtils.randomBoolean()) {
               Combatant rival = setup.combatants[1];
               setup.combatants[1] = setup.combatants[2];
               setup.combatants[2] = rival;
            }

            setup.ready = true;
            // Even the shortest countdown of 2.5 s outlasts the later reveal, which comes at most
            // 1.2 s after the build, so both avatars show before startGame.
            this.countdown = MathUtils.random(2.5F, 4.0F);
            // A late build pulls elapsed back to 0.5, so avatar_a appears on the next frame and
            // avatar_c about 0.7 s later; a build at 3 s still gets the staggered reveal.
            if (this.elapsed > 0.5F) {
               this.elapsed = 0.5F;
            }
         }

         if (this.dataBuilt) {
            // Reveals the first rival once elapsed passes 0.5 s: it stops track 1's loading
            // animation, plays the off effect, puts the rival's texture in the avatar_a slot and
            // writes its name.
            if (this.elapsed > 0.5F && !this.avatarAShown) {
               instance.overlay.board.getAnimationState().clearTrack(1);
               instance.overlay.getEffect(1, "red_loading_off", true);
               Assets.setSlotRegion(
                  instance.overlay.board.getSkeleton(), "avatar_a", BattleSetup.getInstance().getCombatant(1).getTextureRegion(), Scaling.fill
               );
               this.overlay.playAnimation("txt_avatar_a", "avatar_a$bitmap_23.txt", BattleSetup.getInstance().getCombatant(1).getName());
               this.avatarAShown = true;
            }

            // The second rival is revealed the same way on track 2 once elapsed passes 1.2 s.
            if (this.elapsed > 1.2F && !this.avatarCShown) {
               instance.overlay.board.getAnimationState().clearTrack(2);
               instance.overlay.getEffect(2, "green_loading_off", true);
               Assets.setSlotRegion(
                  instance.overlay.board.getSkeleton(), "avatar_c", BattleSetup.getInstance().getCombatant(2).getTextureRegion(), Scaling.fill
               );
               this.overlay.playAnimation("txt_avatar_c", "avatar_c$bitmap_23.txt", BattleSetup.getInstance().getCombatant(2).getName());
               this.avatarCShown = true;
            }

            this.countdown -= delta;
            // startGame runs on each frame whose countdown has reached zero or below.
            if (this.countdown <= 0.0F) {
               this.startGame();
            }
         }
      } else {
         // First unmatched frame: shows the two bonus scores from BattleSetup.scoreFor with the
         // bonus seed, and the local name, which is the profile name only if the player changed
         // it, else the translated default. It then blanks the rival names and signs into a room.
         if (!this.started) {
            this.started = true;
            if (!Assets.loaded) {
               Assets.load();
            }

            SoundManager.init();
            BattleSetup bs = BattleSetup.getInstance();
            int bonus = bs.bonusSeed;
            this.overlay.playAnimation("txt_+500", "+500$bitmap_29.txt", String.valueOf(BattleSetup.scoreFor(bonus, 1)));
            this.overlay.playAnimation("txt_+250", "+250$bitmap_29.txt", String.valueOf(BattleSetup.scoreFor(bonus, 2)));
            this.overlay
               .playAnimation(
                  "txt_avatar_b",
                  "avatar_b$bitmap_23.txt",
                  GameMain.getProfile().getFlag("flag.player.name.changed")
                     ? GameMain.getProfile().getName()
                     : GameMain.translate("pvp_comp_local_player_name")
               );
            this.overlay.playAnimation("txt_avatar_a", "avatar_a$bitmap_23.txt", "");
            this.overlay.playAnimation("txt_avatar_c", "avatar_c$bitmap_23.txt", "");
            RoomClient client = this.roomClient;
            // sign the player into a room
            Net.HttpRequest request = new Net.HttpRequest("POST");
            request.setUrl(RoomServer.SIGN_TO_ROOM_URL);
            request.setHeader("Content-Type", "application/json");
            // The body holds the room settings plus a playerProfile object of type 0 with the
            // avatar region and name; an IOException from the writer is only printed, and the
            // request is still sent.
            JsonWriter2 json = new JsonWriter2();
            json.putObject("roomSettings", client.settings);
            try {
               json.writer.object("playerProfile");
               json.put(Integer.valueOf(0), "type");
               json.put(UserContestant.getUserAvatarPicRegion(), "url");
               json.put(GameMain.getProfile().getName(), "name");
               json.writer.pop();
            } catch (IOException ex) {
               ex.printStackTrace();
            }

            request.setContent(json.toJsonString());
            // RoomListener handles the reply, while state 1 is set right after sending, so elapsed
            // already counts from this frame.
            request.setTimeOut(20000);
            Gdx.net.sendHttpRequest(request, new RoomListener(client));
            client.state = 1;
         }

         // Fallback: after 15 s of counted time with the room in state 4, the room is left and
         // every matched-branch field is reset, with started false, so the next frame builds a
         // local match. Its level is drawn from the first 20 entries of BattleSetup.levelIds, and
         // its board is started now.
         if (this.elapsed >= 15.0F && this.roomClient.state == 4) {
            this.matched = true;
            this.roomClient.disconnect();
            this.started = false;
            this.queueState = null;
            this.loadState = null;
            this.overlay.board.getAnimationState().clearTrack(1);
            this.overlay.board.getAnimationState().clearTrack(2);
            this.overlay.getEffect(1, "red_loading_on", true);
            this.overlay.getEffect(2, "green_loading_on", true);
            this.dataBuilt = false;
            this.avatarAShown = false;
            this.avatarCShown = false;
            this.countdown = 0.0F;
            this.levelId = BattleSetup.levelIds[MathUtils.random.nextInt(20)];
            WorldInfo world = PlayerProfile.worldForLevel(this.levelId);
            int levelInWorld = PlayerProfile.levelInWorld(this.levelId);
            BoardConfig.defaults.world = world;
            BoardConfig.startBoard(BoardConfig.defaults, world.name, levelInWorld);
         } else {
            this.roomClient.update(delta);
            // Room state 2 returns to the next screen and queues an error message.
            if (this.roomClient.state == 2) {
               BaseScreen.showNext();
               TaskScheduler.enqueue(new RequestTask(new ErrorMessage("error")));
            }

            if (this.roomClient.state != 0) {
               this.elapsed += delta;
               HashMap<Integer, RoomPlayer> players = this.roomClient.players;
               // A player no longer in the room frees their display slot, which returns to its
               // loading effect and a blank name.
               if (this.slotToPlayer.containsKey(1) && !players.containsKey(this.slotToPlayer.get(1))) {
                  instance.overlay.board.getAnimationState().clearTrack(1);
                  instance.overlay.getEffect(1, "red_loading_on", true);
                  this.slotToPlayer.remove(1);
                  this.overlay.playAnimation("txt_avatar_a", "avatar_a$bitmap_23.txt", "");
               }

               if (this.slotToPlayer.containsKey(2) && !players.containsKey(this.slotToPlayer.get(2))) {
                  instance.overlay.board.getAnimationState().clearTrack(2);
                  instance.overlay.getEffect(2, "green_loading_on", true);
                  this.slotToPlayer.remove(2);
                  this.overlay.playAnimation("txt_avatar_c", "avatar_c$bitmap_23.txt", "");
               }

               // With anyone besides this client present, each player not yet shown and not
               // loading fills slot 1 first, then slot 2; once both are taken, further players get
               // no slot.
               if (players.keySet().size() > 1) {
                  for(Integer slot : players.keySet()) {
                     int playerId = slot;
                     if (playerId != this.roomClient.localSlot
                        && (!this.slotToPlayer.containsKey(1) || this.slotToPlayer.get(1).intValue() != playerId)
                        && (!this.slotToPlayer.containsKey(2) || this.slotToPlayer.get(2).intValue() != playerId)) {
                        RoomPlayer opponent = players.get(playerId);
                        if (!this.slotToPlayer.containsKey(1) && !opponent.loading) {
                           instance.overlay.board.getAnimationState().clearTrack(1);
                           instance.overlay.getEffect(1, "red_loading_off", true);
                           Assets.setSlotRegion(instance.overlay.board.getSkeleton(), "avatar_a", opponent.avatarRegion(), Scaling.fill);
                           this.overlay.playAnimation("txt_avatar_a", "avatar_a$bitmap_23.txt", opponent.profile.name);
                           this.slotToPlayer.put(1, opponent.id);
                        } else if (!this.slotToPlayer.containsKey(2) && !opponent.loading) {
                           instance.overlay.board.getAnimationState().clearTrack(2);
                           instance.overlay.getEffect(2, "green_loading_off", true);
                           Assets.setSlotRegion(instance.overlay.board.getSkeleton(), "avatar_c", opponent.avatarRegion(), Scaling.fill);
                           this.overlay.playAnimation("txt_avatar_c", "avatar_c$bitmap_23.txt", opponent.profile.name);
                           this.slotToPlayer.put(2, opponent.id);
                        }
                     }
                  }
               }

               int roomState = this.roomClient.state;
               // For any room state outside 0 to 4, the level board is started once, with its
               // index drawn from the room client's random rather than MathUtils.
               if (roomState != 0 && roomState != 1 && roomState != 2 && roomState != 3 && roomState != 4 && !this.levelStarted) {
                  int levelId = BattleSetup.levelIds[this.roomClient.random.nextInt(20)];
                  WorldInfo world = PlayerProfile.worldForLevel(levelId);
                  int levelInWorld = PlayerProfile.levelInWorld(levelId);
                  BoardConfig.defaults.world = world;
                  BoardConfig.startBoard(BoardConfig.defaults, world.name, levelInWorld);
                  this.levelStarted = true;
               }

               boolean inGame;
               // inGame is true only for room states 6 through 9.
               switch(this.roomClient.state) {
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                     inGame = true;
                     break;
                  default:
                     inGame = false;
                     break;
               }

               // the room's match is running: build the battle from the room's players and start it
               if (inGame) {
                  // Every combatant, the local one included, is a RemoteOpponent on the room
                  // client. Slots 1 and 2 must both hold player ids here, since their values are
                  // unboxed. The TurnController attached to the client receives the finished
                  // setup.
                  BattleSetup setup = BattleSetup.getInstance();
                  RoomClient client = this.roomClient;
                  HashMap<Integer, Integer> slots = this.slotToPlayer;
                  setup.mode = 1;
                  setup.room = client;
                  setup.matchId = BattleSetup.nextMatchId();
                  setup.combatants = new Combatant[3];
                  setup.combatants[0] = new RemoteOpponent(client, client.localSlot);
                  setup.combatants[1] = new RemoteOpponent(client, slots.get(1).intValue());
                  setup.combatants[2] = new RemoteOpponent(client, slots.get(2).intValue());
                  (setup.turnOrder = new Array<>()).add(1, 2, 0);
                  setup.turnOrder.shuffle();
                  client.turnController = new TurnController(setup);
                  setup.ready = true;
                  this.startGame();
               }
            }
         }
      }

      // Draws the stage after this frame's state updates.
      super.render(delta);
   }

   public final void startGame() {
      // Runs onComplete, reuses the ClassicLevel singleton or makes one, begins it, clears the
      // asset cache and switches to it through setScreenDisposing.
      if (this.onComplete != null) {
         this.onComplete.run();
      }

      this.battle = ClassicLevel.getInstance();
      if (this.battle == null) {
         this.battle = new ClassicLevel();
      }

      this.battle.begin();
      Assets.clearCache();
      GameMain.instance.setScreenDisposing(this.battle);
   }

   @Override
   public final void show() {
      super.show();
   }
}
