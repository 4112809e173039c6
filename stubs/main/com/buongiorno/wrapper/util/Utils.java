// Stand-in for com.buongiorno.wrapper.util.Utils (a wrapper library that no registry serves): the process
// call that the game routes through it.
package com.buongiorno.wrapper.util;

public final class Utils {

    private Utils() {
    }

    /** Kills the process with that id (the game passes its own). */
    public static void kill(int pid) {
        android.os.Process.killProcess(pid);
    }
}
