/* Stand-in for Google Play Core in-app review (served only as an AAR): the members the program calls. */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
