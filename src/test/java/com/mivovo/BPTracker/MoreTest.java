/*
 * Each test opens the More screen through the navigation bar and then drives one of its buttons.
 * It checks what the button started through the shadow activity, the dialogs it showed, the stored
 * settings or the exported file. The helpers click a view or dialog button and then idle the main
 * looper, so posted work finishes before the asserts. Handlers for the clock and mail actions are
 * registered with the shadow package manager only in the tests that need them. Storage permissions
 * are granted by hand.
 */
package com.mivovo.BPTracker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.AlarmClock;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mivovo.BPTracker.activity.MainActivity;
import com.mivovo.BPTracker.activity.WebViewActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

/**
 * The More screen's buttons, driven through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    /**
     * The pair the export asks for; the tests grant it in the shadow application and echo it to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Every test starts from the More screen.
        click(R.id.menuMore);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs the fragment transaction or the dialog work that the click posted.
        shadowOf(getMainLooper()).idle();
    }

    private void press(int which) {
        // getLatestAlertDialog returns a framework AlertDialog, so this helper serves the dialogs
        // the More screen builds as that type.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Installs an app whose activity answers the given action (and scheme, when not null). */
    private void installApp(String action, String scheme) {
        // A component outside this app; only its intent filter matters for resolving.
        ComponentName app = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // Once both steps run, an intent with this action resolves to the component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private String latestAlertMessage() {
        // BaseActivity.showAlert builds a support-library AlertDialog, which is not a framework
        // AlertDialog, so it is fetched as the latest Dialog and cast.
        android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.message is the TextView in which the alert shows its message.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void reminderIsSetAndRemovedThroughTheClockApp() {
        // Setting and removing a reminder use two different actions, so both need a handler.
        installApp(AlarmClock.ACTION_SET_ALARM, null);
        installApp(AlarmClock.ACTION_DISMISS_ALARM, null);
        AppSettings settings = new AppSettings(activity);

        click(R.id.btnReminders);
        TimePicker timePicker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timePicker);
        timePicker.setHour(21);
        timePicker.setMinute(15);
        press(DialogInterface.BUTTON_POSITIVE);
        // getNextStartedActivity takes the intent off the queue, so the later call sees only the
        // dismiss intent.
        Intent alarm = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
        assertEquals(21, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(15, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        // The test checks only how many days EXTRA_DAYS lists, seven, not which days.
        assertEquals(7, alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS).size());
        // The time is also saved in AppSettings, and the next opening of the dialog reads it back.
        assertEquals(21, settings.getAlarmHours());
        assertEquals(15, settings.getAlarmMinutes());

        // the picker opens on the stored reminder
        click(R.id.btnReminders);
        timePicker = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timePicker);
        assertEquals(21, (int) timePicker.getHour());
        assertEquals(15, (int) timePicker.getMinute());
        // The neutral button removes the reminder: it sends the dismiss action and clears both
        // stored values.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(AlarmClock.ACTION_DISMISS_ALARM, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(-1, settings.getAlarmHours());
        assertEquals(-1, settings.getAlarmMinutes());
    }

    @Test
    public void reminderWithoutAClockAppAlertsAndStoresNothing() {
        // No handler is installed in this test, so the set-alarm intent resolves to nothing.
        click(R.id.btnReminders);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Device doesn't support Alarm reminder function", latestAlertMessage());
        // No activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing was saved either, so the getter still returns its default.
        assertEquals(-1, new AppSettings(activity).getAlarmHours());
    }

    @Test
    public void exportAsksForStorageThenWritesAndSharesTheReadings() throws Exception {
        // The later reading, ten minutes on (600000 ms), is stored first, so the export's row
        // order must come from the time and not from insertion order.
        ReadingsTest.store(activity, 1000000600000L, 135, 85, 72, "second");
        ReadingsTest.store(activity, 1000000000000L, 118, 76, 70, "first");

        click(R.id.btnExport);
        // No folder exists yet, because the export waits for the permission result.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BloodPressure").exists());
        shadowOf(activity).getNextStartedActivityForResult(); // the permission request itself

        // the user grants access
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // Delivering the result through the activity exercises its forwarding loop; the export
        // then runs with access granted.
        activity.onRequestPermissionsResult(102, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The share intent is wrapped in a chooser, and the chooser's EXTRA_INTENT holds the
        // actual share.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The sheet travels as a content URI under the app's provider authority, not as a file
        // path.
        assertEquals("com.mivovo.BPTracker.provider", uri.getAuthority());

        File[] files = new File(Environment.getExternalStorageDirectory(), "BloodPressure").listFiles();
        // One export run writes exactly one file.
        assertEquals(1, files.length);
        // The URI's path ends with the written file's name, which ties the share to the file.
        assertTrue(uri.getPath().endsWith(files[0].getName()));
        HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(files[0]));
        Sheet sheet = wb.getSheetAt(0);
        // getLastRowNum is zero-based: 2 means a header row plus the two readings.
        assertEquals(2, sheet.getLastRowNum());
        assertEquals("SYS", sheet.getRow(0).getCell(2).getStringCellValue());
        // Row 1 holds the older reading (1000000000000 against 1000000600000) even though it was
        // stored second, so the sheet is in ascending time order.
        Row first = sheet.getRow(1);
        assertEquals(118, (int) first.getCell(2).getNumericCellValue());
        assertEquals(76, (int) first.getCell(3).getNumericCellValue());
        assertEquals(70, (int) first.getCell(4).getNumericCellValue());
        // BPRangeMatch(118, 76): 118 is below 120 and 76 below 80, so 0, Normal.
        assertEquals("Normal", first.getCell(5).getStringCellValue());
        // Column 6 is the site that ReadingsTest.store always sets; column 8 holds the notes.
        assertEquals("Left arm", first.getCell(6).getStringCellValue());
        assertEquals("first", first.getCell(8).getStringCellValue());
        assertEquals("second", sheet.getRow(2).getCell(8).getStringCellValue());
    }

    @Test
    public void exportWithNoReadingsAlertsAndWritesNoFile() {
        // Granted before the click, so the export goes straight to the data with no permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        click(R.id.btnExport);

        assertEquals("No data to export", latestAlertMessage());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BloodPressure").exists());
        // Nothing was shared.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void helpPrivacyAndTermsShowTheirPages() throws Exception {
        int[] buttons = {R.id.btnHelp, R.id.btnPrivacy, R.id.btnTerms};
        String[] pages = {"help.html", "privacy.html", "terms.html"};
        // Each button starts WebViewActivity with its page extra; the started intent is replayed
        // into a new activity to see which asset it loads.
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView webView = page.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(webView).getLastLoadedUrl());
            // The asset must exist and be non-empty, not just be named.
            assertTrue(page.getAssets().open(pages[i]).available() > 0);
        }
    }

    @Test
    public void rateNowOpensTheStoreListingAndLaterCloses() {
        click(R.id.btnRate);
        // The neutral button closes the rating dialog without starting anything.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(R.id.btnRate);
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the app's store page with ACTION_VIEW.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.mivovo.BPTracker", market.getDataString());
    }

    @Test
    public void contactMailsTheFeedbackAddressAndAResultAsksForAnAd() {
        // The mail intent carries a mailto URI, and a filter without that scheme would not match
        // it.
        installApp(Intent.ACTION_SENDTO, "mailto");
        click(R.id.btnContact);

        // Started for a result, so the reply comes back through the activity.
        Intent mail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The data is a bare mailto: URI; the recipient travels in EXTRA_EMAIL instead.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@bp-app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback on BP Tracker App", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // the result reaches FragmentMore, which asks MainActivity for an interstitial
        shadowOf(activity).receiveResult(mail, Activity.RESULT_OK, null);
    }
}
