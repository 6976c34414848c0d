/*
 * Sound controls and clip id the keyboard needs from each key view.
 */
package unnamed;

public interface PlayableKey {

    void playClip();

    void stopSound();

    void startSound();

    int getClipId();
}
