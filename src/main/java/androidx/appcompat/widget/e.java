/*
 * Pairs a target with a kind number; when run, it carries out the one step that kind names on that
 * target. The steps include crash reporting, returning pooled objects, writing queued progress
 * records, the closing steps of board, HUD and tutorial animations, a rewarded-video offer and
 * saving the person list. Callers post an instance to whichever thread or action should run it, so
 * each case runs on the thread it was handed to, which for the pool and file cases decides who
 * owns the object. Beyond its two final fields it holds no state, and a kind with no case throws.
 */
package androidx.appcompat.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Pools;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.ProgressFile;
import com.zentafen.three.game.tutorial.TutorialLayer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;

import com.badlogic.gdx.Gdx;

import analytics.AnalyticsEvent;
import app.hud.ChestAnimation;
import app.hud.GoldTicketTutorial;
import app.image.DiamondAdsRewardButton;
import app.image.SpecialGemRewardListener;
import app.persons.Person;
import app.persons.PersonManager;
import app.platform2.AdHelper;
import app.scene.ActionUtils;
import app.scene.RocketEffect;
import app.selvafen.SelvaFenButton;
import audio.SoundPlayer;
import effects.Effects;

/**
 * Runs one deferred step on its target, chosen by kind. The target must have the type its kind
 * expects, or run() throws ClassCastException.
 */
public final class e implements Runnable {
    public final Object target;
    public final int kind;

    public e(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                // EventBridge.logCrashException: the throwable goes to crash reporting on the UI
                // thread.
                FirebaseCrashlytics.getInstance().recordException((Throwable) target);
                return;
            case 8:
                // A routed message has been handled on the UI thread; its event goes back to the
                // pool on the render thread, which owns the pool.
                Pools.free((AnalyticsEvent) target);
                return;
            case 9:
                // Drains the progress file's whole queue, not just one record.
                writePendingSaves((ProgressFile) target);
                return;
            case 12: {
                // Half way through the rocket's flight the tile that launch() locked is free again.
                RocketEffect effect = (RocketEffect) target;
                effect.getTile().setLocked(false);
                return;
            }
            case 13:
                // The gem has reached the unit it was sent to: the unit counts the arrival.
                ((ActionUtils.Selectable) target).refresh();
                return;
            case 14: {
                // The pulse has faded out: it leaves the stage and goes back to its pool.
                Effects.PulseImageGroup pulse = (Effects.PulseImageGroup) target;
                // Taken off the stage before it goes back to the pool, so a reused group is not
                // still drawn where it was.
                pulse.remove();
                Pools.free(pulse);
                return;
            }
            case 15:
                // The item has turned upright in the middle of the board and now flies to its goal
                // counter.
                ((Image) target).toFront();
                SoundPlayer.play(130);
                return;
            case 18:
                savePersons();
                return;
            case 22: {
                // The diamond button offers a rewarded video; the listener grants the special gem.
                DiamondAdsRewardButton button = (DiamondAdsRewardButton) target;
                AdHelper.showRewarded("rv_special_gem", new SpecialGemRewardListener(button));
                return;
            }
            case 23: {
                // The continue button of a tutorial banner closes the tutorial layer.
                TutorialLayer layer = (TutorialLayer) target;
                layer.clear();
                layer.fadeOut();
                return;
            }
            case 25:
                // The lucky spin timer has run out: the button lays itself out again, which shows the
                // spin count instead of the timer.
                ((SelvaFenButton) target).onLayout();
                return;
            case 26:
                // The overlay of the tutorial's second step was closed: the tutorial is over.
                ((GoldTicketTutorial) target).finished = true;
                return;
            case 29: {
                // One item of the chest has reached the play button. After the last one the chest's
                // close callback runs once.
                ChestAnimation chest = (ChestAnimation) target;
                // Each arrival counts down; <= 0 also covers arrivals beyond the expected count.
                chest.itemCount--;
                if (chest.itemCount <= 0 && chest.onClosed != null) {
                    Runnable onClosed = chest.onClosed;
                    // Cleared before it runs, so a later arrival or a re-entrant call from the
                    // callback cannot run it a second time.
                    chest.onClosed = null;
                    onClosed.run();
                }
                return;
            }
            default:
                throw new IllegalStateException("e has no kind " + kind);
        }
    }

    /**
     * Writes every queued level record to progress.data: 5 bytes per level after the 4-byte
     * header, the stars byte and then the total. Runs on the file's single save thread, so writes
     * keep the order of the saves.
     */
    private static void writePendingSaves(ProgressFile progress) {
        while (true) {
            ProgressFile.PendingSave save;
            // Only the poll holds the lock, so savers can queue more records while the file is
            // written; records queued during the loop are picked up before it returns.
            synchronized (progress) {
                save = progress.pendingSaves.poll();
            }
            if (save == null) {
                return;
            }
            try {
                // Record offset is 4 + 5 * levelIndex in long arithmetic: level 3 starts at byte
                // 19, with the stars byte at 19 and the four-byte total at 20 to 23.
                progress.file.seek(4L + save.levelIndex * 5L);
                progress.file.writeByte(save.record.stars);
                progress.file.writeInt(save.record.total);
            } catch (IOException ex) {
                // A failed write is reported and the loop goes on with the next record, so that
                // level's record stays unwritten.
                Analytics.backend.logCrashException(ex);
            }
        }
    }

    /**
     * Keeps the persons not yet used in tinyFacesPersons.json, under "persons", in the form that
     * PersonManager.loadSavedPersons and Person.fromJson read back.
     */
    private static void savePersons() {
        try {
            StringWriter text = new StringWriter();
            JsonWriter json = new JsonWriter(text);
            // Builds
            // {"persons":[{"url":…,"first_name":…,"last_name":…,"gender":…,"source":{"name":…}},…]}.
            json.object().array("persons");
            for (Iterator<Person> it = PersonManager.getInstance().available.iterator(); it.hasNext();) {
                Person person = it.next();
                json.object()
                        .set("url", person.url)
                        .set("first_name", person.firstName)
                        .set("last_name", person.lastName)
                        .set("gender", person.gender)
                        .object("source").set("name", person.source).pop()
                        .pop();
            }
            // The first pop closes the array and the second closes the outer object.
            json.pop().pop();
            json.close();
            // false overwrites the file, so it holds only the persons still available.
            Gdx.files.local("tinyFacesPersons.json").writeString(text.toString(), false);
        } catch (Throwable ex) {
            // Any failure is only printed, so a save error never reaches the caller.
            ex.printStackTrace();
        }
    }
}
