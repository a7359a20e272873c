/* Stand-in for Google Play Core in-app review (served only as an AAR): the members the program calls. */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/**
 * Without the Play Store on the device no review dialog can appear: like the library's own fake
 * manager, the flow is granted and completes without showing anything, as the real API allows.
 */
public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Task<ReviewInfo> task = new Task<>();
        task.setResult(new ReviewInfo());
        return task;
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Task<Void> task = new Task<>();
        if (reviewInfo == null) {
            task.setException(new IllegalArgumentException("reviewInfo"));
        } else {
            task.setResult(null);
        }
        return task;
    }
}
