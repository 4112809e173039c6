/*
 * Runs one of several deferred actions chosen by kind, with the four constructor slots cast to the
 * types that kind expects. Kind 2 completes a shop purchase and schedules a powerup guide. Kind 3
 * slides two columns of panel items out in a staggered order before a final callback. Kind 9 loops
 * as a main-thread hang watchdog, and any other kind does nothing.
 */
package dispatch;

import android.os.Looper;

import com.applovin.exoplayer2.b.g0_2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.buongiorno.wrapper.util.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.GameMain;
import com.teskin.vanEvents.ItemTransactionEvent;

import app.gamecore.Constants;
import app.gamecore.Wallet;
import powerup.PowerupGuide;
import app.hud.AreaButton;
import app.hud.ListPanel;
import app.menu.PlayButton;
import app.platform2.LowEndDeviceDetector;
import app.popup.PopupManager;
import app.shop.ItemOfferPopup;
import app.assets.Assets;
import game.boost.BoostSlot;
import shop.PackageCatalog;
import game.data.LevelData;

import java.util.Random;

public final class DispatchTask implements Runnable {

  public final Object listener;
  public final Object context;
  public final Object value;
  public final Object target;
  public final int kind;

  public DispatchTask(Object target, Object context, Object listener, Object value, int k) {
    kind   = k;
    this.target = target;
    this.context = context;
    this.listener = listener;
    this.value = value;
  }

  @Override
  public final void run() {
    switch (kind) {
      // Library-only cases (SDK internals) are not part of this program.
      case 2: {
        // Buys the package's first reward using its two parts and the package amount, closes the
        // popup, resets the session timer and shows the guide 0.65 seconds later through the
        // slot's actions.
        BoostSlot slot = (BoostSlot) target;
        PackageCatalog.PackageInfo info = (PackageCatalog.PackageInfo) context;
        ItemOfferPopup popup = (ItemOfferPopup) listener;
        String message = (String) value;
        int slotCount = LevelData.slotCount;
        Wallet.purchaseItem(info.rewards.getFirst().first, info.rewards.getFirst().second.intValue(),
            ItemTransactionEvent.Placement.shop_popup, info.amount);
        PopupManager.getInstance().close(popup);
        Assets.session.getTimer().reset();
        slot.addAction(Actions.delay(0.65F, Actions.run(() -> PowerupGuide.showGuide(message, false))));
        break;
      }
      case 3: {
        ListPanel panel = (ListPanel) target;
        PlayButton button = (PlayButton) context;
        AreaButton area = (AreaButton) listener;
        Runnable callback = (Runnable) value;
        g0_2 finish = new g0_2(23, button, area, callback);
        // slide both columns out one after another, then run the callback
        float delay = 0.0F;
        // Item i of each list starts its 0.25-second slide after i * 0.1 seconds; bottom items
        // move right by 300 and top items move left by 300.
        int i = 0;
        while (i < panel.bottomItems.size() || i < panel.topItems.size()) {
          if (i < panel.bottomItems.size()) {
            panel.bottomItems.get(i).addAction(Actions.delay(delay, Actions.moveBy(300.0F, 0.0F, 0.25F, Interpolation.circleOut)));
          }
          if (i < panel.topItems.size()) {
            panel.topItems.get(i).addAction(Actions.delay(delay, Actions.moveBy(-300.0F, 0.0F, 0.25F, Interpolation.circleOut)));
          }
          i++;
          delay += 0.1F;
        }
        // After the loop, delay equals 0.1 times the longer list's length, so this fires when the
        // last slide ends. With 3 bottom and 2 top items it fires at 0.3 - 0.1 + 0.25 = 0.45; with
        // both lists empty it fires after 0.15.
        panel.addAction(Actions.delay(delay - 0.1F + 0.25F, Actions.run(finish)));
        break;
      }

      case 9: {
        LowEndDeviceDetector d = (LowEndDeviceDetector)target;
        AndroidLauncher activity = (AndroidLauncher)context;
        Random r = (Random)listener;
        String id = (String)value;
        // main thread watchdog, runs until interrupted
        while (!Thread.interrupted()) {
          if (!d.paused) {
              synchronized (d) {
                // The flag is set on each round and a UI-thread task is queued right after.
                // Finding it still set on the next round, about 8.5 seconds later, is reported as
                // a main-thread hang.
                if (d.cachedFlag) {
                  // The throwable carries the main thread's stack, so the report shows where that
                  // thread was.
                  Throwable fakeException = new Throwable();
                  fakeException.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
                  // A build version mismatch ends the whole watchdog, not just this round.
                  if(activity.getVersion() != Constants.buildVersion) {
                    return;
                  }
                  boolean flagCancelExit = GameMain.getProfile().getFlag("flag.cancel.anr.exit");
                  // Half the time, unless the profile flag is set, the report is followed by
                  // setting the exit key and killing the app's own process.
                  boolean needKill = r.nextFloat() < 0.5 && !flagCancelExit;
                  FirebaseCrashlytics.getInstance().recordException(new Exception(
                      "main thread anr recorded: " + id + " ,closing: " + needKill + " , is bad model: " + d.lowEndDevice, fakeException));
                  if(needKill) {
                    FirebaseCrashlytics.getInstance().setCustomKey("exit", true);
                    Utils.kill(android.os.Process.myPid());
                  }
                }
                d.cachedFlag = true;
              }
              activity.runOnUiThread(new ui.panels.DispatchTask(d, 28));
          }
          try {
            Thread.sleep(8500);
          } catch (Exception e) {
            break;
          }
        }
        break;
      }
    }
  }
}
