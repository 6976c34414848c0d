package callername.harmonium.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Chronometer;

import callername.harmonium.R;
import unnamed.KeyboardView;
import unnamed.MainFragment;
import unnamed.SplashFragment;

/**
 * Launcher activity. It owns the keyboard view that MainFragment puts into its scroller, and the
 * list over the main screen in which the fragment shows recordings and loops.
 */
public class HarmoniumActivity extends FragmentActivity {
    public KeyboardView keyboardView;
    /**
     * Polled by MainFragment's LoadViewTask from a background thread.
     */
    public volatile boolean viewReady = false;
    private RecyclerView itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harmonium);
        itemList = findViewById(R.id.item_list);
        itemList.setLayoutManager(new LinearLayoutManager(this));
        keyboardView = new KeyboardView(this);
        viewReady = true;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SplashFragment()).commit();
        }
        updateScreen();
    }

    @Override
    protected void onDestroy() {
        keyboardView.release();
        super.onDestroy();
    }

    /**
     * Hides the status and navigation bars again, for example after a dialog brought them back.
     */
    public void updateScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void refresh() {
        updateScreen();
    }

    public void refreshView() {
        updateScreen();
    }

    public void showList(RecyclerView.Adapter adapter) {
        itemList.setAdapter(adapter);
        itemList.setVisibility(View.VISIBLE);
    }

    public void closeList() {
        itemList.setVisibility(View.GONE);
    }

    /**
     * A replay with a loop runs MainFragment's timer from zero, as a recording does.
     */
    public void onPlaybackStarted() {
        Chronometer timer = mainTimer();
        if (timer != null) {
            timer.setBase(SystemClock.elapsedRealtime());
            timer.setVisibility(View.VISIBLE);
            timer.start();
        }
    }

    public void onPlaybackStopped() {
        Chronometer timer = mainTimer();
        if (timer != null) {
            timer.setVisibility(View.INVISIBLE);
            timer.stop();
        }
    }

    private Chronometer mainTimer() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment instanceof MainFragment ? ((MainFragment) fragment).recordTimer : null;
    }
}
