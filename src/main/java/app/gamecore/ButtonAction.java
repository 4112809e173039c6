/*
 * Defers one side call until run, switching on kind. Kinds 0 and 1 go to Firebase crash reporting
 * and analytics, and kind 5 goes to the scene2d stage. value is cast to the type each kind
 * expects, so a value of the wrong type throws ClassCastException when run, not when constructed.
 */
package app.gamecore;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import analytics.AnalyticsProvider;

/**
 * Runs one deferred call, chosen by kind: 0 logs value (a String) to crash reporting, 1 sets value
 * as the user id of analytics and crash reporting (failures are recorded, never thrown), 5 takes
 * value (an Actor) off the stage once its actions are over: a chest item that has flown to the
 * play button and faded out (ChestAnimation), whose sequence still counts it as arrived.
 */
public final class ButtonAction implements Runnable {
    public final Object value;
    public final int kind;

    public ButtonAction(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Log.d("Firebase", "crash log: " + value);
                FirebaseCrashlytics.getInstance().log((String) value);
                return;
            case 1:
                // Both user-id calls share one try. If getting the analytics instance or its
                // setUserId fails, crash reporting's id is not set either, and the exception is
                // recorded instead.
                try {
                    FirebaseAnalytics analytics = AnalyticsProvider.getInstance().analytics;
                    analytics.setUserId((String) value);
                    FirebaseCrashlytics.getInstance().setUserId((String) value);
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                return;
            case 5:
                ((Actor) value).addAction(Actions.after(Actions.removeActor()));
                return;
            // Any other kind throws at once instead of doing nothing.
            default:
                throw new IllegalStateException("ButtonAction has no kind " + kind);
        }
    }
}
