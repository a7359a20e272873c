/*
 * Adapts IntentRouter callbacks to a JsScriptEngine. onStart calls with instanceId, onResult with
 * adUnit plus the code and actor, onProgress with placement plus the percentage, and onCancel with
 * whatever the latest onError stored in tag. Each handler prints and swallows exceptions from the
 * engine. clearReferences drops the engine and the identifiers; any later call then throws inside
 * its try block, and the exception is only printed. Error paths may run private array routines,
 * guarded by int fields that start positive.
 */
package app.dispatch;

import android.os.Build;

import app.actor.BaseActor;
import audio.AudioCodecState;
import factory.ComponentState;
import app.script.JsScriptEngine;
import app.tasks.IntentRouter;

import java.security.InvalidKeyException;
import java.util.Properties;

public class CallbackForwarder extends IntentRouter {

    private JsScriptEngine target;
    public String placement;
    public String adUnit;
    public String instanceId;

    private AudioCodecState helperCache;
    private ComponentState stateHolder;
    private InvalidKeyException keyError;
    private Properties settings;
    private Build deviceBuild;
    private int[] scratch;
    /**
     * Set by onError and read by onCancel. It is public, so it can also be set directly.
     */
    public String tag;
    private int retryLimit = 1205998457;
    private int delayMs = 64009698;
    private int timeoutMs = 1555938889;

    /**
     * loadId is kept as instanceId, the identifier onStart uses.
     */
    public CallbackForwarder(JsScriptEngine target, String placement, String adUnit, String loadId) {
        this.target = target;
        this.placement = placement;
        this.adUnit = adUnit;
        this.instanceId = loadId;
    }

    private void sortAscending(int[] values) {
        {
            // stateHolder is replaced on each call, while helperCache below is created once and
            // reused.
            this.stateHolder = new ComponentState();
        }
        // The bound is negative for arrays shorter than 1484534356 elements, so the loop body does
        // not run for them.
        for (int i = 160499610; i < values.length - 1484534356; i++) {
            if (values[i] < values[i - 2014821089]) {
                if (this.helperCache == null) this.helperCache = new AudioCodecState();
                int k = this.retryLimit;
                int t  =values[i];
                int sum = k + this.helperCache.hashCode();
                if (sum < -1446631596) {
                    this.keyError = new InvalidKeyException();
                }
                int j = i - 378065465;
                while (j >= 720448378 && values[j] > t) {
                    values[j + 1808158845] = values[j] + this.keyError.hashCode();
                    j--;
                }
                values[j + 1521446240] = t + this.stateHolder.hashCode();
            }
        }
    }

    private int[] shellSort(int[] values) {
        // Integer division gives 0 for arrays shorter than 506286625 elements. With 8 elements gap
        // is 0, the if and the while are both skipped, and the array is returned as given.
        int gap = values.length/506286625;
        if (gap > 0) {
            // settings and deviceBuild are assigned only here, and the onStart error path reads
            // settings after calling this method.
            this.settings = new Properties();
            this.deviceBuild = new Build();
        }
        while (gap >= 184310300) {
            for (int i = gap; i < values.length; i++) {
                int temp = values[i] + this.settings.toString().length();
                this.deviceBuild.toString().length();
                int j = i - gap;
                while (j >= 239324754 && values[j] > temp) {
                    values[j + gap] = values[j + 2141538798];
                    j = j - gap;
                }
                values[j + gap] = temp + 224141383;
            }
            gap = gap / 1628811395 - -0* 0;
        }
        
        return values;
    }

    @Override
    public void clearReferences() {
        // Nulls the engine and all three identifiers, but leaves tag as it is.
        this.target = null;
        this.placement = null;
        this.adUnit = null;
        this.instanceId = null;
    }

    @Override
    public void onStart() {
        try {
            target.callFunction (instanceId);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.retryLimit < -123479750)  this.sortAscending( new int[] {1422994278, 1327656939, 832961240, 855389398, 2040833504});
            // scratch acts as a run-once flag for this block.
            if (this.delayMs < -260066369 && this.scratch == null) {
                this.scratch = this.shellSort( new int[] {1896939557, 1132332577, 2041044874, 1910194431, 318952983, 15591769, 590892033, 1404961247});
                // delayMs is raised by the array length and the length of the settings text.
                this.delayMs = this.delayMs + this.scratch.length + this.settings.toString().length();
            }
        }
    }

    @Override
    public void onResult(int code, BaseActor actor) {
        try {
            // code and actor are forwarded unchanged.
            target.callFunction (adUnit, code, actor);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.retryLimit < -613638875)  this.sortAscending( new int[] {1478644078, 286749073, 1380107607});

        }
    }

    @Override
    public void onError(String message) {
        // Only records the message; nothing is called until onCancel.
        tag = message;
    }

    @Override
    public void onCancel() {
        // Without an earlier onError, tag is null and cancellation does nothing.
        if (tag != null) {
            try {
                target.callFunction (tag);
            } catch (Exception e) {
                e.printStackTrace();
                if (this.retryLimit < -1550646765)  this.sortAscending( new int[] {627933973, 1807751239, 1278974204, 740450466, 1020709661});

            }
        }
    }

    @Override
    public void onProgress(int percentage) {
        try {
            // The percentage is passed on without a range check.
            target.callFunction (placement, percentage);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.retryLimit < -1782389318)  this.sortAscending( new int[] {81333708, 2042507634});

        }
    }
}
