package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;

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
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HarmoniumAppTest {
    private ActivityController<HarmoniumActivity> controller;
    private HarmoniumActivity activity;
    private MainFragment fragment;

    @Before
    public void startApp() {
        KeyboardView.keyUnit = 120;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(HarmoniumActivity.class).setup();
        activity = controller.get();
        idle();
        fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void stopApp() {
        ShadowPausedAsyncTask.reset();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startPutsTheKeyboardIntoTheScroller() {
        HorizontalScrollView keyScroll = activity.findViewById(R.id.key_scroll);
        assertSame(activity.keyboardView, keyScroll.getChildAt(0));
        KeyboardView keyboard = activity.keyboardView;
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
    }
}
