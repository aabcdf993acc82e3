package com.mivovo.BPTracker;

import android.app.Application;

/**
 * The application named in the manifest; BaseFragment.init reads it from the host activity.
 */
public class MyApplication extends Application {
}
