/*
 * A white piano key view that plays its clip from the keyboard's shared SoundPool, is sized from
 * the static KeyboardView.keyUnit, and labels each C key with its octave. load must run before
 * playClip, which uses the pool unchecked; KeyboardView calls load right after constructing each
 * key.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.media.SoundPool;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import callername.harmonium.R;

public class WhiteKeyView extends KeyButton implements PlayableKey {

    private SoundPool soundPool;
    private int soundId;
    private int streamId;
    private int clipId;
    private float volume;

    public WhiteKeyView(Context context) {
        super(context);
        initLayout(context);
    }


    private void initLayout(Context context) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        ,LinearLayout.LayoutParams.MATCH_PARENT);
        // This 1 px right margin matches the extra pixel in each black key's left margin, keeping
        // both rows on the same keyUnit + 1 step.
        params.setMargins(0,0,1,5);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.white_key_bg);
        setTextSize(10);
    }

    public void load(SoundPool soundPool, Integer clipRes, float volume) {
        // clipRes is unboxed here and in the switch, so a null resource throws; only the white
        // list, which has no nulls, reaches this method.
        clipId = clipRes;
        this.volume = volume;
        this.soundPool = soundPool;
        soundId = soundPool.load(getContext(), clipRes, 1);
        setTextAccordingToRes(clipRes);
    }

    private void setTextAccordingToRes(Integer clipRes) {
        // Only the seven C resources get a label; other keys keep their default text, while colour
        // and bottom gravity apply to all keys.
        switch (clipRes) {
            case R.raw.c1:
                setText("C1");
                break;
            case R.raw.c2:
                setText("C2");
                break;
            case R.raw.c3:
                setText("C3");
                break;
            case R.raw.c4:
                setText("C4");
                break;
            case R.raw.c5:
                setText("C5");
                break;
            case R.raw.c6:
                setText("C6");
                break;
            case R.raw.c7:
                setText("C7");
                break;
        }
        setTextColor(Color.BLACK);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width follows keyUnit, and height takes whatever size the parent offers, whatever the
        // spec mode.
        setMeasuredDimension(KeyboardView.keyUnit, MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void playClip() {
        // Rate 2 doubles playback speed; the stream id is not kept, so stopSound does not stop
        // this one-shot.
        soundPool.play(soundId, volume, volume, 0, 0, 2);
    }

    @Override
    public void stopSound() {
        if (soundPool != null) {
            soundPool.stop(streamId);
            Log.e("KeyWhite","stop " + streamId);
        }
    }

    public int getViewId() {
        return getId();
    }

    @Override
    public int getClipId() {
        return clipId;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void startSound() {
        if (soundPool != null) {
            streamId = soundPool.play(soundId, volume, volume, 0, 0, 2);
        }
    }
}
