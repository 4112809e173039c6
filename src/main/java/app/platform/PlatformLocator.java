/*
 * Holds the active platform implementation in a static field and hands it out lazily. getPlatform
 * installs an EditorPlatform the first time it finds the field null, and openStream delegates
 * through it. A real platform must be assigned to platform before the first lookup; otherwise the
 * editor fallback stays in place until the field is overwritten.
 */
package app.platform;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;

public final class PlatformLocator
{
    public static PlatformInfo platform;

    /**
     * Device, store and lifecycle queries the game makes without depending on a particular
     * platform backend.
     */
    public interface PlatformInfo
    {
        InputStream openStream(String path);

        String getStoreName();

        String getAdvertisingId();

        boolean isTestMode();

        String getDeviceModel();

        int getSdkVersion();

        String getDeviceName();
        int getDeviceVersion();

        String getLanguage();

        String getAppVersion();

        int getScreenDensity();

        int getPlatformId();

        void onResume();
    }

    /** Fallback used when no platform has been set; reads raw files from the source tree. */
    public static final class EditorPlatform
            implements PlatformInfo
    {
        @Override public InputStream openStream(String path)
        {
            // The path is resolved by Gdx.files.internal relative to the working directory, so
            // files are found only when the directory two levels up holds src/allScreens.
            return Gdx.files.internal("../../src/allScreens/res/raw/" + path).read();
        }

        @Override public String getStoreName()
        {
            return "Unknown";
        }

        @Override public String getAdvertisingId()
        {
            return "Mockupu advertising id";
        }

        @Override public boolean isTestMode()
        {
            return false;
        }

        @Override public String getDeviceModel()
        {
            return "Unknown(Editor)";
        }

        @Override public int getSdkVersion()
        {
            return 0;
        }

        @Override public String getDeviceName()
        {
            return "Unknown(Editor)";
        }

        @Override public int getDeviceVersion()
        {
            return 0;
        }

        @Override public String getLanguage()
        {
            return "Unknown";
        }

        @Override public String getAppVersion()
        {
            return "1";
        }

        @Override public int getScreenDensity()
        {
            return 0;
        }

        @Override public int getPlatformId()
        {
            return 1;
        }

        @Override public void onResume() {}
    }

    public static InputStream openStream(String path)
    {
        return getPlatform().openStream(path);
    }

    public static PlatformInfo getPlatform()
    {
        // This is a lazy default; a platform assigned after this call replaces the fallback for
        // later lookups.
        if(platform == null)
        {
            platform = new EditorPlatform(); // default
        }

        return platform;
    }

}
