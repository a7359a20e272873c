package com.CalriNix.KFAF_7jyGrtmC7FNQ.scan.timeout;

import android.app.Activity;

/**
 * Finishes the scan activity when its timeout runs out.
 */
final class ActivityFinisher implements Runnable {
    private final Activity activity;

    ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
