/*
 * Runs small jobs chosen by kind. Kind 0 calls onReady on AdHelper.callback when a callback is
 * set. Kind 1 restores the PvP tournament from a local JSON file and preferences, kind 2 deletes
 * that file, and kind 3 clears TournamentState. Other kinds do nothing.
 */
package app.ads2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;

import app.platform2.AdHelper;
import app.platform2.RegionSource;
import app.tournament.PvpTournament;
import app.tournament.TournamentState;
import com.zentafen.three.game.GameMain;

public final class BackgroundTask implements Runnable {
  public final int kind;

  public BackgroundTask(int kind) {
    this.kind = kind;
  }

  @Override public final void run() {
    switch (this.kind) {
      case 0: {
        AdHelper.Callback callback = AdHelper.callback;
        if (callback != null) {
          callback.onReady();
        }
        return;
      }
      case 1: {
        try {
          if (Gdx.files.local("PVPTournament.json").exists()) {
            String read = Gdx.files.local("PVPTournament.json").readString();
            TournamentState.current = new PvpTournament(TournamentState.config);
            TournamentState.current.load(new JsonReader().parse(read));
            // The end time comes from a preferences string that defaults to null and is parsed by
            // RegionSource.
            TournamentState.current.endTime = RegionSource.parse(GameMain.getPreferences().getString("PVPTournamentHandler_END_TIME_KEY", null));
          }

          // The state is read even when the file is absent. restore runs only when isActiveNow
          // reports true.
          TournamentState.state = GameMain.getPreferences().getInteger("PVPTournamentHandler_STATE_KEY", 0);
          if (TournamentState.isActiveNow()) {
            TournamentState.restore();
          }
        } catch (Throwable error) {
          // Any read, parse or restore failure leaves state 0 instead of throwing.
          TournamentState.state = 0;
        }
        return;
      }
      case 2: {
        try {
          Gdx.files.local("PVPTournament.json").delete();
        } catch (Throwable error) {
          error.printStackTrace();
        }
        return;
      }
      case 3:
        TournamentState.clear();
        return;
      default:
        return;
    }
  }
}
