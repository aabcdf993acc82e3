/*
 * Shows the stored blood pressure readings as a list and lets the user open one in a dialog to
 * edit it, see its category again, save it or delete it. onCreateView reads the arguments and
 * binds an adapter to historyItems, the list every method here shares. onViewCreated then fills
 * that list from LocalDBManager through updateHistoryList. Tapping a row hands that item to
 * showHistoryDetails, which builds the dialog. Editing either reading there runs
 * Utility.BPRangeMatch again to recolor the status, and a successful Save or Delete writes to
 * LocalDBManager and reloads the list.
 */
package com.mivovo.BPTracker.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivovo.BPTracker.R;
import com.mivovo.BPTracker.adapter.HistoryItemAdapter;
import com.mivovo.BPTracker.model.HistoryItem;
import com.mivovo.BPTracker.model.LocalDBManager;
import com.mivovo.BPTracker.utils.Utility;

import java.util.ArrayList;

public class FragmentHistory extends BaseFragment implements View.OnClickListener {
    View rootView;
    ListView lvHistory;
    HistoryItemAdapter adapterHistory;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced; a row position is used directly as an index into it.
     */
    ArrayList<HistoryItem> historyItems = new ArrayList<>();
    /**
     * Resolved color ints for the five alert levels, 4 down to 0. They stay 0 until onCreateView
     * sets them, and showHistoryDetails uses them to tint the status label.
     */
    int colorCrisis;
    int colorHighBloodPressure2;
    int colorHighBloodPressure1;
    int colorElevated;
    int colorNormal;

