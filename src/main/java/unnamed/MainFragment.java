/*
 * Runs the harmonium's main screen. It hosts the activity's keyboard view in a horizontal
 * scroller, records and saves played notes, lists and plays back saved recordings, and plays one
 * of 49 raw backing loops through a SoundPool. Setup waits for the host activity: onResume starts
 * LoadViewTask, which polls the activity's viewReady flag and, one second after it turns true,
 * calls setupControls to wire the buttons and seek bar. Loop state lives in selectedLoopId,
 * selectedLoopName, loopPlaying, loopSoundId and streamId, which startLoop, stopLoop and clearLoop
 * change together. Two interstitial ads are created and loaded in onCreateView and sit in front of
 * the record list and loop list buttons.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import callername.harmonium.R;
import callername.harmonium.activity.HarmoniumActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment {
    /**
     * Static, so the name of the recording being played outlives this fragment instance.
     * loadRecordings marks the list row whose name matches it, ignoring case. Stopping playback
     * from the list sets it back to an empty string.
     */
    public static String selectedRecordName = "";
    /**
     * Created on the first showRecordings call and reused after that. confirmDeleteRecording also
     * removes rows from it by position.
     */
    public PlayItemAdapter recordAdapter;
    PlayItemAdapter loopAdapter;
    LoadViewTask loadTask;
    public Chronometer recordTimer ;
    private HorizontalScrollView keyScroll;
    private SeekBar scrollSeekBar;
    private Button recordStopButton, playListButton, loopStartStopButton, loopListButton, shareButton, rateButton;
    private KeyboardView pianoView;
    private View fragmentView;
    /**
     * -1 means no loop has been chosen yet; any other value is a raw resource id from loopIds.
     * clearLoop leaves it as it is, so the start/stop button restarts the last loop played.
     */
    private int selectedLoopId = -1;
    /**
     * Label of the loop to mark as selected in the loop list; playLoopByName sets it and clearLoop
     * empties it.
     */
    private String selectedLoopName = "";
    /**
     * True from startLoop until stopLoop. The record button passes it into the saved Recording
     * along with selectedLoopId.
     */
    private boolean loopPlaying = false;
    /**
     * Maps each loop list label to its raw audio resource. The keys run from loop 1 to loop 49,
     * the same labels buildLoopItems produces, so the lookup in playLoopByName finds an entry for
     * every list row.
     */
    private HashMap<String, Integer> loopIds = new HashMap<String, Integer>() {
        {
            put("loop 1", R.raw.l1);
            put("loop 2", R.raw.l2);
            put("loop 3", R.raw.l3);
            put("loop 4", R.raw.l4);
            put("loop 5", R.raw.l5);
            put("loop 6", R.raw.l6);
            put("loop 7", R.raw.l7);
            put("loop 8", R.raw.l8);
            put("loop 9", R.raw.l9);
            put("loop 10", R.raw.l10);
            put("loop 11", R.raw.l11);
            put("loop 12", R.raw.l12);
            put("loop 13", R.raw.l13);
            put("loop 14", R.raw.l14);
            put("loop 15", R.raw.l15);
            put("loop 16", R.raw.l16);
            put("loop 17", R.raw.l17);
            put("loop 18", R.raw.l18);
            put("loop 19", R.raw.l19);
            put("loop 20", R.raw.l20);
            put("loop 21", R.raw.l21);
            put("loop 22", R.raw.l22);
            put("loop 23", R.raw.l23);
            put("loop 24", R.raw.l24);
            put("loop 25", R.raw.l25);
            put("loop 26", R.raw.l26);
            put("loop 27", R.raw.l27);
            put("loop 28", R.raw.l28);
            put("loop 29", R.raw.l29);
            put("loop 30", R.raw.l30);
            put("loop 31", R.raw.bhajani_beats_1);
            put("loop 32", R.raw.bhajani_beats_2);
            put("loop 33", R.raw.bhajani_beats_3);
            put("loop 34", R.raw.dadra_beats_1);
            put("loop 35", R.raw.dadra_beats_2);
            put("loop 36", R.raw.dadra_beats_3);
            put("loop 37", R.raw.deepchandi_beats_1);
            put("loop 38", R.raw.deepchandi_beats_2);
            put("loop 39", R.raw.deepchandi_beats_3);
            put("loop 40", R.raw.kaharwa_beats_1);
            put("loop 41", R.raw.kaharwa_beats_2);
            put("loop 42", R.raw.kaharwa_beats_3);
            put("loop 43", R.raw.kaharwa_beats_4);
            put("loop 44", R.raw.kaharwa_beats_5);
            put("loop 45", R.raw.kaharwa_beats_6);
            put("loop 46", R.raw.roopak_beats_1);
            put("loop 47", R.raw.roopak_beats_2);
            put("loop 48", R.raw.roopak_beats_3);
            put("loop 49", R.raw.roopak_beats_4);
        }
    };
    private SoundPool soundPool;
    /**
     * Sound id returned by the last SoundPool.load call. The load-complete listener plays it, and
     * startLoop unloads it before loading the next one.
     */
    private int loopSoundId;
    /**
     * Stream id returned by the last play call; stopLoop pauses and stops this stream.
     */
    private int streamId;
    /**
     * Scrollable width in pixels, keyboard width minus scroller width; for example 3000 - 1000 =
     * 2000.
     */
    private int scrollMax = 1;
    /**
     * Used for both the left and right channel when a loop is played.
     */
    private float volume = 1f;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_main, container, false);
        recordTimer=fragmentView.findViewById(R.id.piano_timer);
        // Only the layout, the timer and the ads are set up here. The buttons need the activity's
        // keyboard view and are wired later by LoadViewTask.
        refreshHostView();
        // Both ads start loading now, so one may already be ready by the first list tap.
        recordAd = createRecordAd();
        loadRecordAd();
        loopAd = createLoopAd();
        loadLoopAd();
        return fragmentView;
    }


    private void setupControls() {
        // Allows up to 100 streams at once on the music stream; the last argument is the
        // sample-rate conversion quality.
        soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // Runs after each load that startLoop starts. It plays loopSoundId on both channels at
            // full volume, priority 0, loop count -1 (repeat until stopped) and rate 1.
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                refreshHost();
                streamId = MainFragment.this.soundPool.play(loopSoundId, volume, volume, 0, -1, 1f);
            }
        });
        keyScroll = fragmentView.findViewById(R.id.key_scroll);
        scrollSeekBar = fragmentView.findViewById(R.id.scroll_seek_bar);
        recordStopButton = fragmentView.findViewById(R.id.record_stop_bt);
        playListButton = fragmentView.findViewById(R.id.play_list_bt);
        shareButton = fragmentView.findViewById(R.id.share_bt);
        rateButton = fragmentView.findViewById(R.id.rate_bt);
        loopListButton = fragmentView.findViewById(R.id.loop_list_bt);
        loopStartStopButton = fragmentView.findViewById(R.id.loop_start_stop_bt);

        // The keyboard view belongs to the host activity and is moved into this fragment's
        // scroller. Once pianoView is non-null, onResume knows setup has already run.
        pianoView = ((HarmoniumActivity) getContext()).keyboardView;

        keyScroll.addView(pianoView);

        // Progress runs from 0 to 100 and is read as a percentage of scrollMax.
        scrollSeekBar.setMax(100);

        recordStopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops any running playback first, so a new recording never starts while a saved
                // one is still playing.
                pianoView.stopPlayback();
                if (pianoView.isRecording()) {

                    // loopPlaying and selectedLoopId are passed by value before showSaveDialog
                    // calls clearLoop. The saved recording therefore keeps the loop state that was
                    // active while recording.
                    showSaveDialog(pianoView.getSaveRecording(), loopPlaying, selectedLoopId);
                    v.setBackgroundResource(R.drawable.record_icon);
                    if (recordTimer!=null) {
                        recordTimer.setVisibility(View.INVISIBLE);
                        recordTimer.stop();
                    }
                } else {
                    pianoView.startRecording();
                    v.setBackgroundResource(R.drawable.rec_stop_icon);
                    if (recordTimer!=null) {
                        // Setting the base to the current elapsed time makes the chronometer count
                        // up from zero.
                        recordTimer.setBase(SystemClock.elapsedRealtime());
                        recordTimer.setTextColor(Color.GRAY);
                        recordTimer.setVisibility(View.VISIBLE);
                        recordTimer.start();
                    }
                }
            }
        });

        playListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When an ad is ready, the list is not opened here; the ad's onAdClosed opens it
                // after the ad is dismissed.
                if (recordAd.isLoaded()){
                    showRecordAd();
                }else
                loadRecordings();
            }
        });
        loopListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showLoopAd does nothing when no ad is loaded, so the loop list still opens.
                showLoopAd();
                showLoopList(v);
            }
        });
        loopStartStopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loopPlaying) {
                    clearLoop();
                } else {
                    // Falls back to the first loop when nothing has been picked yet.
                    if (selectedLoopId == -1) {
                        selectedLoopId = loopIds.get("loop 1");
                    }
                    startLoop(selectedLoopId);
                }
            }
        });


        fragmentView.findViewById(R.id.zoom_in_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pianoView.enlargeKeys();
            }
        });
        fragmentView.findViewById(R.id.zoom_out_bt).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pianoView.shrinkKeys();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the app name plus a store listing address built from this package name,
                // through a chooser titled with the app name.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                        + " https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                startActivity(Intent.createChooser(share, getString(R.string.app_name)));
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the market: URI for this package so a store app can show the rating page.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName())));
            }
        });


        // Touch scrolling is blocked; the seek bar drives the scroll position
        keyScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        scrollSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Recomputed on every change from the current widths. For example, a 3000 px
                // keyboard in a 1000 px scroller gives 2000, and progress 25 scrolls to 2000 * 25
                // / 100 = 500.
                scrollMax = keyScroll.getChildAt(0).getWidth() - keyScroll.getWidth();
                // Multiplying before dividing keeps integer division from turning progress / 100
                // into 0.
                keyScroll.setScrollX(scrollMax * progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        refreshHost();

    }

    public void refreshHost() {
        ((HarmoniumActivity) getActivity()).refresh();
    }

    public void refreshHostView() {
        ((HarmoniumActivity) getActivity()).refreshView();
    }

    /**
     * Asks for a name and saves the notes together with the loop state passed in. Empty notes only
     * produce a toast. The loop is stopped as soon as the dialog opens.
     */
    private void showSaveDialog(final ArrayList<NoteEvent> notes, final boolean loopPlaying, final int loopId) {
        if (notes.size() > 0) {
            clearLoop();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View layout = View.inflate(getContext(), R.layout.save_file_layout, null);
            final EditText nameField = layout.findViewById(R.id.save_recording_et);
            nameField.setHint("record name");
            nameField.setSingleLine(true);

            builder.setCancelable(true);
            builder.setView(layout);
            builder.setTitle("Save record");

            builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A name that is blank or only whitespace just shows a toast.
                    if (nameField.getText().toString().trim().equals("")) {
                        Toast.makeText(getContext(),
                                "Please enter name", Toast.LENGTH_LONG)
                                .show();
                    } else {
                        // The name matches an existing recording, or is the reserved key name. The
                        // dialog is reopened with the same notes and loop state so another name
                        // can be chosen. This comparison is case-sensitive.
                        if (RecordStore.getInstance(getContext()).hasRecording(nameField.getText().toString().trim())) {
                            Toast.makeText(getContext(),
                                    "File Name already Exits", Toast.LENGTH_LONG)
                                    .show();
                            dialog.dismiss();

                            showSaveDialog(notes, loopPlaying, loopId);
                        } else {
                            // Saves the trimmed name. The stored loop id is a raw resource id, or
                            // -1 if no loop was ever chosen.
                            Recording recording = new Recording();
                            recording.setNotes(notes);
                            recording.setName(nameField.getText().toString().trim());
                            recording.setLoopPlaying(loopPlaying);
                            recording.setLoopId(loopId);
                            RecordStore.getInstance(getContext()).saveRecording(recording);
                            dialog.dismiss();
                            ((HarmoniumActivity) getContext()).updateScreen();
                        }
                    }
                }
            });

            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((HarmoniumActivity) getContext()).updateScreen();
                        }
                    });

            // Refreshes the host screen however the dialog is closed: Save, Cancel, back or an
            // outside tap.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((HarmoniumActivity) getActivity()).updateScreen();
                }
            });

            builder.show();
        } else {
            Toast.makeText(getContext(), "No sound recorded", Toast.LENGTH_LONG)
                    .show();
        }
        ((HarmoniumActivity) getActivity()).updateScreen();
    }

    /**
     * Builds list rows from the stored names and opens the list. It does nothing while recording
     * and shows a toast when nothing has been saved.
     */
    private void loadRecordings() {


        if (!pianoView.isRecording()) {
            ArrayList<String> recordings = RecordStore.getInstance(getContext()).getRecordingKeys();
            if (recordings.size() > 0) {
                List<RecordItem> recordItems = new ArrayList<>();
                for (String name : recordings) {
                    RecordItem item = new RecordItem();
                    item.name = name;
                    // Matches ignoring case, while hasRecording compares names exactly.
                    if (name.equalsIgnoreCase(selectedRecordName)) {
                        item.selected = true;
                    }
                    recordItems.add(item);
                }
                showRecordings(playListButton, recordItems);
            } else {
                Toast.makeText(getContext(), "No file found", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Fills the shared record adapter and has the activity show it. It then installs a new
     * listener, which replaces any listener set by an earlier call.
     */
    public void showRecordings(View v, List<RecordItem> recordItems) {
        if (recordAdapter == null) {
            recordAdapter = new PlayItemAdapter(new ArrayList<>(), true);
        }
        recordAdapter.setItems(recordItems);
        ((HarmoniumActivity) getActivity()).showList(recordAdapter);

        recordAdapter.setListener(new PlayItemAdapter.ItemActionListener() {
            @Override
            public void onItemPlayChanged(int position, String name, boolean play) {
                Log.e("HarmoniumActivity", "selected item : " + name + " paly : " + play);
                if (play) {
                    selectedRecordName = name;
                    // selectedRecordName is set first so the next list opening shows this row as
                    // selected; the recording is loaded by name from the store.
                    pianoView.playRecording(RecordStore.getInstance(getContext()).loadRecording(name));
                } else {
                    selectedRecordName = "";
                    pianoView.stopPlayback();
                    // Stopping from the list also hides and halts the timer.
                    if (recordTimer!=null) {
                        recordTimer.setVisibility(View.INVISIBLE);
                        recordTimer.stop();
                    }
                }
                ((HarmoniumActivity) getContext()).closeList();
            }

            @Override
            public void onItemDelete(int position, String name) {
                confirmDeleteRecording(position, name);
            }
        });
    }

    /**
     * The positive slot holds "No" and only dismisses. The negative slot holds "Yes" and performs
     * the delete.
     */
    private void confirmDeleteRecording(final int position, final String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Log.e("HarmoniumActivity", "selected item : " + name);
                        RecordStore.getInstance(getContext()).deleteRecording(name);
                        // The store entry is removed by name and the adapter row by the index the
                        // adapter reported when delete was requested.
                        recordAdapter.removeItem(position);
                        ((HarmoniumActivity) getContext()).closeList();
                    }
                });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((HarmoniumActivity) getActivity()).updateScreen();
            }
        });
        AlertDialog dialog = builder.create();

        dialog.setTitle("Harmonium Pro");

        dialog.setMessage("Do you want to delete " + name + " record?");

        // Back or an outside tap closes the dialog without deleting; the dismiss listener still
        // refreshes the screen.
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    /**
     * loopName must be a key of loopIds. get returns null for any other name, and unboxing that
     * null to int would throw.
     */
    private void playLoopByName(String loopName) {
        selectedLoopName = loopName;
        startLoop(loopIds.get(loopName));
    }

    private void startLoop(int id) {
        // stopLoop runs first so the old stream stops; it also clears loopPlaying, which the next
        // lines set again.
        stopLoop();
        selectedLoopId = id;
        loopPlaying = true;
        refreshHostView();
        // Frees the previous sample before loading the new one.
        soundPool.unload(loopSoundId);
        // Playback starts in the load-complete listener
        loopSoundId = soundPool.load(getContext(), id, 1);

        loopStartStopButton.setBackgroundResource(R.drawable.speaker_on_icon);
    }

    /**
     * Pauses and then stops the current stream, clears the flag and shows the speaker-off icon.
     * soundPool and the button stay null until setupControls runs, for example when onDestroy
     * comes before setup; the catch keeps the resulting exception from escaping.
     */
    private void stopLoop() {
        try {
            loopPlaying = false;
            soundPool.pause(streamId);
            soundPool.stop(streamId);

            loopStartStopButton.setBackgroundResource(R.drawable.speaker_off_icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Also clears selectedLoopName so the loop list shows no selection, but keeps selectedLoopId.
     */
    private void clearLoop() {
        selectedLoopName = "";
        stopLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null pianoView means setupControls has not run yet, so a LoadViewTask is started to
        // finish setup.
        if (pianoView == null) {
            loadTask = new LoadViewTask();
            loadTask.execute();
        }
        ((HarmoniumActivity) getActivity()).updateScreen();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The loop is stopped before release, while its stream id still belongs to a live pool.
        stopLoop();
        if (soundPool != null) soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                // cancel(true) interrupts the sleeping worker and makes isCancelled true, which
                // ends its loop. AsyncTask skips onPostExecute for a cancelled task, so setup
                // waits for the next onResume.
                loadTask.cancel(true);
            }
        }

    }

    // Waits until the activity's keyboard view is ready, then sets up the controls
    public class LoadViewTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Checks the activity's flag every 200 ms from the background thread and exits when
            // the flag is set or the task is cancelled.
            while (!isCancelled() && !((HarmoniumActivity) getContext()).viewReady) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt from cancel lands here, and the loop condition then exits on
                    // isCancelled.
                    e.printStackTrace();
                }
            }
            Log.e("MainFragment", "get view in fragment");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread and waits another second before wiring the controls.
            fragmentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been destroyed during the delay.
                    if (!isAdded()) return;
                    try {
                        setupControls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sets the first scrollMax from the widths after layout.
                    scrollMax = keyScroll.getChildAt(0).getWidth() - keyScroll.getWidth();
                    Log.d("HarmoniumActivity", "scrollX: " + keyScroll.getScrollX() + " max :- " + keyScroll.getWidth() + " - " + keyScroll.getChildAt(0).getWidth());
                }
            }, 1000);
        }
    }

    /**
     * Works like showRecordings but for the fixed loop labels. A new listener replaces the
     * previous one each time the list opens.
     */
    private void showLoopList(View v) {
        if (loopAdapter == null) {

            loopAdapter = new PlayItemAdapter(new ArrayList<RecordItem>(), false);
        }
        loopAdapter.setItems(buildLoopItems());
        ((HarmoniumActivity) getActivity()).showList(loopAdapter);


        loopAdapter.setListener(new PlayItemAdapter.ItemActionListener() {
            @Override
            public void onItemPlayChanged(int position, String name, boolean play) {
                Log.e("HarmoniumActivity", "selected item : " + name + " play " + play);
                if (play) {
                    // Choosing a row starts that loop; deselecting it stops the loop and clears
                    // the selection.
                    playLoopByName(name);
                } else {
                    clearLoop();
                }
                ((HarmoniumActivity) getContext()).closeList();
            }

            // Loops cannot be deleted, so this only closes the list.
            @Override
            public void onItemDelete(int position, String name) {
                ((HarmoniumActivity) getContext()).closeList();
            }
        });
    }

    /**
     * Builds 49 rows labelled loop 1 to loop 49, matching the keys of loopIds, and marks the row
     * whose label equals selectedLoopName, ignoring case.
     */
    private List<RecordItem> buildLoopItems() {
        List<RecordItem> loops = new ArrayList<>();
        for (int i = 1; i < 50; i++) {
            RecordItem item = new RecordItem();
            item.name = "loop " + i;
            if (item.name.equalsIgnoreCase(selectedLoopName)) {
                item.selected = true;
            }
            loops.add(item);
        }
        return loops;
    }

    private InterstitialAd recordAd, loopAd;

    /**
     * Interstitial for the record list. When it closes, a new ad is requested, because an
     * interstitial is shown only once, and the recordings list is opened.
     */
    private InterstitialAd createRecordAd() {
        InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdClosed() {
                loadRecordAd();
                loadRecordings();
            }
        });
        return interstitialAd;
    }

    private void loadRecordAd() {
        // recordAd must already be assigned; onCreateView creates it right before this call.
        recordAd.loadAd(new AdRequest.Builder().build());
    }

    private void showRecordAd() {
        if (recordAd != null && recordAd.isLoaded()) {
            recordAd.show();
        }
    }

    /**
     * Interstitial for the loop list. Closing it only requests the next ad; the loop list button
     * opens the list itself.
     */
    private InterstitialAd createLoopAd() {
        InterstitialAd interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdClosed() {
                loadLoopAd();
            }
        });
        return interstitialAd;
    }

    private void loadLoopAd() {
        loopAd.loadAd(new AdRequest.Builder().build());
    }

    private void showLoopAd() {
        // Shows the ad only when one has finished loading, so the caller can go on to open the
        // list either way.
        if (loopAd != null && loopAd.isLoaded()) {
            loopAd.show();
        }
    }

}
