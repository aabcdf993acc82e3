/*
 * Keeps the reminder time as two separate int entries in one private preferences file. Each setter
 * writes only its own entry, so the hour and minute are stored independently of each other.
 */
package com.mivovo.BPTracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in SharedPreferences. The reminder's hour and minute read -1 while no reminder is
 * stored.
 */
public class AppSettings {

    private static final String PREFS_NAME = "BPTrackerSettings";
    private static final String KEY_ALARM_HOURS = "alarm_hours";
    private static final String KEY_ALARM_MINUTES = "alarm_minutes";

    private SharedPreferences mPrefs;

    public AppSettings(Context context) {
        this.mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getAlarmHours() {
        return this.mPrefs.getInt(KEY_ALARM_HOURS, -1);
    }

    public void setAlarmHours(int hours) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        this.mPrefs.edit().putInt(KEY_ALARM_HOURS, hours).apply();
    }

    public int getAlarmMinutes() {
        return this.mPrefs.getInt(KEY_ALARM_MINUTES, -1);
    }

    public void setAlarmMinutes(int minutes) {
        this.mPrefs.edit().putInt(KEY_ALARM_MINUTES, minutes).apply();
    }
}
