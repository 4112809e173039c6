/*
 * Keeps a lazily created shared instance. canUnlock reads its due flag and start clears it.
 */
package ui.overlay;

/**
 * The unlock that the victory banner starts 0.77 s in, when one is due. The fragment names no
 * content for it, so nothing marks one due and the banner plays on its own.
 */
public final class LandCar {
    private static LandCar instance;

    public boolean due;

    public static LandCar getInstance() {
        if (instance == null) {
            instance = new LandCar();
        }
        return instance;
    }

    public static boolean canUnlock() {
        return getInstance().due;
    }

    public void start() {
        // Starting uses up the flag, so canUnlock stays false until due is set again.
        due = false;
    }
}
