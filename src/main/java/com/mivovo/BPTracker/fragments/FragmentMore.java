/*
 * Backs the More screen of the tracker. onCreateView inflates the layout, passes the arguments to
 * init, wires every button to onClick and starts an ad load, and onDestroy releases the ad view.
 * onClick dispatches by view id: the reminder dialog's buttons call setAlarm or cancelAlarm, which
 * build AlarmClock intents and hand them to doReminder, and the export button checks storage
 * permission before exportData reads all history into an .xls workbook, writes it under external
 * storage and offers it through a share chooser. When the permission has to be requested,
 * onRequestPermissionsResult resumes the export once every result is granted, and each activity
 * started for a result shows an interstitial ad on return.
 */
package com.mivovo.BPTracker.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.AlarmClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.mivovo.BPTracker.R;
import com.mivovo.BPTracker.activity.MainActivity;
import com.mivovo.BPTracker.activity.WebViewActivity;
import com.mivovo.BPTracker.model.HistoryItem;
import com.mivovo.BPTracker.model.LocalDBManager;
import com.mivovo.BPTracker.utils.DateUtil;
import com.mivovo.BPTracker.utils.Utility;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class FragmentMore extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult does not look at which one comes
     * back and shows an interstitial ad for any of them.
     */
    private static final int REQUEST_HELP = 100;
    private static final int REQUEST_REPORT = 101;
    private static final int REQUEST_CONTACT = 102;
    private static final int REQUEST_PRIVACY = 103;
    private static final int REQUEST_TERMS = 104;
    /**
     * Names both the folder under the external storage root where exports are saved and the single
     * sheet inside each exported workbook.
     */
    private static final String EXCEL_FOLDER = "BloodPressure";
    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";

    /**
     * Set by exportData to the file it is about to write, and still points at the last export
     * after that method returns.
     */
    File curExcelFile;
    View rootView;
    private PublisherAdView mPublisherAdView;


    /**
     * The class name is stored under TEXT_FRAGMENT and reaches init through getArguments in
     * onCreateView.
     */
    public static FragmentMore newInstance(String baseFragmentClassName) {
        FragmentMore fragment = new FragmentMore();
        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, baseFragmentClassName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_more, container, false);

        // init receives the Bundle built by newInstance and runs before any listener is attached,
        // so no click can reach onClick ahead of it.
        init(getArguments());

        rootView.findViewById(R.id.btnSettings).setOnClickListener(this);
        rootView.findViewById(R.id.btnUsers).setOnClickListener(this);
        rootView.findViewById(R.id.btnReminders).setOnClickListener(this);
        rootView.findViewById(R.id.btnExport).setOnClickListener(this);
        rootView.findViewById(R.id.btnBackup).setOnClickListener(this);
        rootView.findViewById(R.id.btnHelp).setOnClickListener(this);
        rootView.findViewById(R.id.btnRate).setOnClickListener(this);
        rootView.findViewById(R.id.btnContact).setOnClickListener(this);
        rootView.findViewById(R.id.btnPrivacy).setOnClickListener(this);
        rootView.findViewById(R.id.btnTerms).setOnClickListener(this);

        // The view is kept in a field so onDestroy can release it; the request is built with no
        // extra options.
        mPublisherAdView = rootView.findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The field is still null if onCreateView never ran, so the check avoids a null
        // dereference when the fragment is destroyed without a view.
        if (mPublisherAdView != null) {
            mPublisherAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {

            case R.id.btnSettings:

                break;

            case R.id.btnUsers:

                break;

            case R.id.btnReminders:
                final View timeEntryView = getLayoutInflater().inflate(R.layout.dialog_reminder, null);
                // setup time picker
                final TimePicker timePicker = timeEntryView.findViewById(R.id.timePicker);
                timePicker.setIs24HourView(true);

                // -1 in either value means no reminder is stored (the remove button writes -1 to
                // both); in that case the picker keeps its own default time.
                int preHours = appSettings.getAlarmHours();
                int preMinutes = appSettings.getAlarmMinutes();

                if (preHours != -1 && preMinutes != -1) {
                    // setCurrentHour and setCurrentMinute are the older API; from Marshmallow (API
                    // 23) setHour and setMinute replace them, and the same split is repeated
                    // wherever the picker is read below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        timePicker.setCurrentHour(preHours);
                        timePicker.setCurrentMinute(preMinutes);
                    } else {
                        timePicker.setHour(preHours);
                        timePicker.setMinute(preMinutes);
                    }
                }

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme);
                alertBuilder.setView(timeEntryView)
                        .setNeutralButton(R.string.reminder_remove, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                int iHour;
                                int iMinute;

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    iHour = timePicker.getCurrentHour();
                                    iMinute = timePicker.getCurrentMinute();
                                } else {
                                    iHour = timePicker.getHour();
                                    iMinute = timePicker.getMinute();
                                }

                                if (cancelAlarm(iHour, iMinute)) {
                                    appSettings.setAlarmHours(-1);
                                    appSettings.setAlarmMinutes(-1);
                                }
                            }
                        })
                        .setPositiveButton(R.string.reminder_set, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                int iHour;
                                int iMinute;

                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    iHour = timePicker.getCurrentHour();
                                    iMinute = timePicker.getCurrentMinute();
                                } else {
                                    iHour = timePicker.getHour();
                                    iMinute = timePicker.getMinute();
                                }

                                if (setAlarm(iHour, iMinute)) {
                                    appSettings.setAlarmHours(iHour);
                                    appSettings.setAlarmMinutes(iMinute);
                                }
                            }
                        });
                AlertDialog alert = alertBuilder.create();
                alert.show();

                break;

            case R.id.btnExport:

                // The request code is the case in onRequestPermissionsResult where export resumes
                // once access is granted. Permission results arrive on a separate callback from
                // activity results, so sharing the value with REQUEST_CONTACT does not mix them up.
                if (!checkPermissions(mContext, PERMISSION_REQUEST_STORAGE_STRING, false, PERMISSION_REQUEST_CODE_STORAGE)) {
                    return;
                }

                exportData();

                break;

            case R.id.btnBackup:

                break;

            case R.id.btnHelp:
                Intent helpIntent = new Intent(mContext, WebViewActivity.class);
                // The three web-view buttons differ only in the web_page extra (4 here, 1 for
                // privacy, 2 for terms) and in their request code.
                helpIntent.putExtra("web_page", 4);
                startActivityForResult(helpIntent, REQUEST_HELP);
                break;

            case R.id.btnRate:
                final View ratingView = getLayoutInflater().inflate(R.layout.dialog_rate, null);

                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.AlertDialogTheme);
                dialog.setView(ratingView)
                        .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The market: scheme targets the store app; if nothing handles it,
                                // startActivity throws ActivityNotFoundException and the catch
                                // opens the same listing as a web address instead.
                                Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                // NO_HISTORY keeps the store page out of the back stack, while
                                // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own;
                                // this uses plain startActivity, so no interstitial follows the
                                // return.
                                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                                }
                            }
                        });

                AlertDialog rateAlert = dialog.create();
                rateAlert.show();
                break;

            case R.id.btnContact:
                // To send an email to your app's email address
                String appEmail = "feedback@bp-app.example";
                // ACTION_SENDTO with a bare mailto: URI, with the recipient passed in EXTRA_EMAIL
                // as a one-element array.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                mailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{appEmail});
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on BP Tracker App");

                // Verify that the intent will resolve to an activity
                if (mailIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    // When no app resolves the intent the click simply ends, with no alert shown.
                    startActivityForResult(mailIntent, REQUEST_CONTACT);
                }

                break;

            case R.id.btnPrivacy:
                Intent privacyIntent = new Intent(mContext, WebViewActivity.class);
                privacyIntent.putExtra("web_page", 1);
                startActivityForResult(privacyIntent, REQUEST_PRIVACY);
                break;

            case R.id.btnTerms:
                Intent termsIntent = new Intent(mContext, WebViewActivity.class);
                termsIntent.putExtra("web_page", 2);
                startActivityForResult(termsIntent, REQUEST_TERMS);
                break;

            default:
                break;
        }
    }


    /**
     * Builds the workbook in memory, saves it, then shares it. It returns early with an alert when
     * there is nothing to export, and the share step runs only after the file was written.
     */
    private void exportData() {

        // Get all data
        ArrayList<HistoryItem> allHistory = LocalDBManager.getAllHistoryItems(mContext, true);
        // A null result and an empty list are both treated as no data, and no file is created in
        // that case.
        if (allHistory == null || allHistory.isEmpty()) {
            showAlert("No data to export");
            return;
        }

        // Define Workbook
        Workbook wb = new HSSFWorkbook();

        // One style object is shared by all nine header cells; the data cells keep the default
        // style.
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setFillForegroundColor(IndexedColors.LIME.getIndex());
        cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

        // Define sheet
        Sheet sheet = wb.createSheet(EXCEL_FOLDER);

        // Write header
        Row rowHeader = sheet.createRow(0);

        Cell cellDate = rowHeader.createCell(0);
        cellDate.setCellValue("DATE");
        cellDate.setCellStyle(cellStyle);

        Cell cellTime = rowHeader.createCell(1);
        cellTime.setCellValue("TIME");
        cellTime.setCellStyle(cellStyle);

        Cell cellSys = rowHeader.createCell(2);
        cellSys.setCellValue("SYS");
        cellSys.setCellStyle(cellStyle);

        Cell cellDia = rowHeader.createCell(3);
        cellDia.setCellValue("DIA");
        cellDia.setCellStyle(cellStyle);

        Cell cellPulse = rowHeader.createCell(4);
        cellPulse.setCellValue("PULSE");
        cellPulse.setCellStyle(cellStyle);

        Cell cellStatus = rowHeader.createCell(5);
        cellStatus.setCellValue("STATUS");
        cellStatus.setCellStyle(cellStyle);

        Cell cellSite = rowHeader.createCell(6);
        cellSite.setCellValue("SITE");
        cellSite.setCellStyle(cellStyle);

        Cell cellPost = rowHeader.createCell(7);
        cellPost.setCellValue("POISTURE");
        cellPost.setCellStyle(cellStyle);

        Cell cellNote = rowHeader.createCell(8);
        cellNote.setCellValue("NOTES");
        cellNote.setCellStyle(cellStyle);

        // Write content
        Log.e("Export", "Data records are " + allHistory.size());
        // The row index is i + 1 because row 0 holds the header, so three history items fill rows
        // 1, 2 and 3.
        for (int i = 0; i < allHistory.size(); i++) {
            HistoryItem item = allHistory.get(i);
            Row rowData = sheet.createRow(i + 1);

            // getTimeCreated is read as epoch milliseconds, and the same instant is formatted
            // twice to fill the separate DATE and TIME columns.
            Date itemDate = new Date(item.getTimeCreated());
            String dateStr = DateUtil.toStringFormat_1(itemDate);
            String timeStr = DateUtil.toStringFormat_18(itemDate);
            rowData.createCell(0).setCellValue(dateStr);
            rowData.createCell(1).setCellValue(timeStr);

            int sys = item.getSystolic();
            rowData.createCell(2).setCellValue(sys);

            int dia = item.getDiastolic();
            rowData.createCell(3).setCellValue(dia);

            int pulse = item.getPulse();
            rowData.createCell(4).setCellValue(pulse);

            // STATUS is not read from the item: it is recomputed from systolic and diastolic
            // through BPRangeMatch, and the matched range is turned into a display name.
            int bpRange = Utility.BPRangeMatch(sys, dia);
            rowData.createCell(5).setCellValue(Utility.getHRZName(bpRange, mContext));

            rowData.createCell(6).setCellValue(item.getSite());
            rowData.createCell(7).setCellValue(item.getPosture());
            rowData.createCell(8).setCellValue(item.getNotes());
        }

        // Set column width
        sheet.setColumnWidth(0, 5000);
        // POI measures column width in 1/256 of a character, so 5000 gives each of the nine
        // columns roughly 19.5 characters.
        sheet.setColumnWidth(1, 5000);
        sheet.setColumnWidth(2, 5000);
        sheet.setColumnWidth(3, 5000);
        sheet.setColumnWidth(4, 5000);
        sheet.setColumnWidth(5, 5000);
        sheet.setColumnWidth(6, 5000);
        sheet.setColumnWidth(7, 5000);
        sheet.setColumnWidth(8, 5000);

        // Save to file
        boolean saveRet = false;
        FileOutputStream out = null;
        // The name has minute resolution, so two exports within the same minute resolve to the
        // same path and FileOutputStream replaces the earlier file.
        curExcelFile = createNewExcelFile();
        // saveRet becomes true only after wb.write returns; any exception leaves it false, and
        // finally closes the stream in both outcomes, ignoring an error from close.
        try {
            out = new FileOutputStream(curExcelFile);
            wb.write(out);
            Log.w("FileUtils", "Writing file" + curExcelFile);
            saveRet = true;
        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + curExcelFile, e);
        } catch (Exception e) {
            Log.w("FileUtils", "Failed to save file", e);
        } finally {
            try {
                if (null != out)
                    out.close();
            } catch (Exception ex) {
            }
        }

        // Send via email
        if (saveRet) {
            // The scan runs once the file is written, so file browsers can list it.
            MediaScannerConnection.scanFile(mContext, new String[]{curExcelFile.getAbsolutePath()}, null, null);
            Uri uri = getFileUri(curExcelFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body));
            intent.setType("*/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent shareIntent = Intent.createChooser(intent, "Sending email...");
            startActivityForResult(shareIntent, REQUEST_REPORT);
        } else {
            showAlert("Failed to save file");
        }

    }

    private String getStringFromMils(long mils) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mils);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns a File object for a new export without creating it on disk; the file only comes into
     * being when exportData opens the stream. The name follows yyyy-MM-dd_HH-mm plus .xls, in
     * local time.
     */
    private File createNewExcelFile() {
        File externalRoot = Environment.getExternalStorageDirectory();
        File excelFolder = new File(externalRoot, EXCEL_FOLDER);
        // The boolean from mkdirs is not checked; if the folder still does not exist, opening the
        // stream in exportData throws and the export reports failure.
        if (!excelFolder.exists() || excelFolder.isFile()) {
            excelFolder.mkdirs();
        }

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm");
        String fileName = format.format(date) + ".xls";
        return new File(excelFolder, fileName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // permAllowed starts true and drops to false at the first denied entry, so a single denial
        // among several permissions blocks the action and shows the alert.
        boolean permAllowed = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permAllowed = false;
                break;
            }
        }

        if (permAllowed) {
            // Only the storage code leads to an action; any other granted code passes through the
            // switch with no effect.
            switch (requestCode) {
                // The request code passed to checkPermissions in the export click.
                case PERMISSION_REQUEST_CODE_STORAGE:
                    exportData();
                    break;
            }
        } else {
            showAlert("Need permissions to use function.");
        }
    }

    private void importData() {
        File externalRoot = Environment.getExternalStorageDirectory();
        File excelFolder = new File(externalRoot, EXCEL_FOLDER);
        File excelFile = new File(excelFolder, "2019-06-08_09-14.xls");

        try {
            FileInputStream fis = new FileInputStream(excelFile);

            HSSFWorkbook wb = new HSSFWorkbook(fis);
            Sheet sheet = wb.getSheetAt(0);

            Iterator<Row> rows = sheet.rowIterator();
            String dateStr;
            String timeStr;

            while (rows.hasNext()) {
                Row row = rows.next();
                dateStr = row.getCell(0).getStringCellValue().trim();
                timeStr = row.getCell(1).getStringCellValue().trim();
                if ("DATE".equalsIgnoreCase(dateStr) && "TIME".equalsIgnoreCase(timeStr)) {
                    continue;
                }

                int sys = (int) row.getCell(2).getNumericCellValue();
                int dia = (int) row.getCell(3).getNumericCellValue();
                int pulse = (int) row.getCell(4).getNumericCellValue();
                int status = (int) row.getCell(5).getNumericCellValue();
                String site = row.getCell(6).getStringCellValue();
                String posture = row.getCell(7).getStringCellValue();
                String notes = row.getCell(8).getStringCellValue();
                String ndate = row.getCell(9).getStringCellValue();
            }

            String p = sheet.getHeader().toString();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by setAlarm and cancelAlarm: it writes the hour and minute extras and sets the search
     * mode to time.
     */
    private void setParams(int iHour, int iMinute, Intent intent) {
        intent.putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE, AlarmClock.ALARM_SEARCH_MODE_TIME);
        intent.putExtra(AlarmClock.EXTRA_HOUR, iHour);
        intent.putExtra(AlarmClock.EXTRA_MINUTES, iMinute);
    }

    /**
     * Asks an alarm app to dismiss the alarm at the given time on all seven days, and returns
     * doReminder's result, true only when an app accepted the intent.
     */
    public boolean cancelAlarm(int iHour, int iMinute) {
        Intent intent = new Intent(AlarmClock.ACTION_DISMISS_ALARM);

        ArrayList<Integer> alarmDays = new ArrayList<>();
        alarmDays.add(Calendar.SUNDAY);
        alarmDays.add(Calendar.MONDAY);
        alarmDays.add(Calendar.TUESDAY);
        alarmDays.add(Calendar.WEDNESDAY);
        alarmDays.add(Calendar.THURSDAY);
        alarmDays.add(Calendar.FRIDAY);
        alarmDays.add(Calendar.SATURDAY);
        intent.putExtra(AlarmClock.EXTRA_DAYS, alarmDays);

        // setParams runs after this line and stores the time mode under the same key, replacing
        // the label value, so the intent that is sent searches by hour and minute.
        intent.putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE, AlarmClock.ALARM_SEARCH_MODE_LABEL);
        setParams(iHour, iMinute, intent);
        return doReminder(intent);
    }

    /**
     * Requests a repeating alarm at the given time; listing all seven Calendar day constants in
     * EXTRA_DAYS makes it repeat every day, labelled with the EXTRA_MESSAGE text.
     */
    public boolean setAlarm(int iHour, int iMinute) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);

        ArrayList<Integer> alarmDays = new ArrayList<>();
        alarmDays.add(Calendar.SUNDAY);
        alarmDays.add(Calendar.MONDAY);
        alarmDays.add(Calendar.TUESDAY);
        alarmDays.add(Calendar.WEDNESDAY);
        alarmDays.add(Calendar.THURSDAY);
        alarmDays.add(Calendar.FRIDAY);
        alarmDays.add(Calendar.SATURDAY);
        intent.putExtra(AlarmClock.EXTRA_DAYS, alarmDays);

        intent.putExtra(AlarmClock.EXTRA_MESSAGE, "Time for BP Tracker");
        setParams(iHour, iMinute, intent);
        return doReminder(intent);
    }

    private boolean doReminder(Intent intent) {
        // true means only that some app accepted the intent, not that an alarm was actually
        // created or removed; callers store or clear the reminder time based on this value.
        if (intent != null && intent.resolveActivity(mContext.getPackageManager()) != null) {
            startActivity(intent);
            return true;
        } else {
            showAlert("Device doesn't support Alarm reminder function");
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result code, so help, privacy, terms, contact mail and
        // the share chooser each trigger an interstitial on return.
        super.onActivityResult(requestCode, resultCode, data);
        showInterstitialAds();
    }

    private void showInterstitialAds() {
        // Show interstitial ads
        MainActivity act = (MainActivity) getActivity();
        act.showInterstitialAds();
    }
}
