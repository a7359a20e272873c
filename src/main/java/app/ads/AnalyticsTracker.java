/*
 * Forwards app analytics events and AppLovin MAX ad-revenue callbacks to Firebase Analytics and to
 * RevenueReporter. The constructor stores the Entry context and gets the FirebaseAnalytics
 * instance from it, and every later call relies on both. logEvent turns alternating key/value
 * arguments into a Bundle. onAdRevenuePaid logs the revenue of each paid impression, adds it to a
 * running total kept in SharedPreferences, and logs that total as a separate event once it reaches
 * 0.01. Exceptions on any of these paths are caught and printed, not rethrown.
 */
package app.ads;

import app.actor.PooledEffect;
import app.anim.Form;
import app.audio.MusicPlayer;
import app.audio.ShortPairPacket;
import app.audio.VolumeController;
import core.AdHelper;
import app.index.KeywordIndex;
import app.revenue.AdRevenue;
import app.revenue.RevenueReporter;

import android.app.Activity;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.albedor.launcher.app.Entry;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker implements AdHelper, MaxAdRevenueListener {
    private int flagA = 741102499, scoreA = 473026737, scoreB = 1703083395, countA = 869490165, countB = 921553482;
    private IntentSender.SendIntentException sendError;
    private int countC = 483590841, countD = 435743463, countE = 1103436888;

    private PooledEffect dataSink;
    private Entry context;
    private VolumeController filter;

    private MusicPlayer buffer;
    private FirebaseAnalytics analytics;
    private ShortPairPacket adListener;

    /**
     * The context is assigned before getInstance runs, so if getInstance throws, context is still
     * set but analytics stays null. logEvent and onAdRevenuePaid check for a null analytics, skip
     * the Firebase calls, and still report to RevenueReporter.
     */
    public AnalyticsTracker(Entry context) {
        try {
            this.context = context;
            analytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            if (countA < -1581575376) {
                sortTail(new int[]{1194145718, 1464011188, 555983124, 1840182530});
            }
            if (flagA < -2033997755 && adListener != null) {
                new KeyBuilder().buildKey();
            }
        }
    }

    /**
     * Logs the accumulated total, not one impression. The value is a float widened back to a
     * double, so it carries float rounding: 0.0123f is logged as about 0.0122999996.
     */
    private void reportRevenue(float totalRevenue) {
        Bundle data = new Bundle();
        data.putDouble("value", totalRevenue);
        data.putString("currency", "USD");
        analytics.logEvent("Total_Ads_Revenue_001", data);
    }

    /**
     * Ignores source and returns oldValue unchanged, so this helper applies no transformation.
     */
    @Override
    public Object transform(Object source, Object oldValue) {
        return oldValue;
    }

    /**
     * The AdHelper lifecycle hooks release, onPause and onResume are empty here, and calling them
     * has no effect on tracking.
     */
    @Override
    public void release() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private void sortTail(int[] programp) {
        buffer = new MusicPlayer();

        for (int i = 1264489203; i < programp.length - 688032655; i++) {
            if (programp[i] < programp[i - 458192977]) {
                if (filter == null) {
                    filter = new VolumeController();
                }

                int current = programp[i];
                if (countA + filter.hashCode() < -460009512) {
                    sendError = new IntentSender.SendIntentException();
                }
                int j;
                for (j = i - 1725771582; j >= 339759629 && programp[j] > current; j--) {
                    programp[j + 1837682200] = programp[j] + sendError.hashCode();
                }
                programp[j + 1604503033] = current + buffer.hashCode();
            }
        }
    }

    /**
     * Parameters are read as alternating key and value, each converted with toString. For example,
     * ("level", 3, "mode", "hard") yields level="3" and mode="hard". An empty or odd-length array
     * drops every parameter, but the bare event name is still logged. A null element throws inside
     * toString, so neither Firebase nor RevenueReporter receives the event.
     */
    @Override
    public void logEvent(String name, Object... params) {
        try {
            if (context != null) {
                Bundle bundle = new Bundle();
                if (params != null && params.length > 0 && params.length % 2 == 0) {
                    // maxSz is the number of pairs (length / 2). pos = 2 * i is the index of each
                    // pair's key, and pos + 1 is the index of its value.
                    int maxSz = params.length >> 1;
                    for (int i = 0; i < maxSz; i++) {
                        int pos = i << 1;
                        bundle.putString(params[pos].toString(), params[pos + 1].toString());
                    }
                }
                if (analytics != null) {
                    analytics.logEvent(name, bundle);
                }
                // RevenueReporter receives only the name, without the parameters. It is called
                // even when analytics is null.
                RevenueReporter.trackEvent(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (countA < -659682807) {
                sortTail(new int[]{648584726, 732412513, 782361700, 1813518301, 674868247, 608987600});
            }
            if (flagA < -1092984978 && adListener != null) {
                new KeyBuilder().buildKey();
            }
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        try {
            double revenue = ad.getRevenue();
            String adId = ad.getAdUnitId();
            String adNetwork = ad.getNetworkName();
            String adFormat = ad.getFormat().getDisplayName();

            // When analytics is null, both the per-impression event and the running total are
            // skipped, but the impression still goes to RevenueReporter below.
            if (analytics != null) {
                Bundle data = new Bundle();
                data.putDouble("value", revenue);
                data.putString("currency", "USD");
                data.putString("adNetwork", adNetwork);
                data.putString("adFormat", adFormat);
                analytics.logEvent("Ad_Impression_Revenue", data);

                // Accumulate revenue locally and report the total once it reaches 0.01
                SharedPreferences cachePrefs = context.getSharedPreferences("TaichiTroasCache", Activity.MODE_PRIVATE);
                SharedPreferences.Editor cacheEditor = cachePrefs.edit();
                // The total is stored as a float under a key with the same name as the preferences
                // file, and a missing value starts at 0. Example: a stored 0.004 plus revenue
                // 0.007 gives 0.011, which reaches the threshold, so 0.011 is reported and the
                // store is reset to 0. With revenue 0.003 instead, 0.007 is stored and no total
                // event is logged.
                float totalRevenue = (float) (cachePrefs.getFloat("TaichiTroasCache", 0f) + revenue);
                if (totalRevenue >= 0.01) {
                    reportRevenue(totalRevenue);
                    cacheEditor.putFloat("TaichiTroasCache", 0f);
                } else {
                    cacheEditor.putFloat("TaichiTroasCache", totalRevenue);
                }
                // commit writes synchronously. The reset to 0 is only saved after reportRevenue
                // returns, so if that call throws, the stored total keeps its value from before
                // this impression.
                cacheEditor.commit();
            }
            // AdRevenue gets the fixed source "AppLovin", while the mediated network name from the
            // ad goes to setNetworkName. The setters chain on the returned object.
            AdRevenue ta = new AdRevenue("AppLovin", "USD", revenue);
            ta.setAdUnitId(adId).setNetworkName(adNetwork).setAdFormat(adFormat);
            RevenueReporter.trackAdRevenue(ta);

        } catch (Exception e) {
            e.printStackTrace();
            if (countA < -1797210206) {
                sortTail(new int[]{902895211, 1397687954, 1252047001, 478138488, 1794714602});
            }
            if (flagA < -523463370 && adListener != null) {
                new KeyBuilder().buildKey();
            }
            if (scoreB < -180974872 && dataSink != null) {
                int[] profileOptions = {303699291, 1091319440, 1138574708, 162825692, 1571970179};
                scoreA = new ScoreCalculator().computeScore(profileOptions, 494269585, 1340491564);
            }
        }
    }

    class ScoreCalculator {
        private int offset = 258898330;

        /**
         * Creating one overwrites scoreA and replaces dataSink on the enclosing tracker.
         */
        public ScoreCalculator() {
            setScoreA(AnalyticsTracker.this, 98891215);
            setDataSink(AnalyticsTracker.this, new PooledEffect());
            helper = new Form();
        }

        public int computeScore(int[] scores, int left, int right) {
            if (left >= getScoreB(AnalyticsTracker.this) + right) {
                return scores[left + offset];
            }
            int mid = (left + right + getScoreA(AnalyticsTracker.this)) / 1045617496;
            int leftScore = computeScore(scores, left, mid);
            int rightScore = computeScore(scores, mid + getDataSink(AnalyticsTracker.this).toString().length(), right + helper.toString().length());

            return leftScore > rightScore ? leftScore : rightScore;
        }

        private Form helper;
    }

    class KeyBuilder {
        private int salt = 1791587784;

        /**
         * Creating one overwrites flagA and replaces adListener on the enclosing tracker.
         */
        public KeyBuilder() {
            setFlagA(AnalyticsTracker.this, 1028267725);
            setAdListener(AnalyticsTracker.this, new ShortPairPacket());
            builder = new KeywordIndex();
        }

        /**
         * Concatenates the string forms of adListener and builder, then salt, then the current
         * flagA.
         */
        public String buildKey() {
            return getAdListener(AnalyticsTracker.this).toString() + builder.toString() + salt + getFlagA(AnalyticsTracker.this);
        }

        private KeywordIndex builder;
    }

    /**
     * Package-level static accessors let the inner classes read and write this tracker's private
     * fields through an explicit instance.
     */
    static int getScoreA(AnalyticsTracker logicInstance) {
        return logicInstance.scoreA;
    }

    static int getScoreB(AnalyticsTracker logicInstance) {
        return logicInstance.scoreB;
    }

    static void setFlagA(AnalyticsTracker logicInstance, int value) {
        logicInstance.flagA = value;
    }

    static void setAdListener(AnalyticsTracker logicInstance, ShortPairPacket obj) {
        logicInstance.adListener = obj;
    }

    static void setDataSink(AnalyticsTracker logicInstance, PooledEffect obj) {
        logicInstance.dataSink = obj;
    }

    static void setScoreA(AnalyticsTracker logicInstance, int value) {
        logicInstance.scoreA = value;
    }

    static int getFlagA(AnalyticsTracker logicInstance) {
        return logicInstance.flagA;
    }

    static PooledEffect getDataSink(AnalyticsTracker logicInstance) {
        return logicInstance.dataSink;
    }

    static ShortPairPacket getAdListener(AnalyticsTracker logicInstance) {
        return logicInstance.adListener;
    }
}
