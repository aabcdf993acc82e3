/*
 * Drives the Add and History screens of a real MainActivity and checks the readings through
 * LocalDBManager, so each test covers the path from the widgets to the database and back. Picker
 * turns go through the framework's notifying setter, which fires the same listener a finger would.
 * Dialogs are found through Robolectric's shadows and pressed by button constant. store() writes
 * readings directly for the History and export tests, and the last test pins the category bands of
 * Utility.BPRangeMatch at their edges.
 */
package com.mivovo.BPTracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivovo.BPTracker.activity.MainActivity;
import com.mivovo.BPTracker.model.HistoryItem;
import com.mivovo.BPTracker.model.LocalDBManager;
import com.mivovo.BPTracker.utils.DateUtil;
import com.mivovo.BPTracker.utils.Utility;
import com.mivovo.BPTracker.views.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The Add and History screens, driven through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // lets the pickers' intro animation finish
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * An unchecked cast to whatever type the caller assigns the result to; a wrong type throws
     * ClassCastException at that assignment.
     */
    private <T> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted: fragment changes, dialogs and toasts.
        shadowOf(getMainLooper()).idle();
    }

    /** What the framework runs when the user turns a picker to a value. */
    private void turn(NumberPicker picker, int value) {
        // setValueInternal with notify set to true calls the change listener, which the public
        // setValue does not; the category label and seek bar update through that listener.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private void press(android.app.Dialog dialog, int which) {
        // The date and time pickers are framework AlertDialogs, while the site list and the app's
        // alerts are support ones; the two share no button API, hence the branch.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addStoresTheReadingWithItsCategory() {
        NumberPicker np1 = view(R.id.numberPicker1);
        TextView hrValue = view(R.id.hr_value);
        SeekBar seekBar = view(R.id.seekBar0);
        // The screen opens at 120 systolic, 80 diastolic and 80 pulse.
        assertEquals(120, np1.getValue());
        assertEquals(80, ((NumberPicker) view(R.id.numberPicker2)).getValue());
        assertEquals(80, ((NumberPicker) view(R.id.numberPicker3)).getValue());
        // BPRangeMatch(120, 80): diastolic 80 reaches stage 1 (2) before the systolic test for
        // elevated is reached, so the label shows stage 1 and not elevated.
        assertEquals("High Blood Pressure\n(Stage 1) ", hrValue.getText().toString());
        assertEquals(100, seekBar.getProgress());

        // BPRangeMatch(150, 80): 150 is at least 140, so 3, stage 2.
        turn(np1, 150);
        assertEquals("High Blood Pressure\n(Stage 2) ", hrValue.getText().toString());
        assertEquals(150, seekBar.getProgress());

        // The panel opens an alert; the test checks only that it shows.
        click(R.id.viewPanel);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        click(R.id.tvDate);
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's maximum is no later than now, so no future day can be picked.
        assertTrue(dateDialog.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects.
        dateDialog.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        press(dateDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(DateUtil.toStringFormat_4(yesterday.getTime()), ((TextView) view(R.id.tvDate)).getText().toString());

        click(R.id.tvTime);
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:30 in 24-hour form; the stored time is checked against HOUR_OF_DAY below.
        timeDialog.updateTime(7, 30);
        press(timeDialog, DialogInterface.BUTTON_POSITIVE);

        click(R.id.tvSite);
        android.support.v7.app.AlertDialog siteDialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the site list, which the next assert shows is Right arm.
        siteDialog.getListView().performItemClick(null, 1, 1);
        press(siteDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Right arm", ((TextView) view(R.id.tvSite)).getText().toString());

        ((EditText) view(R.id.edtNotes)).setText("after coffee ");
        ((EditText) view(R.id.edtTags)).setText("morning");
        // the navigation's Add item saves while the Add screen shows
        click(R.id.menuAddInfo);

        // The toast confirms the save before the database is read.
        assertEquals("Successfully added!", ShadowToast.getTextOfLatestToast());
        ArrayList<HistoryItem> items = LocalDBManager.getAllHistoryItems(activity, true);
        assertEquals(1, items.size());
        HistoryItem item = items.get(0);
        assertEquals(150, item.getSystolic());
        assertEquals(80, item.getDiastolic());
        assertEquals(80, item.getPulse());
        // 3 is BPRangeMatch(150, 80), stored with the reading.
        assertEquals(3, item.getStatus());
        assertEquals("Right arm", item.getSite());
        // Posture was never touched, so Sitting is the screen's default.
        assertEquals("Sitting", item.getPosture());
        // The trailing space typed into the notes is gone from the saved value.
        assertEquals("after coffee", item.getNotes());
        assertEquals("morning", item.getTag());
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(item.getTimeCreated());
        // The date comes from the date dialog and the hour and minute from the time dialog,
        // combined into one timestamp.
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), stored.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, stored.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, stored.get(Calendar.MINUTE));
    }

    @Test
    public void systolicBelowDiastolicIsRefused() {
        ((NumberPicker) view(R.id.numberPicker1)).setValue(90);
        ((NumberPicker) view(R.id.numberPicker2)).setValue(100);
        // setValue, unlike turn, fires no change listener; the Add button refuses the pair
        // regardless.
        click(R.id.btnAddInfo);

        android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data is invalid. Please input correct information.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Nothing was written.
        assertTrue(LocalDBManager.getAllHistoryItems(activity, true).isEmpty());
    }

    /** Stores a reading as the Add screen does; the other tests' data. */
    static void store(Context context, long time, int sys, int dia, int pulse, String notes) {
        HistoryItem item = new HistoryItem();
        item.setTimeCreated(time);
        item.setSystolic(sys);
        item.setDiastolic(dia);
        item.setPulse(pulse);
        item.setSite("Left arm");
        item.setPosture("Sitting");
        item.setNotes(notes);
        item.setTag("");
        // For example, 118/76 gives 0 and 135/85 gives 2, since 85 is at least 80.
        item.setStatus(Utility.BPRangeMatch(sys, dia));
        LocalDBManager.addNewHistoryItem(context, item);
    }

    @Test
    public void historyListsEditsAndDeletesReadings() {
        // Ten minutes apart (600000 ms); the later 135/85 reading is stored second.
        store(activity, 1000000000000L, 118, 76, 70, "");
        store(activity, 1000000600000L, 135, 85, 72, "");
        click(R.id.menuHistory);

        ListView lvHistory = view(R.id.lvHistory);
        // populateItems lays out the rows, so getChildAt finds them.
        shadowOf(lvHistory).populateItems();
        assertEquals(2, lvHistory.getCount());
        android.view.View row = lvHistory.getChildAt(0);
        // Newest first: row 0 is the later 135/85 reading.
        assertEquals("135 - 85", ((TextView) row.findViewById(R.id.tvValue1)).getText().toString());
        assertEquals("72", ((TextView) row.findViewById(R.id.tvValue2)).getText().toString());
        // 50 equals 135 minus 85.
        assertEquals("50", ((TextView) row.findViewById(R.id.tvValue3)).getText().toString());
        // Status 2 is drawn with the orange badge.
        assertEquals(R.drawable.bg_status_orange,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.ivStatus)).getDrawable()).getCreatedFromResId());

        // Close changes nothing
        shadowOf(lvHistory).performItemClick(0);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) details.findViewById(R.id.tvSys)).setText("999");
        // The neutral button is Close: the typed 999 is dropped.
        press(details, DialogInterface.BUTTON_NEUTRAL);
        // false sorts newest first, so index 0 is still the 135 row.
        assertEquals(135, LocalDBManager.getAllHistoryItems(activity, false).get(0).getSystolic());

        // typing updates the category, Save stores it
        shadowOf(lvHistory).performItemClick(0);
        details = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) details.findViewById(R.id.tvSys)).setText("185");
        // The category follows the text as it is typed: BPRangeMatch(185, 85) gives 4, since 185
        // is above 180.
        assertEquals("Hypertensive Crisis", ((TextView) details.findViewById(R.id.tvMatch)).getText().toString());
        press(details, DialogInterface.BUTTON_POSITIVE);
        HistoryItem saved = LocalDBManager.getAllHistoryItems(activity, false).get(0);
        assertEquals(185, saved.getSystolic());
        assertEquals(4, saved.getStatus());
        // getView rebuilds the row from the adapter's data, which shows the list took the saved
        // value.
        assertEquals("185 - 85", ((TextView) lvHistory.getAdapter().getView(0, null, lvHistory)
                .findViewById(R.id.tvValue1)).getText().toString());

        // Delete asks first
        shadowOf(lvHistory).performItemClick(0);
        // The negative button on the details dialog asks to delete and opens a confirmation.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The confirmation is the latest dialog of any kind; its positive button removes the row.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The list drops the row at once, not only the database.
        assertEquals(1, lvHistory.getCount());
        ArrayList<HistoryItem> left = LocalDBManager.getAllHistoryItems(activity, false);
        assertEquals(1, left.size());
        // The remaining row is the older 118/76 reading.
        assertEquals(118, left.get(0).getSystolic());
    }

    @Test
    public void categoriesChangeAtTheBandEdges() {
        // normal / elevated
        assertEquals(0, Utility.BPRangeMatch(119, 79));
        // 120 is the first elevated systolic; diastolic has no elevated band, so 79 stays below
        // every band.
        assertEquals(1, Utility.BPRangeMatch(120, 79));
        assertEquals(1, Utility.BPRangeMatch(129, 79));
        // stage 1 by either value
        assertEquals(2, Utility.BPRangeMatch(130, 70));
        // Diastolic 80 alone is enough for stage 1.
        assertEquals(2, Utility.BPRangeMatch(110, 80));
        // 139/89 is the top of stage 1.
        assertEquals(2, Utility.BPRangeMatch(139, 89));
        // stage 2 by either value
        assertEquals(3, Utility.BPRangeMatch(140, 70));
        assertEquals(3, Utility.BPRangeMatch(110, 90));
        // 180/120 is still stage 2: a crisis needs strictly more than 180 or 120.
        assertEquals(3, Utility.BPRangeMatch(180, 120));
        // crisis by either value
        assertEquals(4, Utility.BPRangeMatch(181, 70));
        // Diastolic 121 alone makes a crisis.
        assertEquals(4, Utility.BPRangeMatch(110, 121));
    }
}
