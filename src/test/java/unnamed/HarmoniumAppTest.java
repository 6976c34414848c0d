/*
 * Drives HarmoniumActivity and MainFragment under Robolectric by clicks, touch events and dialog
 * buttons, then checks views, toasts, started intents, RecordStore contents and the sound pools.
 * ShadowStreamSoundPool, installed by @Config, records which resources were played, stopped and
 * unloaded, and lets a test report a sound as loaded, which is what releases loop playback.
 * Helpers reach private pools by reflection and drive the record, save and list flows. Most tests
 * run AsyncTasks inline on the calling thread; the two that need a replay running in the
 * background reset that first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import callername.harmonium.R;
import callername.harmonium.activity.HarmoniumActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStreamSoundPool.class)
public class HarmoniumAppTest {
    private ActivityController<HarmoniumActivity> controller;
    private HarmoniumActivity activity;
    /**
     * Taken from the fragment container after the first idle; the list tests read its
     * recordAdapter.
     */
    private MainFragment fragment;

    @Before
    public void startApp() {
        // keyUnit is static, so it is set again before each activity builds its keys rather than
        // carried over from an earlier test.
        KeyboardView.keyUnit = 120;
        // AsyncTasks then run inline in execute(), so a replay's whole background work, gaps
        // included, finishes inside the click that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(HarmoniumActivity.class).setup();
        activity = controller.get();
        idle();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Advances the paused main looper by one second of simulated time, so posted and delayed
        // startup work has run before a test begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void stopApp() {
        // Restores the default AsyncTask executor so the inline override does not carry into other
        // tests.
        ShadowPausedAsyncTask.reset();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SoundPool held in a private field, seen through Robolectric's shadow. */
    static ShadowStreamSoundPool pool(Object owner, String field) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The cast holds only because @Config installs ShadowStreamSoundPool as the SoundPool
        // shadow.
        return (ShadowStreamSoundPool) shadowOf((SoundPool) f.get(owner));
    }

    /** Taps each key, then waits the gap: recording times taps by the wall clock. */
    void play(int gapMillis, int... keys) throws InterruptedException {
        // Keys are looked up by their sound's raw resource id, which the keyboard uses as the view
        // id.
        for (int key : keys) {
            touch(activity.keyboardView.findViewById(key), MotionEvent.ACTION_DOWN);
            touch(activity.keyboardView.findViewById(key), MotionEvent.ACTION_UP);
            // The sleep follows every tap, the last one too, so a gap of 300 ms over three keys
            // takes at least 900 ms.
            Thread.sleep(gapMillis);
        }
    }

    /** Answers the save dialog that is showing with the name and returns the dialog. */
    AlertDialog save(String name) {
        // Takes the latest dialog shown; a refused name makes the app show a new one, which the
        // next call then answers.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.save_recording_et)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted, such as a toast or a new dialog, before the caller
        // checks it.
        idle();
        return dialog;
    }

    /** Records the keys with the gap and saves the take under the name. */
    void recordAndSave(String name, int gapMillis, int... keys) throws InterruptedException {
        // The first click starts recording; the second stops it and opens the save dialog that
        // save answers.
        activity.findViewById(R.id.record_stop_bt).performClick();
        play(gapMillis, keys);
        activity.findViewById(R.id.record_stop_bt).performClick();
        save(name);
    }

    /** Waits, running the main looper, until the running replay's task has finished. */
    void awaitReplayEnd() throws InterruptedException {
        // The status turns FINISHED only once the result has been delivered on the main looper, so
        // without idle() this loop would never end; the sleep gives the background thread time to
        // go on.
        while (activity.keyboardView.playbackTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            Thread.sleep(50);
            idle();
        }
    }

    int background(int id) {
        // Returns the drawable resource the background was created from, which is how the tests
        // tell the record and speaker icons apart.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    RecyclerView list() {
        return activity.findViewById(R.id.item_list);
    }

    /** The view of the list row at the position, after the list is laid out. */
    View row(int position, int id) {
        // Scrolling and idling lay the row out; findViewHolderForAdapterPosition returns null for
        // a position with no bound holder.
        list().scrollToPosition(position);
        idle();
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    int iconOf(int position) {
        return shadowOf(((ImageView) row(position, R.id.play_iv)).getDrawable()).getCreatedFromResId();
    }

    static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void startPutsTheKeyboardIntoTheScroller() throws Exception {
        HorizontalScrollView keyScroll = activity.findViewById(R.id.key_scroll);
        assertSame(activity.keyboardView, keyScroll.getChildAt(0));
        KeyboardView keyboard = activity.keyboardView;
        // 49 white keys and 35 visible black keys, five for each seven white keys, make seven
        // octaves; only the seven C keys carry a label.
        assertEquals(49, keyboard.whiteKeys.size());
        List<CharSequence> labels = new ArrayList<>();
        for (WhiteKeyView key : keyboard.whiteKeys) {
            if (key.getText().length() > 0) labels.add(key.getText());
        }
        assertEquals(List.of("C1", "C2", "C3", "C4", "C5", "C6", "C7"), labels);
        int visibleSharps = 0;
        for (BlackKeyView key : keyboard.blackKeys) {
            if (key.getVisibility() == View.VISIBLE) visibleSharps++;
        }
        assertEquals(35, visibleSharps);
        assertTrue(keyboard.getWidth() > keyScroll.getWidth());
        // Destroying the activity must release both of the keyboard's pools.
        controller.destroy();
        assertTrue(pool(keyboard, "keySounds").released && pool(keyboard, "playbackPool").released);
    }

    @Test
    public void leavingBeforeTheKeyboardIsSetUpDoesNotCrash() {
        // A second activity is set up and torn down with the main looper idled only once; the test
        // passes if nothing throws, including the delayed work the final idleFor runs after
        // destruction.
        ActivityController<HarmoniumActivity> early = Robolectric.buildActivity(HarmoniumActivity.class).setup();
        idle();
        early.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void touchDownPlaysTheKeysOwnClipAndNullSharpsPlayNothing() throws Exception {
        KeyboardView keyboard = activity.keyboardView;
        ShadowStreamSoundPool keySounds = pool(keyboard, "keySounds");
        // Touches blackKeys index 2; none of the white keys' clips may play.
        touch(keyboard.blackKeys.get(2), MotionEvent.ACTION_DOWN);
        for (int res : keyboard.whiteKeyRes) assertFalse(keySounds.wasResourcePlayed(res));
        touch(keyboard.findViewById(R.raw.a4), MotionEvent.ACTION_DOWN);
        assertTrue(keySounds.wasResourcePlayed(R.raw.a4));
        // The stream of the last play, which ACTION_UP on the same key must stop.
        int stream = keySounds.lastStream();
        touch(keyboard.findViewById(R.raw.a4), MotionEvent.ACTION_UP);
        assertTrue(keySounds.stopped.contains(stream));
        touch(keyboard.findViewById(R.raw.c3_), MotionEvent.ACTION_DOWN);
        assertTrue(keySounds.wasResourcePlayed(R.raw.c3_));
        // The sharp plays its own clip, not the clip of the white key with the matching name.
        assertFalse(keySounds.wasResourcePlayed(R.raw.c3));
        touch(keyboard.findViewById(R.raw.c3_), MotionEvent.ACTION_UP);
        assertTrue(keySounds.stopped.contains(keySounds.lastStream()));
    }

    @Test
    public void zoomButtonsResizeTheKeysWithin60And240() {
        View zoomIn = activity.findViewById(R.id.zoom_in_bt);
        View zoomOut = activity.findViewById(R.id.zoom_out_bt);
        assertEquals(100, KeyboardView.keyUnit);
        // Each zoom step adds 20, and black keys are four fifths of the unit: 120 gives 96.
        zoomIn.performClick();
        idle();
        assertEquals(120, KeyboardView.keyUnit);
        for (WhiteKeyView key : activity.keyboardView.whiteKeys) assertEquals(120, key.getWidth());
        for (BlackKeyView key : activity.keyboardView.blackKeys) assertEquals(96, key.getWidth());
        // Ten more steps from 120 would reach 320, but the unit stops at 240; ten steps down would
        // reach 40 and stop at 60.
        for (int i = 0; i < 10; i++) zoomIn.performClick();
        assertEquals(240, KeyboardView.keyUnit);
        for (int i = 0; i < 10; i++) zoomOut.performClick();
        assertEquals(60, KeyboardView.keyUnit);
        idle();
        // Index 48 is the last white key; the idle lets the new width reach the layout.
        assertEquals(60, activity.keyboardView.whiteKeys.get(48).getWidth());
    }

    @Test
    public void seekBarScrollsTheKeyboardAndTouchDoesNot() {
        HorizontalScrollView keyScroll = activity.findViewById(R.id.key_scroll);
        SeekBar seekBar = activity.findViewById(R.id.scroll_seek_bar);
        assertEquals(100, seekBar.getMax());
        // Progress maps linearly onto the scroll range with integer division: a range of 1000 at
        // progress 40 gives 400.
        seekBar.setProgress(40);
        int range = activity.keyboardView.getWidth() - keyScroll.getWidth();
        assertEquals(range * 40 / 100, keyScroll.getScrollX());
        // Drags from x 300 to 100 in two moves, the loop ending before x reaches 0; the scroll
        // position must stay put, so only the seek bar scrolls.
        for (int x = 300; x > 0; x -= 100) {
            keyScroll.dispatchTouchEvent(MotionEvent.obtain(0, 300 - x, x == 300
                    ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        assertEquals(range * 40 / 100, keyScroll.getScrollX());
    }

    @Test
    public void recordButtonRecordsTapsAndSavesTheTakeUnderAFreeName() throws Exception {
        View recordButton = activity.findViewById(R.id.record_stop_bt);
        Chronometer timer = activity.findViewById(R.id.piano_timer);
        recordButton.performClick();
        assertEquals(R.drawable.rec_stop_icon, background(R.id.record_stop_bt));
        assertEquals(View.VISIBLE, timer.getVisibility());
        // The clock is Robolectric's, which the click does not advance, so the timer must start at
        // exactly the current time.
        assertEquals(SystemClock.elapsedRealtime(), timer.getBase());
        play(300, R.raw.a4, R.raw.c3_, R.raw.e5);
        recordButton.performClick();
        assertEquals(R.drawable.record_icon, background(R.id.record_stop_bt));
        assertEquals(View.INVISIBLE, timer.getVisibility());
        // The name is saved trimmed, and a blank name is refused with a toast, as the key list
        // checked below shows.
        save(" first ");
        recordAndSave("second", 0, R.raw.b7);
        recordAndSave("  ", 0, R.raw.b6);
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        RecordStore store = RecordStore.getInstance(activity);
        assertEquals(List.of("first", "second"), store.getRecordingKeys());
        List<NoteEvent> notes = store.loadRecording("first").getNotes();
        assertEquals(3, notes.size());
        int[] keys = {R.raw.a4, R.raw.c3_, R.raw.e5};
        for (int i = 0; i < 3; i++) {
            assertEquals(keys[i], notes.get(i).key);
            // A stored note holds the key's raw resource id in both key and duration.
            assertEquals(keys[i], notes.get(i).duration);
        }
        // Only the first two notes are followed by another tap at least 300 ms later, so only
        // their times are held to that range.
        for (int i = 0; i < 2; i++) assertTrue(notes.get(i).time >= 300 && notes.get(i).time < 10_000);
        assertFalse(store.loadRecording("first").isLoopPlaying());

        recordButton.performClick();
        play(0, R.raw.c1);
        recordButton.performClick();
        AlertDialog first = save("second");
        assertEquals("File Name already Exits", ShadowToast.getTextOfLatestToast());
        // A refused name brings up a new dialog rather than keeping the old one, and save answers
        // that new one.
        assertFalse(first == ShadowAlertDialog.getLatestAlertDialog());
        // "recordKeys" is refused with the same message although no take was saved under it.
        save("recordKeys");
        assertEquals("File Name already Exits", ShadowToast.getTextOfLatestToast());
        save("third");
        assertEquals(R.raw.c1, store.loadRecording("third").getNotes().get(0).key);

        recordButton.performClick();
        // Stopping with no taps gives a toast and adds no name to the store.
        recordButton.performClick();
        assertEquals("No sound recorded", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("first", "second", "third"), store.getRecordingKeys());
    }

    @Test
    public void playListButtonListsTheSavedTakes() throws Exception {
        View playList = activity.findViewById(R.id.play_list_bt);
        playList.performClick();
        assertEquals("No file found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list().getVisibility());
        recordAndSave("first", 0, R.raw.c2);
        recordAndSave("second", 0, R.raw.d2);
        // While a recording runs, the play list button leaves the list closed.
        activity.findViewById(R.id.record_stop_bt).performClick();
        playList.performClick();
        assertEquals(View.GONE, list().getVisibility());
        activity.findViewById(R.id.record_stop_bt).performClick();
        // selectedRecordName is static; naming a take there shows its row with the pause icon, and
        // the test clears it at the end so other tests start without it.
        MainFragment.selectedRecordName = "second";
        playList.performClick();
        assertEquals(View.VISIBLE, list().getVisibility());
        assertSame(fragment.recordAdapter, list().getAdapter());
        assertEquals(2, fragment.recordAdapter.getItemCount());
        assertEquals("first", ((TextView) row(0, R.id.name_tv)).getText().toString());
        assertEquals("second", ((TextView) row(1, R.id.name_tv)).getText().toString());
        assertEquals(View.VISIBLE, row(1, R.id.delete_iv).getVisibility());
        assertEquals(R.drawable.play_icon, iconOf(0));
        assertEquals(R.drawable.pause_icon, iconOf(1));
        MainFragment.selectedRecordName = "";
    }

    @Test
    public void playIconReplaysTheTakeWithItsGapsAndTheLastNoteRingsOutReleased() throws Exception {
        recordAndSave("tune", 300, R.raw.a4, R.raw.c3_, R.raw.e5);
        ShadowStreamSoundPool keySounds = pool(activity.keyboardView, "keySounds");
        keySounds.clearPlayed();
        activity.findViewById(R.id.play_list_bt).performClick();
        long start = System.currentTimeMillis();
        row(0, R.id.play_iv).performClick();
        // With the inline executor the click returns only after the replay's sleeps, and the two
        // 300 ms gaps give at least 600 ms.
        assertTrue(System.currentTimeMillis() - start >= 600);
        assertEquals(View.GONE, list().getVisibility());
        View a4 = activity.keyboardView.findViewById(R.raw.a4);
        View c3 = activity.keyboardView.findViewById(R.raw.c3_);
        View e5 = activity.keyboardView.findViewById(R.raw.e5);
        // Each runOneTask delivers one step the replay posted to the main looper: the first
        // presses a4 and plays it, the second releases a4 and presses c3_.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(a4.isPressed() && keySounds.wasResourcePlayed(R.raw.a4));
        assertFalse(keySounds.wasResourcePlayed(R.raw.c3_));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(!a4.isPressed() && c3.isPressed() && keySounds.wasResourcePlayed(R.raw.c3_));
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The third step plays e5 but leaves no key pressed.
        assertFalse(c3.isPressed() || e5.isPressed());
        assertTrue(keySounds.wasResourcePlayed(R.raw.e5));
        idle();
        // The last note's stream is not stopped, so it rings out.
        assertFalse(keySounds.stopped.contains(keySounds.lastStream()));
        // A finished replay clears the selected name.
        assertEquals("", MainFragment.selectedRecordName);
    }

    @Test
    public void takeSavedWithALoopReplaysOnceTheLoopHasLoaded() throws Exception {
        // Turning the loop on before recording makes the saved take carry a loop.
        activity.findViewById(R.id.loop_start_stop_bt).performClick();
        recordAndSave("with loop", 0, R.raw.g6, R.raw.f6_);
        ShadowStreamSoundPool playbackPool = pool(activity.keyboardView, "playbackPool");
        ShadowStreamSoundPool keySounds = pool(activity.keyboardView, "keySounds");
        keySounds.clearPlayed();
        Chronometer timer = activity.findViewById(R.id.piano_timer);
        activity.findViewById(R.id.play_list_bt).performClick();
        row(0, R.id.play_iv).performClick();
        idle();
        // Until the loop's sound is reported loaded, the replay plays no key and the timer stays
        // hidden.
        assertFalse(keySounds.wasResourcePlayed(R.raw.g6));
        assertEquals(View.INVISIBLE, timer.getVisibility());
        playbackPool.notifyResourceLoaded(R.raw.l1, true);
        idle();
        // A loop count of -1 is SoundPool's endless repeat; the timer then shows, as
        // onPlaybackStarted sets it.
        assertEquals(-1, playbackPool.getResourcePlaybacks(R.raw.l1).get(0).loop);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(keySounds.wasResourcePlayed(R.raw.g6));
        int loopStream = playbackPool.lastStream();
        idle();
        // Once the replay ends, the loop stream is stopped.
        assertTrue(playbackPool.stopped.contains(loopStream));
        activity.findViewById(R.id.play_list_bt).performClick();
        row(0, R.id.play_iv).performClick();
        // Starting the take again unloads the loop sound the first replay loaded.
        assertTrue(playbackPool.unloaded.contains(playbackPool.getResourcePlaybacks(R.raw.l1).get(0).soundId));
    }

    @Test
    public void pauseIconStopsAReplay() throws Exception {
        // Without the inline executor the replay runs in the background, so the clicks below
        // return while it is still playing.
        ShadowPausedAsyncTask.reset();
        recordAndSave("slow", 600, R.raw.a4, R.raw.c3_, R.raw.e5);
        ShadowStreamSoundPool keySounds = pool(activity.keyboardView, "keySounds");
        keySounds.clearPlayed();
        activity.findViewById(R.id.play_list_bt).performClick();
        row(0, R.id.play_iv).performClick();
        // While the replay runs its row shows the pause icon, and tapping it stops the replay and
        // closes the list; with 600 ms gaps, c3_ never gets its turn.
        activity.findViewById(R.id.play_list_bt).performClick();
        assertEquals(R.drawable.pause_icon, iconOf(0));
        row(0, R.id.play_iv).performClick();
        assertEquals(View.GONE, list().getVisibility());
        awaitReplayEnd();
        assertFalse(keySounds.wasResourcePlayed(R.raw.c3_));
    }

    @Test
    public void aSecondReplayCancelsTheRunningOneAndPlaysThrough() throws Exception {
        ShadowPausedAsyncTask.reset();
        activity.findViewById(R.id.loop_start_stop_bt).performClick();
        recordAndSave("looped", 600, R.raw.a4, R.raw.c3_, R.raw.e5);
        recordAndSave("next", 300, R.raw.c2, R.raw.d2, R.raw.e2);
        ShadowStreamSoundPool keySounds = pool(activity.keyboardView, "keySounds");
        keySounds.clearPlayed();
        activity.findViewById(R.id.play_list_bt).performClick();
        row(0, R.id.play_iv).performClick();
        pool(activity.keyboardView, "playbackPool").notifyResourceLoaded(R.raw.l1, true);
        // Kept to check that starting the second take cancels the first replay's task.
        android.os.AsyncTask<?, ?, ?> first = activity.keyboardView.playbackTask;
        activity.findViewById(R.id.play_list_bt).performClick();
        row(1, R.id.play_iv).performClick();
        assertTrue(first != null && first.isCancelled());
        awaitReplayEnd();
        // The second take then plays to its end, d2 included.
        assertTrue(keySounds.wasResourcePlayed(R.raw.d2));
    }

    @Test
    public void deleteIconRemovesTheTakeOnYesOnly() throws Exception {
        recordAndSave("first", 0, R.raw.c2);
        recordAndSave("second", 0, R.raw.d2);
        activity.findViewById(R.id.play_list_bt).performClick();
        row(0, R.id.delete_iv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete first record?", shadowOf(dialog).getMessage().toString());
        // The positive button leaves both takes stored; the negative one deletes first, shrinks
        // the adapter to one row and closes the list.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, RecordStore.getInstance(activity).getRecordingKeys().size());
        row(0, R.id.delete_iv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of("second"), RecordStore.getInstance(activity).getRecordingKeys());
        assertEquals(1, fragment.recordAdapter.getItemCount());
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void loopListPlaysTheChosenLoopUntilItsPauseIcon() throws Exception {
        ShadowStreamSoundPool loops = pool(fragment, "soundPool");
        activity.findViewById(R.id.loop_list_bt).performClick();
        // The loop list holds 49 loops named loop 1 to loop 49, and its rows have no delete icon.
        assertEquals(49, list().getAdapter().getItemCount());
        assertEquals("loop 1", ((TextView) row(0, R.id.name_tv)).getText().toString());
        assertEquals(View.GONE, row(0, R.id.delete_iv).getVisibility());
        assertEquals("loop 49", ((TextView) row(48, R.id.name_tv)).getText().toString());
        row(1, R.id.play_iv).performClick();
        assertEquals(View.GONE, list().getVisibility());
        // Loops play only once their sound is reported loaded; row 1 is l2, played with -1 so it
        // repeats without end.
        loops.notifyResourceLoaded(R.raw.l2, true);
        assertEquals(-1, loops.getResourcePlaybacks(R.raw.l2).get(0).loop);
        assertEquals(R.drawable.speaker_on_icon, background(R.id.loop_start_stop_bt));
        activity.findViewById(R.id.loop_list_bt).performClick();
        assertEquals(R.drawable.pause_icon, iconOf(1));
        // Tapping the playing loop's row again stops it and sets the loop button to speaker off.
        row(1, R.id.play_iv).performClick();
        assertEquals(R.drawable.speaker_off_icon, background(R.id.loop_start_stop_bt));
        assertEquals(View.GONE, list().getVisibility());
        activity.findViewById(R.id.loop_list_bt).performClick();
        assertEquals(R.drawable.play_icon, iconOf(1));
        // Row 6 plays l7.
        row(6, R.id.play_iv).performClick();
        loops.notifyResourceLoaded(R.raw.l7, true);
        assertTrue(loops.wasResourcePlayed(R.raw.l7));
    }

    @Test
    public void loopButtonStartsLoop1OrTheChosenLoopAndStopsIt() throws Exception {
        ShadowStreamSoundPool loops = pool(fragment, "soundPool");
        View loopButton = activity.findViewById(R.id.loop_start_stop_bt);
        // With no loop chosen, the loop button starts l1.
        loopButton.performClick();
        loops.notifyResourceLoaded(R.raw.l1, true);
        assertEquals(-1, loops.getResourcePlaybacks(R.raw.l1).get(0).loop);
        int loop1Sound = loops.getResourcePlaybacks(R.raw.l1).get(0).soundId;
        assertEquals(R.drawable.speaker_on_icon, background(R.id.loop_start_stop_bt));
        loopButton.performClick();
        assertEquals(R.drawable.speaker_off_icon, background(R.id.loop_start_stop_bt));
        assertTrue(loops.stopped.contains(loops.lastStream()));
        activity.findViewById(R.id.loop_list_bt).performClick();
        // Row 39 holds kaharwa_beats_1; picking it starts it, and the button click after its load
        // stops it.
        row(39, R.id.play_iv).performClick();
        loops.notifyResourceLoaded(R.raw.kaharwa_beats_1, true);
        loopButton.performClick();
        assertEquals(R.drawable.speaker_off_icon, background(R.id.loop_start_stop_bt));
        loops.clearPlayed();
        // The button then restarts the chosen loop rather than l1, and by then l1's sound has been
        // unloaded.
        loopButton.performClick();
        assertEquals(R.drawable.speaker_on_icon, background(R.id.loop_start_stop_bt));
        loops.notifyResourceLoaded(R.raw.kaharwa_beats_1, true);
        assertTrue(loops.wasResourcePlayed(R.raw.kaharwa_beats_1));
        assertFalse(loops.wasResourcePlayed(R.raw.l1));
        assertTrue(loops.unloaded.contains(loop1Sound));
    }

    @Test
    public void shareAndRateButtonsStartTheirIntents() {
        activity.findViewById(R.id.share_bt).performClick();
        // Share opens a chooser that wraps a plain text ACTION_SEND whose text starts with the
        // app's name and ends with its package id query.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Harmonium "));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=callername.harmonium"));
        activity.findViewById(R.id.rate_bt).performClick();
        // Rate opens a market details URI for the app's package with ACTION_VIEW.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=callername.harmonium", rate.getDataString());
    }
}
