/*
 * Base fragment that binds itself to its hosting BaseActivity and the application object, then
 * gives subclasses lifecycle hooks and shortcuts to the activity's progress dialog, toasts and
 * alerts. onCreateView inflates a layout and calls init, which stores the title from the
 * arguments, the context, the parent activity, the application and a new AppSettings. After that,
 * onViewCreated calls updateFields and onStop calls saveFields, both empty here for subclasses to
 * fill. The host activity must be a BaseActivity and its application a MyApplication, since init
 * casts both. Static helpers convert dp to pixels and check or request a group of runtime
 * permissions.
 */
package com.mivovo.BPTracker.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovo.BPTracker.AppSettings;
import com.mivovo.BPTracker.MyApplication;
import com.mivovo.BPTracker.R;
import com.mivovo.BPTracker.activity.BaseActivity;

import java.io.File;

public class BaseFragment extends Fragment {

    protected static final String TEXT_FRAGMENT = "BaseFrg";
    protected static final String DATA_FRAGMENT = "DataFrg";
    protected static final String[] PERMISSION_REQUEST_LOCATION_STRING =
            new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
    /**
     * Request codes let the activity's permission result callback tell a location request from a
     * storage request (102).
     */
    protected static final int PERMISSION_REQUEST_CODE_LOCATION = 101;

    protected static final String[] PERMISSION_REQUEST_STORAGE_STRING =
            new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    protected static final int PERMISSION_REQUEST_CODE_STORAGE = 102;

    protected Context mContext;
    protected MyApplication mMyApp;

    protected String title;

    protected BaseActivity parentActivity;

    protected AppSettings appSettings;

    /**
     * init reads the title back from this arguments bundle, so the fragment is meant to be created
     * through this factory or given an equivalent bundle under TEXT_FRAGMENT.
     */
    public static BaseFragment newInstance(String title) {
        BaseFragment frgHome = new BaseFragment();

        Bundle args = new Bundle();
        args.putString(TEXT_FRAGMENT, title);
        frgHome.setArguments(args);

        return frgHome;
    }

    /**
     * The title comes from getArguments rather than the bundle parameter. Every field set here
     * must exist before updateFields or any show, hide or keyboard helper runs, since those use
     * parentActivity and mContext.
     */
    protected void init(Bundle bundle) {
        this.title = getArguments().getString(TEXT_FRAGMENT);

        this.mContext = getActivity();
        this.parentActivity = (BaseActivity) getActivity();

        this.mMyApp = (MyApplication) this.parentActivity.getApplication();

        this.appSettings = new AppSettings(this.mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_splash, container, false);

        // Runs init before the view is returned, so the fields are ready by the time onViewCreated
        // calls updateFields.
        init(getArguments());

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateFields();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Gives subclasses a point to persist their inputs each time the fragment stops, for
        // example when the user leaves the screen.
        saveFields();
    }

    public boolean isAllValidField() {
        // Always passes here; subclasses override it to validate their own fields.
        return true;
    }

    protected void fillEditTextWithValue(TextView editText, String text) {
        // Only non-blank text is written, and it is trimmed first; an empty or all-space string
        // leaves the view's current text as it was.
        if (editText != null && !TextUtils.isEmpty(text.trim())) {
            editText.setText(text.trim());
        }
    }

    protected void updateFields() {

    }

    public void saveFields() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment add items to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    protected void showProgressDialog() {
        this.parentActivity.showProgressDialog();
    }

    protected void hideProgressDialog() {
        this.parentActivity.hideProgressDialog();
    }

    protected void showToastMessage(String message) {
        this.parentActivity.showToastMessage(message);
    }

    protected void showToastMessage(int stringResId) {
        this.parentActivity.showToastMessage(stringResId);
    }

    protected void showAlert(String message) {
        this.parentActivity.showAlert(message);
    }

    protected void showAlert(String message, View.OnClickListener buttonClickListener) {
        this.parentActivity.showAlert(message, buttonClickListener);
    }

    protected void showAlert(int stringResId) {
        this.parentActivity.showAlert(stringResId);
    }

    protected void hideKeyboard(EditText editText) {
        if (editText != null) {
            // Hides the soft keyboard for the window that holds the given field; a null field is
            // ignored.
            InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 16 dp at density 2.0 gives 32 px, and 5 dp at density
        // 1.5 gives 7.5, returned as 7.
        return (int) (dp * density);
    }

    protected Uri getFileUri(File file) {
        // Up to KITKAT a plain file URI is returned; newer versions go through FileProvider, whose
        // authority string has to match a provider declared in the app manifest.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(this.mContext.getApplicationContext(), "com.mivovo.BPTracker.provider", file);
        }
    }

    public static boolean checkPermissions(Context context, String[] permissions, boolean isShowMessage, int requestId) {
        // A null or empty permission array counts as granted, and the method returns true without
        // making any request.
        boolean isAllGranted = permissions != null && permissions.length != 0;
        if (isAllGranted) {
            for (String it : permissions) {
                if (ContextCompat.checkSelfPermission(context, it)
                        != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            // Returns early when every permission is already granted; the scan stops at the first
            // missing one.
            if (isAllGranted) return true;


            boolean isShouldShowRequest = false;
            for (String it : permissions) {
                // The context has to be an Activity, since both the rationale check and the
                // request cast it.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, it)) {
                    isShouldShowRequest = true;
                    break;
                }
            }

            // The hint toast appears only if the caller asked for messages and the system says a
            // rationale should be shown.
            if (isShowMessage && isShouldShowRequest) {
                Toast.makeText(context, context.getString(R.string.request_permission_hint), Toast.LENGTH_SHORT).show();
            }

            // Requests the whole array, not just the missing permissions, and the outcome reaches
            // the activity's permission result callback under requestId, so false here means
            // pending rather than final. With two storage permissions where the second is missing,
            // the scan breaks on it, the request goes out with code 102 and the method returns
            // false.
            ActivityCompat.requestPermissions((Activity) context, permissions, requestId);
            return false;
        }
        return true;
    }
}