    /**
     * The tag is stored under TEXT_FRAGMENT; init reads the arguments back in onCreateView.
     */
    public static FragmentHistory newInstance(String baseFrg) {
        FragmentHistory fragment = new FragmentHistory();
        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, baseFrg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        // Passes the Bundle that newInstance stored, before any view lookups.
        init(getArguments());
        lvHistory = rootView.findViewById(R.id.lvHistory);
        // Because the adapter wraps historyItems itself, refilling that list and calling
        // notifyDataSetChanged is all it takes to redraw the rows.
        adapterHistory = new HistoryItemAdapter(mContext, historyItems, this);
        lvHistory.setAdapter(adapterHistory);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes historyItems directly, so the dialog gets the very object held in the
                // list, not a copy.
                showHistoryDetails(historyItems.get(i));
            }
        });
        colorCrisis = ContextCompat.getColor(mContext, R.color.colorMaroon);
        colorHighBloodPressure2 = ContextCompat.getColor(mContext, R.color.colorDarkRed);
        colorHighBloodPressure1 = ContextCompat.getColor(mContext, R.color.colorOrange);
        colorElevated = ContextCompat.getColor(mContext, R.color.colorYellow);
        colorNormal = ContextCompat.getColor(mContext, R.color.colorGreen);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is loaded here and not in onCreateView, since updateHistoryList needs
        // adapterHistory, which exists only once onCreateView has run.
        updateHistoryList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Save edits historyItem in place, and it is the same object that historyItems holds; the list
     * is then reloaded from the database.
     */
    private void showHistoryDetails(final HistoryItem historyItem) {
        View bpView = getLayoutInflater().inflate(R.layout.dialog_item_details,null);

        final EditText tvSys = bpView.findViewById(R.id.tvSys);
        final EditText tvDia = bpView.findViewById(R.id.tvDia);
        final EditText tvSite = bpView.findViewById(R.id.tvSite);
        final EditText tvPosture = bpView.findViewById(R.id.tvPosture);
        final TextView tvNotes = bpView.findViewById(R.id.tvNotes);
        final ImageView ivStatus = bpView.findViewById(R.id.ivStatus);
        final TextView tvMatch = bpView.findViewById(R.id.tvMatch);

        tvSys.setText(String.valueOf(historyItem.getSystolic()));
        tvDia.setText(String.valueOf(historyItem.getDiastolic()));
        tvSite.setText(historyItem.getSite());
        tvPosture.setText(historyItem.getPosture());
        tvNotes.setText(historyItem.getNotes());

        // The fields are parsed back right after being filled from ints, so this parse sees digits
        // only. For example, stored readings 135/85 become the text "135" and "85" and are
        // classified as (135, 85).
        int alertType = Utility.BPRangeMatch(Integer.parseInt(tvSys.getText().toString().trim()), Integer.parseInt(tvDia.getText().toString().trim()));
        // Any newline in the category name becomes a space, so the label shows it on one line.
        tvMatch.setText(Utility.getHRZName(alertType, mContext).replace("\n", " "));

        // Each code from 1 to 4 picks its own drawable and color; any other value falls through to
        // the green "normal" styling.
        if (alertType == 4) {//Crisis Status
            ivStatus.setImageResource(R.drawable.bg_status_maroon);
            tvMatch.setTextColor(colorCrisis);
        } else if (alertType == 3) {//High Blood Pressure (Stage 2)
            ivStatus.setImageResource(R.drawable.bg_status_darkred);
            tvMatch.setTextColor(colorHighBloodPressure2);
        } else if (alertType == 2) {//High Blood Pressure (Stage 1)
            ivStatus.setImageResource(R.drawable.bg_status_orange);
            tvMatch.setTextColor(colorHighBloodPressure1);
        } else if (alertType == 1) {//Elevated Status
            ivStatus.setImageResource(R.drawable.bg_status_yellow);
            tvMatch.setTextColor(colorElevated);
        } else {//0 = Normal Blood Pressure
            ivStatus.setImageResource(R.drawable.bg_status_green);
            tvMatch.setTextColor(colorNormal);
        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Here the user may leave a field empty or type non-digits. A failed parse leaves
                // that value at 0 and classification still runs, so an empty systolic with
                // diastolic 85 is classified as (0, 85).
                int sys = 0, dia = 0;
                try {
                    sys = Integer.parseInt(tvSys.getText().toString().trim());
                } catch (Exception e) {}

                try {
                    dia = Integer.parseInt(tvDia.getText().toString().trim());
                } catch (Exception e) {}

                // Only the systolic and diastolic fields carry this watcher, so editing site,
                // posture or notes never changes the status.
                int alertType = Utility.BPRangeMatch(sys, dia);
                String bp_status = Utility.getHRZName(alertType, mContext).replace("\n", " ");
                tvMatch.setText(bp_status);
                if (alertType == 4) {//Crisis Status
                    ivStatus.setImageResource(R.drawable.bg_status_maroon);
                    tvMatch.setTextColor(colorCrisis);
                } else if (alertType == 3) {//High Blood Pressure (Stage 2)
                    ivStatus.setImageResource(R.drawable.bg_status_darkred);
                    tvMatch.setTextColor(colorHighBloodPressure2);
                } else if (alertType == 2) {//High Blood Pressure (Stage 1)
                    ivStatus.setImageResource(R.drawable.bg_status_orange);
                    tvMatch.setTextColor(colorHighBloodPressure1);
                } else if (alertType == 1) {//Elevated Status
                    ivStatus.setImageResource(R.drawable.bg_status_yellow);
                    tvMatch.setTextColor(colorElevated);
                } else {//0 = Normal Blood Pressure
                    ivStatus.setImageResource(R.drawable.bg_status_green);
                    tvMatch.setTextColor(colorNormal);
                }
            }
        };

        // The watchers are attached only after the initial text is set, so filling the fields
        // above does not run the watcher; the status for the stored values is computed once
        // above instead.
        tvSys.addTextChangedListener(textWatcher);
        tvDia.addTextChangedListener(textWatcher);

        // Close dismisses without writing anything, Delete opens a confirmation, and Save writes
        // the edited fields back. Pressing any of these buttons also closes this dialog.
        AlertDialog alert = new AlertDialog.Builder(mContext,R.style.AlertDialogTheme)
                .setView(bpView)
                .setNeutralButton(R.string.alert_close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.alert_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // setCancelable(false) below means the confirmation closes only through
                        // Yes or No, so a delete needs an explicit choice.
                        android.support.v7.app.AlertDialog.Builder confirmBuilder = new android.support.v7.app.AlertDialog.Builder(mContext,R.style.AlertDialogTheme);
                        confirmBuilder.setTitle("Confirm Action");
                        confirmBuilder.setMessage("Would you like to remove?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // The list is reloaded only when the removal succeeds; on
                                        // failure it stays as it was and only a toast is shown.
                                        if (LocalDBManager.removeHistoryItem(mContext, historyItem)) {
                                            showToastMessage("Removed item");
                                            updateHistoryList();
                                        } else {
                                            showToastMessage("Failed to remove");
                                        }
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        android.support.v7.app.AlertDialog confirm = confirmBuilder.create();
                        confirm.show();
                    }
                })
                .setPositiveButton(R.string.alert_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Parsing falls back to 0 the same way the watcher does. The status is
                        // computed again from the parsed numbers rather than read from tvMatch, so
                        // the stored status always fits the stored readings.
                        int systolic = 0, diastolic = 0, status=0;
                        try {
                            systolic = Integer.parseInt(tvSys.getText().toString().trim());
                        } catch (Exception e) {}
                        try {
                            diastolic = Integer.parseInt(tvDia.getText().toString().trim());
                        } catch (Exception e) {}
                        status = Utility.BPRangeMatch(systolic, diastolic);
                        // The edits are set on historyItem before the database call. If the update
                        // fails, the object in historyItems already holds them until the next
                        // reload.
                        historyItem.setSystolic(systolic);
                        historyItem.setDiastolic(diastolic);
                        historyItem.setStatus(status);
                        historyItem.setSite(tvSite.getText().toString().trim());
                        historyItem.setPosture(tvPosture.getText().toString().trim());
                        historyItem.setNotes(tvNotes.getText().toString().trim());
                        if (LocalDBManager.updateHistoryItem(mContext, historyItem)) {
                            updateHistoryList();
                            showToastMessage("Saved information");
                        } else {
                            showToastMessage("Failed to save");
                        }
                    }
                })
                .create();
        alert.show();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.circle_white);
    }

    /**
     * historyItems is cleared and refilled rather than reassigned so the adapter keeps the same
     * list. This needs adapterHistory, so it only works once onCreateView has run.
     */
    private void updateHistoryList() {
        historyItems.clear();
        historyItems.addAll(LocalDBManager.getAllHistoryItems(mContext, false));
        adapterHistory.notifyDataSetChanged();
    }
}
