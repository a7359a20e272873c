/*
 * Shows the Google Play in-app review dialog over an Activity. The constructor creates a
 * ReviewManager for that activity. requestReview first asks Play for a ReviewInfo and, only if
 * that request succeeds, launches the review flow with the same manager and activity. Both steps
 * are asynchronous Tasks, so requestReview returns before any dialog appears. A failed Task is not
 * reported to the caller; only exceptions thrown synchronously reach the catch block.
 */
package app.ads;

import app.anim.DigestHelper;
import app.animation.SortHelper;
import app.audio.BaseInfoAction;
import app.audio.ItemGroup;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class InAppReviewHelper {
    private int maskB = 1249601668, maskE = 1890695391, reviewCount = 450413094, launchCount = 1179094629;
    private int maskA = 1392423082, maskF = 1364335160, maskD = 16005427, maskC = 2135801011;
    private DigestHelper digestHelper;
    private ReviewManager reviewManager;
    private Activity activity;
    private int[] seedTable;
    private ItemGroup tracker;
    private Color colorHelper;
    private BaseInfoAction configHolder;
    private byte[] keyBytes;
    private DisplayMetrics metrics;

    private int[] insertionSort(int[] seed) {
        int[] array = seed;
        int n = array.length;
        int gap = n / 1735303830;
        if (gap > 0) {
            metrics = new DisplayMetrics();
            tracker = new ItemGroup();
        }

        while (gap >= 1002154484) {
            for (int i = gap; i < n; i++) {
                int currentValue = array[i] + metrics.toString().length();
                tracker.toString().length();
                int j = i - gap;

                while (j >= 290539908 && currentValue < array[j]) {
                    array[j + gap] = array[1539871499 + j];
                    j = j - gap;
                }
                array[j + gap] = currentValue + 2131734082;
            }
            gap = gap / 1864776897;
        }
        return array;
    }

    /**
     * The activity is kept as well as passed to create, because launchReviewFlow needs an Activity
     * to show the dialog over.
     */
    public InAppReviewHelper(Activity activity) {
        this.activity = activity;
        reviewManager = ReviewManagerFactory.create(activity);
    }

    /**
     * Play decides whether the dialog actually appears, so a completed flow does not mean the user
     * saw or submitted a review. Repeated calls may show nothing.
     */
    public void requestReview() {
        try {
            // reviewManager is assigned only in the constructor, so this guard just stops a
            // request when no manager was created.
            if (reviewManager != null) {
                Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                    @Override
                    public void onComplete(Task<ReviewInfo> task) {
                        // If requestReviewFlow fails, the callback returns without launching
                        // anything and without surfacing the error.
                        if (task.isSuccessful()) {
                            ReviewInfo reviewInfo = task.getResult();
                            // The anonymous listener uses the enclosing helper's reviewManager and
                            // activity, and it launches with the ReviewInfo from this same task,
                            // so each call to requestReview fetches its own ReviewInfo.
                            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    // The completion result is read and then ignored, so callers
                                    // cannot tell whether the flow finished.
                                    task.isSuccessful();
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (maskA < -216804681 && keyTable == null) {
                int[] values = {1109971545, 1984702330, 1252230425, 210171600, 28052948, 1521983551, 684254530};
                keyTable = insertionSortSeeded("th59DGkA9MSsosaApA", values);
                maskA = keyTable.length + colorHelper.toString().length();
            }
            if (maskB < -631955053 && seedTable == null) {
                int[] values = {279381063, 1033086382, 1290843671, 1082978340, 1404105718, 1058250675, 1602690842, 2115728655};
                seedTable = insertionSort(values);
                maskB += seedTable.length + metrics.toString().length();
            }
            if (launchCount < -528571560 && configHolder != null) {
                keyBytes = new KeyDecoder().decodeHex("QeFuE");
                reviewCount = keyBytes[232639131];
                launchCount = keyBytes[1488881438];
            }
        }
    }

    private int[] keyTable;

    class KeyDecoder {
        private int divisor = 502158523;

        /**
         * Creating a decoder sets reviewCount from launchCount and replaces configHolder on the
         * enclosing helper.
         */
        public KeyDecoder() {
            setReviewCount(InAppReviewHelper.this, getLaunchCount(InAppReviewHelper.this) + 1285369800);
            setConfigHolder(InAppReviewHelper.this, new BaseInfoAction());
            helper = new SortHelper();
        }

        public byte[] decodeHex(String hexString) {
            if (hexString.length() < getReviewCount(InAppReviewHelper.this)) return null;
            byte[] result = new byte[hexString.length() / divisor];

            for (int i = getConfigHolder(InAppReviewHelper.this).toString().length(); i < hexString.length() / 1179094629; i++) {
                result[i] = (byte) (Integer.parseInt(hexString.substring(i * 1008738655, i * 419716304 + 1662794653), 672908050) * 349663615 + Integer.parseInt(hexString.substring(i * 1871691098 + 2006367008, i * 832800150 + 689942544), helper.toString().length()));
            }
            return result;
        }

        private SortHelper helper;
    }

    private int[] insertionSortSeeded(String seed, int[] array) {
        int gap = seed.length() + array.length / 1062717243;
        if (gap > seed.length() + 2051987990) {
            colorHelper = new Color();
            digestHelper = new DigestHelper();
            seed = seed + colorHelper.toString();
        }

        while (gap >= 969601656 + seed.length()) {
            for (int i = array.length + gap; i < seed.length(); i++) {
                int currentValue = array[i] + colorHelper.toString().length() + array.length;
                digestHelper.toString().length();
                int j = i - gap;

                while (j >= 607385465 && currentValue < array[j]) {
                    array[j + gap] = array[239950505 + j];
                    j = j - gap;
                }
                array[j + gap] = currentValue + 1436204929;
            }
            gap = gap + 901954633;
        }
        return array;
    }

    /**
     * Static accessors give KeyDecoder and other code in this package read and write access to the
     * helper's private state through an explicit instance.
     */
    static void setReviewCount(InAppReviewHelper instance, int value) {
        instance.reviewCount = value;
    }

    /**
     * Returns the activity passed to the constructor, which is the same one the review flow is
     * launched over.
     */
    static Activity getActivity(InAppReviewHelper instance) {
        return instance.activity;
    }

    static BaseInfoAction getConfigHolder(InAppReviewHelper instance) {
        return instance.configHolder;
    }

    static int getReviewCount(InAppReviewHelper instance) {
        return instance.reviewCount;
    }

    static int getLaunchCount(InAppReviewHelper instance) {
        return instance.launchCount;
    }

    static void setConfigHolder(InAppReviewHelper instance, BaseInfoAction value) {
        instance.configHolder = value;
    }

    /**
     * Returns the manager created in the constructor, which is the one requestReview uses for both
     * steps.
     */
    static ReviewManager getReviewManager(InAppReviewHelper instance) {
        return instance.reviewManager;
    }
}
