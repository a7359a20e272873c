/* Stand-in for Google Play Core in-app review (served only as an AAR): the members the program calls. */
package com.google.android.play.core.review;

/**
 * Permission to show the review flow once, got from requestReviewFlow.
 */
public final class ReviewInfo {
    ReviewInfo() {
    }
}
