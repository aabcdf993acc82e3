/*
 * Screen for entering one blood-pressure reading: three number pickers for systolic, diastolic and
 * pulse, plus date, time, site, posture, notes and tags, saved as a HistoryItem through
 * LocalDBManager. Each systolic or diastolic picker change runs updateUI, which classifies the
 * pair with Utility.BPRangeMatch, colours the status label and background image, and moves the
 * seekbar to match*50. That progress change triggers the seekbar listener, which posts mRunnable
 * to slide the label over the thumb. calendarNewInfo is the shared timestamp that the date and
 * time dialogs edit and that the saved record uses. onCreateView must run before any click,
 * because it looks up every view and loads the site and posture arrays.
 */
package com.mivovo.BPTracker.fragments;

import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mivovo.BPTracker.R;
import com.mivovo.BPTracker.model.HistoryItem;
import com.mivovo.BPTracker.model.LocalDBManager;
import com.mivovo.BPTracker.utils.DateUtil;
import com.mivovo.BPTracker.utils.Utility;
import com.mivovo.BPTracker.views.NumberPicker;

import java.util.Calendar;

public class FragmentAddInfo extends BaseFragment implements View.OnClickListener {
    View rootView;
    NumberPicker np1, np2, np3;

    /**
     * Starting values for the three pickers and the end points of the opening animations; they are
     * not updated when the user scrolls, so the pickers themselves hold the current reading.
     */
    private int sys = 120;
    private int dia = 80;
    private int pul = 80;

    LinearLayout viewPanel;

    int colorCrisis;
    int colorHighBloodPressure2;
    int colorHighBloodPressure1;
    int colorElevated;
    int colorNormal;

    SeekBar seekbar;
    ImageView ivSpinBack;
    TextView hr_value;
    ImageView heart;
    Handler mHandler;
    Runnable mRunnable;

    TextView tvDate, tvTime, tvSite, tvPosture;
    DatePickerDialog.OnDateSetListener dateListener;
    TimePickerDialog.OnTimeSetListener timeListener;
    Calendar calendarNewInfo;
    EditText edtNotes, edtTags;

    String[] siteTitleArray;
    String[] postureTitleArray;

    /**
     * Stays -1 until onCreateView sets it to 0. From then on it is the checked row in the site
     * dialog and an index into siteTitleArray.
     */
    int siteSelectedItem = -1;
    int postureSelectedItem = -1;

    /**
     * Written only by the seekbar listener; updateUI declares its own local match, which hides
     * this field.
     */
    int match;

    /**
     * The back-stack string is stored under TEXT_FRAGMENT, the key that init reads back.
     */
    public static FragmentAddInfo newInstance (String backStackString) {
        // Callers give the back-stack string here. init(getArguments()) in onCreateView receives
        // the Bundle that holds it.
        FragmentAddInfo fragment = new FragmentAddInfo();
        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, backStackString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_addinfo, container, false);

        init(getArguments());

        // updateUI reads these colours, so they are loaded before any picker listener or animator
        // can call it.
        colorCrisis =  ContextCompat.getColor(mContext, R.color.colorMaroon);
        colorHighBloodPressure2 = ContextCompat.getColor(mContext, R.color.colorDarkRed);
        colorHighBloodPressure1 = ContextCompat.getColor(mContext, R.color.colorOrange);
        colorElevated = ContextCompat.getColor(mContext, R.color.colorYellow);
        colorNormal = ContextCompat.getColor(mContext, R.color.colorGreen);

        TextView tvTitleSystolic = rootView.findViewById(R.id.tvTitleSystolic);
        TextView tvTitleDiastolic = rootView.findViewById(R.id.tvTitleDiastolic);
        TextView tvTitlePulse = rootView.findViewById(R.id.tvTitlePulse);

