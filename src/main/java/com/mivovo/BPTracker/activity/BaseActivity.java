/*
 * Gives every activity one lazily built progress dialog, short toasts and OK-only alerts. The
 * string-resource overloads resolve their text and forward to the String versions.
 */
package com.mivovo.BPTracker.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.mivovo.BPTracker.R;

/**
 * Progress dialog, toasts and alerts shared by the activities and, through BaseFragment, by the
 * fragments.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Built on the first show and then reused, so repeated show and hide calls work on the same
     * dialog for this activity.
     */
    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new ProgressDialog(this);
            // Not cancelable, so back or an outside tap cannot close it; only hideProgressDialog
            // does.
            this.mProgressDialog.setCancelable(false);
        }
        this.mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastMessage(int stringResId) {
        showToastMessage(getString(stringResId));
    }

    public void showAlert(String message) {
        showAlert(message, null);
    }

    /**
     * The alert closes on its OK button, which then hands its click to buttonClickListener when
     * one is given.
     */
    public void showAlert(String message, final View.OnClickListener buttonClickListener) {
        // The positive button is given no listener here; its real handler is attached after
        // show().
        final AlertDialog alert = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .create();
        alert.show();
        // getButton returns the button only once the dialog has been shown, which is why this runs
        // after show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                }
            }
        });
    }

    public void showAlert(int stringResId) {
        showAlert(getString(stringResId));
    }
}
