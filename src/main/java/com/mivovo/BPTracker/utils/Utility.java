package com.mivovo.BPTracker.utils;

import android.content.Context;

import com.mivovo.BPTracker.R;

public class Utility {

    // Category names, indexed by the numbers BPRangeMatch gives.
    private static final int[] HRZ_NAMES = {
            R.string.bp_normal,
            R.string.bp_elevated,
            R.string.bp_stage1,
            R.string.bp_stage2,
            R.string.bp_crisis
    };

    /**
     * Blood pressure category of a reading: 0 normal, 1 elevated, 2 high blood pressure stage 1,
     * 3 stage 2, 4 hypertensive crisis. The highest band either value reaches wins.
     */
    public static int BPRangeMatch(int sys, int dia) {
        // Tested from the highest band down, so the first hit is the worst band either value
        // reaches. Crisis needs strictly more than 180 or 120: 180/120 is still 3.
        if (sys > 180 || dia > 120) {
            return 4;
        } else if (sys >= 140 || dia >= 90) {
            return 3;
        } else if (sys >= 130 || dia >= 80) {
            return 2;
        } else if (sys >= 120) {
            return 1;
        }
        return 0;
    }

    /**
     * The category's name; stage names hold a line break.
     */
    public static String getHRZName(int match, Context context) {
        // match must be 0 to 4. Anything else throws ArrayIndexOutOfBoundsException.
        return context.getString(HRZ_NAMES[match]);
    }
}