        // Each title shows bold in a fixed blue with its unit on a second, smaller line, e.g.
        // "Systolic" over "mmHg".
        tvTitleSystolic.setText(Html.fromHtml("<font color=\"#3f51b5\"><b>" + getString(R.string.title_systolic) + "</b></font><br><small>mmHg</small>"));
        tvTitleDiastolic.setText(Html.fromHtml("<font color=\"#3f51b5\"><b>" + getString(R.string.title_diastolic) + "</b></font><br><small>mmHg</small>"));
        tvTitlePulse.setText(Html.fromHtml("<font color=\"#3f51b5\"><b>" + getString(R.string.title_pulse) + "</b></font><br><small>bpm</small>"));

        np1 = rootView.findViewById(R.id.numberPicker1);
        np2 = rootView.findViewById(R.id.numberPicker2);
        np3 = rootView.findViewById(R.id.numberPicker3);
        // All three pickers accept 20 to 200, and with wrapping off, scrolling stops at either end
        // instead of jumping from 200 back to 20.
        np1.setMinValue(20);
        np1.setMaxValue(200);
        np1.setWrapSelectorWheel(false);
        np1.setValue(sys);
        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                updateUI();
            }
        });

        np2.setMinValue(20);
        np2.setMaxValue(200);
        np2.setWrapSelectorWheel(false);
        np2.setValue(dia);
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                updateUI();
            }
        });

        np3.setMinValue(20);
        np3.setMaxValue(200);
        np3.setWrapSelectorWheel(false);
        np3.setValue(pul);
        np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                updateUI();
            }
        });

        viewPanel = rootView.findViewById(R.id.viewPanel);
        viewPanel.setOnClickListener(this);

        seekbar = rootView.findViewById(R.id.seekBar0);
        hr_value = rootView.findViewById(R.id.hr_value);
        heart = rootView.findViewById(R.id.imageView2);
        ivSpinBack = rootView.findViewById(R.id.ivSpinBack);

        // new Handler() binds to the looper of the thread running onCreateView, so mRunnable runs
        // on the UI thread, after the progress callback that posts it.
        mHandler = new Handler();
        // keeps the status label centred above the seekbar thumb, clamped to the bar's bounds
        mRunnable = new Runnable() {
            @Override
            public void run() {

                int barWidth = seekbar.getWidth();

                int trackWidth = barWidth - seekbar.getPaddingLeft() - seekbar.getPaddingRight();

                // Multiplying before dividing keeps integer precision. Example: width 500, padding
                // 20 each side gives a track of 460; with progress 100 of max 200 that is 230, so
                // a 100-wide label gets 20 + 230 - 50 = 200. It is then clamped to 0..400 so it
                // never leaves the bar.
                int position = seekbar.getPaddingLeft()
                        + (trackWidth * seekbar.getProgress()
                                / seekbar.getMax()
                        )
                        - hr_value.getWidth() / 2;

                position = Math.max(position, 0);
                position = Math.min(position, seekbar.getWidth() - hr_value.getWidth());

                hr_value.setX(position);
            }
        };
        
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Does nothing once the fragment is detached, because the status name is looked up
                // through mContext.
                if (!isAdded()) return;
                // User drags are ignored, so the label only follows progress that updateUI sets
                // from the pickers.
                if (fromUser) return;

                match = Utility.BPRangeMatch(np1.getValue(), np2.getValue());
                String status = Utility.getHRZName(match, mContext);

                hr_value.setText(status + " ");
                hr_value.invalidate();
                viewPanel.invalidate();

                mHandler.post(mRunnable);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // date view
        calendarNewInfo = Calendar.getInstance();
        tvDate = rootView.findViewById(R.id.tvDate);
        tvDate.setOnClickListener(this);

        // time view
        tvTime = rootView.findViewById(R.id.tvTime);
        tvTime.setOnClickListener(this);

        // site view
        tvSite = rootView.findViewById(R.id.tvSite);
        tvSite.setOnClickListener(this);

        // posture view
        tvPosture = rootView.findViewById(R.id.tvPosture);
        tvPosture.setOnClickListener(this);

        dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day change; the hour and minute already in calendarNewInfo
                // are kept.
                calendarNewInfo.set(Calendar.YEAR, year);
                calendarNewInfo.set(Calendar.MONTH, monthOfYear);
                calendarNewInfo.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateDateAndTime();
            }
        };

        timeListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                // Seconds and milliseconds are not reset, so they keep whatever
                // Calendar.getInstance() captured when the view was built.
                calendarNewInfo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendarNewInfo.set(Calendar.MINUTE, minute);

                updateDateAndTime();
            }
        };

        // Fills tvDate and tvTime once from the current moment before any dialog is used; this
        // must come after both views are looked up.
        updateDateAndTime();

        siteTitleArray = getResources().getStringArray(R.array.sites);
        // Defaults to the first site; the record saves the label text shown, not this index.
        siteSelectedItem = 0;
        tvSite.setText(siteTitleArray[siteSelectedItem]);

        postureTitleArray = getResources().getStringArray(R.array.postures);
        postureSelectedItem = 0;
        tvPosture.setText(postureTitleArray[postureSelectedItem]);

        edtNotes = rootView.findViewById(R.id.edtNotes);
        edtTags = rootView.findViewById(R.id.edtTags);

        rootView.findViewById(R.id.btnAddInfo).setOnClickListener(this);

        // Each picker animates up to its start value over 800 ms; systolic runs from 100 to 120,
        // and diastolic and pulse from 70 to 80. Math.max only stops the start from going below 0.
        ValueAnimator animation1 = ValueAnimator.ofInt(Math.max(sys - 20, 0), sys);
        animation1.setDuration(800);
        animation1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                np1.setValue(value);
                // Picker values set here go through the animator rather than the change listener,
                // so updateUI is called directly to keep the status in step.
                updateUI();
            }
        });
        ValueAnimator animation2 = ValueAnimator.ofInt(Math.max(dia - 10, 0), dia);
        animation2.setDuration(800);
        animation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                np2.setValue(value);
                updateUI();
            }
        });

        ValueAnimator animation3 = ValueAnimator.ofInt(Math.max(pul - 10, 0), pul);
        animation3.setDuration(800);
        animation3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // updateUI reads only np1 and np2, so this animator just moves the pulse picker.
                np3.setValue(value);
            }
        });
        animation1.start();
        animation2.start();
        animation3.start();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void updateDateAndTime(){
        // Dates are compared as formatted strings. If calendarNewInfo formats the same as now, the
        // label reads "today"; otherwise it shows the formatted date. The time is always shown
        // with the second format.
        String dateString = DateUtil.toStringFormat_4(calendarNewInfo.getTime());
        String todayString = DateUtil.toStringFormat_4(Calendar.getInstance().getTime());
        if(dateString.equalsIgnoreCase(todayString)){
            tvDate.setText(getString(R.string.title_today));
        }
        else
            tvDate.setText(dateString);

        String timeString = DateUtil.toStringFormat_10(calendarNewInfo.getTime());
        tvTime.setText(timeString);
    }

    private void updateUI() {
        int numberPicker1Value = np1.getValue();
        int numberPicker2Value = np2.getValue();

        // Codes 0 to 4 choose, in order, the normal, elevated, stage-1, stage-2 and crisis
        // background and colour. For any other value, only the text changes here.
        int match = Utility.BPRangeMatch(numberPicker1Value, numberPicker2Value);
        String statusStr = Utility.getHRZName(match, mContext) + " ";
        Log.e("Tag", statusStr + numberPicker1Value + "-" + numberPicker2Value);
        hr_value.setText(statusStr);
        if (match == 0) {
            ivSpinBack.setImageResource(R.drawable.ic_spin_bg0);
            hr_value.setTextColor(colorNormal);
        } else if (match == 1) {
            ivSpinBack.setImageResource(R.drawable.ic_spin_bg1);
            hr_value.setTextColor(colorElevated);
        } else if (match == 2) {
            ivSpinBack.setImageResource(R.drawable.ic_spin_bg2);
            hr_value.setTextColor(colorHighBloodPressure1);
        } else if (match == 3) {
            ivSpinBack.setImageResource(R.drawable.ic_spin_bg3);
            hr_value.setTextColor(colorHighBloodPressure2);
        } else if (match == 4) {
            ivSpinBack.setImageResource(R.drawable.ic_spin_bg4);
            hr_value.setTextColor(colorCrisis);
        }

        // Spaces the five codes 50 apart, e.g. code 2 gives progress 100. Since the change is not
        // from the user, the seekbar listener repositions the label.
        seekbar.setProgress(match * 50);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * click listeners
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Handles the add button and the menuAddInfo id on the save path; each other id opens its
        // own dialog.
        int vId = v.getId();

        // Add info
        if (vId == R.id.btnAddInfo || vId == R.id.menuAddInfo) {
            // gather information to add
            int sBp = np1.getValue();
            int dBp = np2.getValue();
            int pulse = np3.getValue();

            // Systolic must be at least diastolic. For example, 70 over 90 gives -20 and is
            // rejected with nothing saved, while equal values pass.
            if (sBp - dBp < 0) {
                showAlert("Data is invalid. Please input correct information.");
                return;
            }

            // The status saved with the record is worked out again from the values being saved,
            // not taken from the match field.
            int matchStatus = Utility.BPRangeMatch(sBp, dBp);
            // save to local database
            HistoryItem item = new HistoryItem();
            // Uses the moment chosen in the dialogs, or the time the screen was created if none
            // was changed.
            item.setTimeCreated(calendarNewInfo.getTimeInMillis());
            item.setSystolic(sBp);
            item.setDiastolic(dBp);
            item.setPulse(pulse);
            item.setSite(tvSite.getText().toString().trim());
            item.setPosture(tvPosture.getText().toString().trim());
            item.setNotes(edtNotes.getText().toString().trim());
            item.setTag(edtTags.getText().toString().trim());

            item.setStatus(matchStatus);

            // The result is reported either way, and the form stays filled after a successful
            // save.
            if (LocalDBManager.addNewHistoryItem(mContext,  item)) {
                showToastMessage("Successfully added!");
            } else {
                showAlert("Failed to add new record.");
            }
        }
        else if (vId == R.id.tvDate) {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = new DatePickerDialog(mContext, R.style.AlertDialogTheme, dateListener,
                    calendarNewInfo.get(Calendar.YEAR),
                    calendarNewInfo.get(Calendar.MONTH),
                    calendarNewInfo.get(Calendar.DATE));

            // Days after today cannot be picked in the date dialog.
            dpd.getDatePicker().setMaxDate(now.getTime().getTime());
            dpd.show();
        }
        else if (vId == R.id.tvTime) {
            // The final false asks for a 12-hour clock face, whatever the device setting.
            TimePickerDialog tpd = new TimePickerDialog(mContext, R.style.AlertDialogTheme, timeListener,
                    calendarNewInfo.get(Calendar.HOUR_OF_DAY),
                    calendarNewInfo.get(Calendar.MINUTE),
                    false);
            tpd.show();
        }
        else if (vId == R.id.tvSite) {
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(R.string.title_choose_site)
                    .setCancelable(false)
                    .setSingleChoiceItems(siteTitleArray, siteSelectedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A tap applies the choice at once. The dialog cannot be cancelled, so
                            // it closes only through OK, which adds nothing further.
                            siteSelectedItem = which;

                            tvSite.setText(siteTitleArray[siteSelectedItem]);
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            adb.create().show();
        }
        else if (vId == R.id.tvPosture) {
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setTitle(R.string.title_choose_posture)
                    .setCancelable(false)
                    .setSingleChoiceItems(postureTitleArray, postureSelectedItem, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Works the same way as the site dialog: the label changes on each
                            // tap, and OK just closes the dialog.
                            postureSelectedItem = which;

                            tvPosture.setText(postureTitleArray[postureSelectedItem]);
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            adb.create().show();
        }
        else if (vId == R.id.viewPanel) {
            // Shows the inflated dialog_bpstages layout. It closes with back or with a tap outside
            // it.
            View layoutView = getLayoutInflater().inflate(R.layout.dialog_bpstages, null);

            android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(mContext, R.style.AlertDialogTheme)
                    .setView(layoutView)
                    .setCancelable(true)
                    .create();

            dlg.setCanceledOnTouchOutside(true);
            dlg.setCancelable(true);

            dlg.show();
        }
    }
}
