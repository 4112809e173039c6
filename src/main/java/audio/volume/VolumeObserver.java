/*
 * Turns system volume changes into a float level and broadcasts it to ad views. When the content
 * observer fires, onChange reads the music stream's current and maximum volume and maps them
 * through volumeMapper. Only if the result differs from lastVolume does it store the value and
 * call applyVolume. applyVolume reads lastVolume back, records it on the publisher and sends it
 * through JsBridge as setDeviceVolume to each item held by the publisher's manager.
 */
package audio.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import ads.AdManager;
import ads.JsBridge;
import ads.VolumePublisher;
import adunits.AdItem;
import util.BitFlags;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeObserver extends ContentObserver {

    public final Context context;
    public final AudioManager audioManager;
    public final BitFlags volumeMapper;
    public final VolumeListener target;

    /**
     * Starts at the Java default 0.0f, so a first change that maps to 0 is not pushed.
     */
    public float lastVolume;

    public VolumeObserver(Handler handler, Context context, BitFlags volumeMapper, VolumePublisher target) {
        super(handler);
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.volumeMapper = volumeMapper;
        this.target = target;
    }

    // Stores the volume and pushes it to every registered ad item.
    public final void applyVolume() {
        final VolumeListener listener = this.target;
        final float volume = this.lastVolume;
        final VolumePublisher publisher = (VolumePublisher) listener;
        publisher.volume = volume;
        // Falls back to the shared AdManager instance when the publisher has none yet; the
        // assignment stays in place for later calls.
        if (publisher.manager == null) {
            publisher.manager = AdManager.instance;
        }
        for (Iterator iterator = Collections.unmodifiableCollection(publisher.manager.items).iterator(); iterator.hasNext();) {
            final AdItem item = (AdItem) iterator.next();
            JsBridge.call(item.view.get(), "setDeviceVolume", volume);
        }
    }

    @Override
    public final void onChange(boolean selfUpdate) {
        super.onChange(selfUpdate);
        final int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final float currentVolume = volumeMapper.toVolume(streamVolume, streamMaxVolume);
        if (currentVolume != lastVolume) {
            lastVolume = currentVolume;
            applyVolume();
        }
    }
}
