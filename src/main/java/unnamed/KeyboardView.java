/*
 * A piano keyboard of 49 white and 48 black key slots that plays key clips on touch, records
 * pressed keys with their timing, and replays recordings. Touches go through keyTouchListener into
 * handleTouch, which stops every key, starts the touched one and, while recording, appends a
 * NoteEvent. Playback runs a PlaybackTask that sleeps the recorded gaps in the background and
 * replays the same touch handling on the UI thread, optionally over a looping sample from a second
 * pool. The shared playing flag blocks user touches and ends the task loop.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import callername.harmonium.R;
import callername.harmonium.activity.HarmoniumActivity;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends RelativeLayout {

    /**
     * Pixel unit read by every key view: white keys are keyUnit wide, black keys 0.8 of it.
     * Starting at 120 and changed in steps of 20, it stays within 60..240; each constructed
     * keyboard calls shrinkKeys, so the first one starts at 100.
     */
    public static int keyUnit = 120;
    List<BlackKeyView> blackKeys;
    List<WhiteKeyView> whiteKeys;
    private SoundPool keySounds;
    LinearLayout whiteKeyRow;
    LinearLayout blackKeyRow;
    private float volume = 1.0f;
    /**
     * Once recordKey sees the next press, an event's time holds the gap until that press; the
     * playback task reads this same list.
     */
    private ArrayList<NoteEvent> recordedNotes;
    private boolean recording;
    private long lastEventTime;
    PlaybackTask playbackTask;
    private SoundPool playbackPool;
    private int playbackSoundId;
    private int playbackStreamId;


    /**
     * One slot per white key: slot i becomes the black key drawn after white key i, and null slots
     * become invisible spacers, giving 48 entries against 49 white keys.
     */
    List<Integer> sharpKeyRes = new ArrayList<Integer>() {{
        add(R.raw.c1_);
        add(R.raw.d1_);
        add(null);
        add(R.raw.f1_);
        add(R.raw.g1_);
        add(R.raw.a1_);
        add(null);

        add(R.raw.c2_);
        add(R.raw.d2_);
        add(null);
        add(R.raw.f2_);
        add(R.raw.g2_);
        add(R.raw.a2_);
        add(null);

        add(R.raw.c3_);
        add(R.raw.d3_);
        add(null);
        add(R.raw.f3_);
        add(R.raw.g3_);
        add(R.raw.a3_);
        add(null);

        add(R.raw.c4_);
        add(R.raw.d4_);
        add(null);
        add(R.raw.f4_);
        add(R.raw.g4_);
        add(R.raw.a4_);
        add(null);

        add(R.raw.c5_);
        add(R.raw.d5_);
        add(null);
        add(R.raw.f5_);
        add(R.raw.g5_);
        add(R.raw.a5_);
        add(null);

        add(R.raw.c6_);
        add(R.raw.d6_);
        add(null);
        add(R.raw.f6_);
        add(R.raw.g6_);
        add(R.raw.a6_);
        add(null);

        add(R.raw.c7_);
        add(R.raw.d7_);
        add(null);
        add(R.raw.f7_);
        add(R.raw.g7_);
        add(R.raw.a7_);
    }};

    List<Integer> whiteKeyRes = new ArrayList<Integer>() {{
        add(R.raw.c1);
        add(R.raw.d1);
        add(R.raw.e1);
        add(R.raw.f1);
        add(R.raw.g1);
        add(R.raw.a1);
        add(R.raw.b1);

        add(R.raw.c2);
        add(R.raw.d2);
        add(R.raw.e2);
        add(R.raw.f2);
        add(R.raw.g2);
        add(R.raw.a2);
        add(R.raw.b2);

        add(R.raw.c3);
        add(R.raw.d3);
        add(R.raw.e3);
        add(R.raw.f3);
        add(R.raw.g3);
        add(R.raw.a3);
        add(R.raw.b3);

        add(R.raw.c4);
        add(R.raw.d4);
        add(R.raw.e4);
        add(R.raw.f4);
        add(R.raw.g4);
        add(R.raw.a4);
        add(R.raw.b4);

        add(R.raw.c5);
        add(R.raw.d5);
        add(R.raw.e5);
        add(R.raw.f5);
        add(R.raw.g5);
        add(R.raw.a5);
        add(R.raw.b5);

        add(R.raw.c6);
        add(R.raw.d6);
        add(R.raw.e6);
        add(R.raw.f6);
        add(R.raw.g6);
        add(R.raw.a6);
        add(R.raw.b6);

        add(R.raw.c7);
        add(R.raw.d7);
        add(R.raw.e7);
        add(R.raw.f7);
        add(R.raw.g7);
        add(R.raw.a7);
        add(R.raw.b7);

    }};
    private View.OnClickListener keyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof PlayableKey) {
                stopAllKeys();
                PlayableKey playableKey = (PlayableKey) view;
                playableKey.playClip();
                recordKey(playableKey.getClipId(), view);
            }
        }
    };
    private View.OnTouchListener keyTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consuming touches during playback keeps user presses out of the replay; returning
            // false otherwise lets the key's own touch handling still run.
            if (playing) return true;
            handleTouch(v,event);
            Log.e("KeyBoardView","ontouch listener");
            return false;
        }
    };
    private boolean playing = false;

    /**
     * PlaybackTask also calls this with synthetic events, so replay and live play share one
     * stop-then-start path. Only DOWN and UP are handled; MOVE and CANCEL change nothing.
     */
    private void handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v instanceof PlayableKey) {
                stopAllKeys();
                Log.e("KeyBoardView","click up motion");
            }
        }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v instanceof PlayableKey) {
                stopAllKeys();
                PlayableKey key = (PlayableKey) v;
                key.startSound();
                recordKey(key.getClipId(),v);
                Log.e("KeyBoardView","click down motion");
            }
        }
    }

    /**
     * Calls stopSound on all 97 key views, including placeholder black keys, for which it does
     * nothing.
     */
    private synchronized void stopAllKeys() {
        for (BlackKeyView key : blackKeys) {
            key.stopSound();
        }
        for (WhiteKeyView key : whiteKeys) {
            key.stopSound();
        }
    }

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initKeyboard();
    }

    private void initKeyboard() {
        // Two pools keep the looping backing sample and the key clips from competing for the
        // single stream each pool allows.
        keySounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        playbackPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Fires after playRecording loads a loop sample into this pool, so notes and backing loop
        // start together.
        playbackPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                playing = true;
                notifyPlaybackStarted();
                playbackTask = new PlaybackTask();
                playbackTask.execute();
                // A loop value of 0xffffffff is -1 as an int, which SoundPool treats as repeat
                // forever; the stream id is kept so the task can stop it on completion or cancel.
                playbackStreamId = playbackPool.play(playbackSoundId,volume,volume,0,0xffffffff,1);
            }
        });
        blackKeys = new ArrayList<>();
        whiteKeys = new ArrayList<>();
        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        whiteKeyRow = new LinearLayout(getContext());
        blackKeyRow = new LinearLayout(getContext());
        whiteKeyRow.setLayoutParams(params);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // A row offset of 0.4 units puts the first black key's centre at 0.4 + 0.2 margin + 0.4
        // half width, plus 1 px, which is where the second white key starts. The bottom margin set
        // here is replaced by shrinkKeys at the end of this method.
        params.setMargins((int)(0.4f*keyUnit),0,0,keyUnit *3);
        blackKeyRow.setLayoutParams(params);

        Log.e("time","start");
        //build Views
        for (Integer res :sharpKeyRes) {
            BlackKeyView key = new BlackKeyView(getContext());
            // Placeholder slots get no id; other keys use their clip resource as id, so playback
            // can find a key again by id.
            if( res != null) {
                key.setId(res);
            }
            key.load(keySounds,res,volume);
            key.setOnTouchListener(keyTouchListener);
            blackKeys.add(key);
            blackKeyRow.addView(key);
        }

        for (Integer res : whiteKeyRes) {
            WhiteKeyView key = new WhiteKeyView(getContext());
            key.load(keySounds,res,volume);
            key.setId(res);
            key.setOnTouchListener(keyTouchListener);
            whiteKeys.add(key);
            whiteKeyRow.addView(key);
        }
        Log.e("time","stop");

        addView(whiteKeyRow);
        addView(blackKeyRow);
        shrinkKeys();
    }



    /**
     * Both notifications cast the view's context to HarmoniumActivity, so any other context makes
     * the cast throw.
     */
    public void notifyPlaybackStarted() {
        ((HarmoniumActivity) getContext()).onPlaybackStarted();
    }

    public void notifyPlaybackStopped() {
        ((HarmoniumActivity) getContext()).onPlaybackStopped();
    }

    /**
     * The margin is changed in the row's existing LayoutParams, and requestLayout on each key is
     * enough because the keys re-read keyUnit in onMeasure. Example: 80 becomes 60, and 60 stays
     * 60.
     */
    public void shrinkKeys() {
        if (keyUnit > 60) {
            keyUnit -= 20;
        } else keyUnit = 60;
        LayoutParams params = (LayoutParams) blackKeyRow.getLayoutParams();
        params.setMargins((int)(0.4f*keyUnit), 0, 0, 60);
        blackKeyRow.requestLayout();
        for (BlackKeyView key : blackKeys) {
            key.requestLayout();
        }

        for (WhiteKeyView key : whiteKeys) {
            key.requestLayout();
        }

    }

    /**
     * Mirrors shrinkKeys: 220 becomes 240, and 240 stays 240.
     */
    public void enlargeKeys() {
        if (keyUnit < 240) {
            keyUnit += 20;
        } else keyUnit = 240;
        LayoutParams params = (LayoutParams) blackKeyRow.getLayoutParams();
        params.setMargins((int)(0.4f*keyUnit), 0, 0, 60);
        blackKeyRow.requestLayout();
        for (BlackKeyView key : blackKeys) {
            key.requestLayout();
        }

        for (WhiteKeyView key : whiteKeys) {
            key.requestLayout();
        }
    }

    /**
     * Timing is stored as gaps. With presses at 1000, 1300 and 1800 ms, the first event gets 300
     * and the second 500; the last keeps its constructor value because no later press sets it.
     */
    private void recordKey(int clipId, View v) {
        if (recording) {
            if (recordedNotes.size() > 0) {
                recordedNotes.get(recordedNotes.size() - 1).setTime(System.currentTimeMillis() - lastEventTime);
            }
            lastEventTime = System.currentTimeMillis();
            recordedNotes.add(new NoteEvent(lastEventTime, clipId, v.getId()));
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Returns the live list, not a copy; playRecording clears and refills whatever list is
     * current, so a caller that keeps this reference sees that change.
     */
    public ArrayList<NoteEvent> getSaveRecording() {
        recording = false;
        return recordedNotes;
    }

    public void startRecording() {
        recording = true;
        recordedNotes = new ArrayList<>();
    }

    /**
     * cancel(true) interrupts the old task's sleep, and its loop then stops at the isCancelled
     * check. With a loop sample, playback waits for the load-complete listener; without one, it
     * starts at once.
     */
    public void playRecording(Recording record) {
        if (playbackTask != null) playbackTask.cancel(true);
        if (recordedNotes != null) {
            recordedNotes.clear();
        } else {
            recordedNotes = new ArrayList<>();
        }

        recordedNotes.addAll(record.getNotes());
        if (record.isLoopPlaying()) {
            notifyPlaybackStopped();
            playbackPool.unload(playbackSoundId);
            playbackSoundId = playbackPool.load(getContext(), record.getLoopId(), 1);
        } else {
            playing = true;
            playbackTask = new PlaybackTask();
            playbackTask.execute();
        }

    }

    /**
     * Only clears the flag. The task stops before its next note, after the current sleep, and
     * onPostExecute then releases the keys and stops the loop.
     */
    public void stopPlayback() {
        playing = false;
    }

    /**
     * Frees both pools and their samples, once the owner is done with this keyboard.
     */
    public void release() {
        keySounds.release();
        playbackPool.release();
    }


     /**
      * doInBackground only paces the notes; every view change happens in onProgressUpdate and
      * onPostExecute on the UI thread.
      */
     class PlaybackTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < recordedNotes.size(); i++) {
                if (!playing || isCancelled()) break;

                NoteEvent event = recordedNotes.get(i);
                publishProgress(i);
                try {
                    // No sleep follows the last note, since recordKey never set its time to a gap.
                    if (i < recordedNotes.size() - 1)
                        Thread.sleep(event.time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int i = values[0];

            // A newer playRecording may have cleared the list before this update runs.
            if (i < recordedNotes.size()) {
                if (i > 0) {
                    NoteEvent lastEve = recordedNotes.get(i - 1);
                    // The event's duration field is used here as the key's view id.
                    Button btn = findViewById(lastEve.duration);
                    btn.setPressed(false);
                    handleTouch(btn,MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,0,0,0));
                }
                NoteEvent event = recordedNotes.get(i);
                // Recording is switched off so the replayed DOWN events below are not recorded
                // again.
                recording = false;
                Button btn = findViewById(event.duration);

                // Every note but the last is held with startSound until the next update releases
                // it, so each note lasts its recorded gap.
                if (i < recordedNotes.size() - 1) {
                    btn.setPressed(true);
                    handleTouch(btn,MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,0,0,0));
                } else {
                    btn.setPressed(false);
                    handleTouch(btn,MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,0,0,0));
                    // The last note has no recorded gap to be held for, so its clip plays once.
                    ((PlayableKey) btn).playClip();
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs only when the task ends without cancel: every replayed key is unpressed and
            // sent UP, and the backing loop stops.
            playing = false;
            playbackPool.stop(playbackStreamId);
            for (int i = 0; i < recordedNotes.size(); i++) {
                Button btn = findViewById(recordedNotes.get(i).duration);
                btn.setPressed(false);
                handleTouch(btn,MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,0,0,0));
            }
            MainFragment.selectedRecordName = "";
            Log.e("KeyBoardView","play back complete");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A newer playback may already run; the flag is now its own.
            if (playbackTask == this) playing = false;
            playbackPool.stop(playbackStreamId);
            Log.e("KeyBoardView","play back cancel");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
