/*
 * Launches MainActivity through Robolectric and clicks each navigation item in turn, checking a
 * view that only the newly shown fragment holds.
 */
package com.mivovo.BPTracker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.NumberPicker;

import com.mivovo.BPTracker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its launcher does and moves to each of the three screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchesAndMovesAmongTheScreens() {
        // setupActivity takes the activity through create, start and resume before the first
        // lookups.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertNotNull(activity.findViewById(R.id.numberPicker1));

        activity.findViewById(R.id.menuHistory).performClick();
        // commit only schedules the replace; idling the main looper runs it before the lookup.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.lvHistory) instanceof ListView);

        activity.findViewById(R.id.menuMore).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.btnExport));

        activity.findViewById(R.id.menuAddInfo).performClick();
        ShadowLooper.idleMainLooper();
        // views.NumberPicker extends the framework class, so this framework-type check matches it.
        assertTrue(activity.findViewById(R.id.numberPicker1) instanceof NumberPicker);
    }
}
