// Stand-in for com.spaghetti.fast.utils.SdkHelper (a helper library that no registry serves): thin wrappers
// over the Android and Java calls that the game routes through it.
package com.spaghetti.fast.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Locale;

public final class SdkHelper {

    private SdkHelper() {
    }

    /** Registers the receiver with the context; answers the current sticky intent, if any. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter);
    }

    /** The default locale of this JVM. */
    public static Locale getDefault() {
        return Locale.getDefault();
    }
}
