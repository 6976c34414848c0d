/*
 * A black piano key view that plays one clip from the keyboard's shared SoundPool. load must run
 * before any sound call. A key given no clip becomes an invisible placeholder, and its sound
 * methods do nothing because the pool stays null. Width and left margin are recomputed from the
 * static KeyboardView.keyUnit on every measure, so keyboard resizing reaches each key.
 */
package unnamed;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;
import android.widget.LinearLayout;

import callername.harmonium.R;

public class BlackKeyView extends KeyButton implements PlayableKey {

    private SoundPool soundPool;
    private int soundId;
    private int streamId;
    private int clipId;
    private float volume;


    public BlackKeyView(Context context) {
        super(context);
        initLayout(context);
    }


    private void initLayout(Context context) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        , LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins((int)(0.2f*KeyboardView.keyUnit) + 1,0,0,0);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.black_key_bg);
    }

    public void load(SoundPool soundPool, Integer clipRes, float volume) {
        if (clipRes != null) {
            clipId = clipRes;
            this.volume = volume;
            this.soundPool = soundPool;
            // play is passed the id returned by SoundPool.load; stop gets the stream that
            // startSound's play returned.
            soundId = soundPool.load(getContext(), clipRes, 1);
        }else {
            // INVISIBLE rather than GONE keeps this slot's width and margin, so the black keys
            // after a null slot stay lined up over the right white keys.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A width of 0.8 units plus a left margin of 0.2 units + 1 gives each slot keyUnit + 1 px,
        // the same step as a white key with its 1 px right margin; with keyUnit 100, 80 + 21 =
        // 101.
        int width = (int) (KeyboardView.keyUnit*0.8f);
        Log.d("BlackKeyButtonView","onMeasure called");
        setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                        , LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins((int)(0.2f*KeyboardView.keyUnit)+1,0,0,0);
        setLayoutParams(params);
    }

    @Override
    public void playClip() {
        if (soundPool != null) {
            // Rate 2 plays the sample at twice normal speed; the stream id is not kept, so
            // stopSound does not end this sound.
            soundPool.play(soundId, volume, volume, 0, 0, 2);
        }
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
