package unnamed;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool shadow, where each play returns its own stream id, apart from the sound
 * ids, and the streams stopped, the sounds unloaded and a release are kept.
 */
@Implements(SoundPool.class)
public class ShadowStreamSoundPool extends ShadowSoundPool {
    final List<Integer> started = new ArrayList<>();
    final List<Integer> stopped = new ArrayList<>();
    final List<Integer> unloaded = new ArrayList<>();
    boolean released;

    @Override
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
        super._play(soundId, left, right, priority, loop, rate);
        started.add(10_000 + started.size());
        return lastStream();
    }

    /** The stream that the last play started. */
    int lastStream() {
        return started.get(started.size() - 1);
    }

    @Implementation
    protected void stop(int streamId) {
        stopped.add(streamId);
    }

    @Implementation
    protected boolean unload(int soundId) {
        unloaded.add(soundId);
        return true;
    }

    @Implementation
    protected void release() {
        released = true;
    }
}
