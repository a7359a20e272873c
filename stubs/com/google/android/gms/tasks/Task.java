/* Stand-in for Google Play services Tasks (served only as an AAR): the members the program calls. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous call. Listeners run on the main looper once the task completes.
 */
public class Task<TResult> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;
    private TResult result;
    private Exception exception;

    public Task() {
    }

    public boolean isSuccessful() {
        return complete && successful;
    }

    public TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (!successful) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    /**
     * The real Task is abstract and gets its outcome through a TaskCompletionSource; this stub is
     * finished directly by setResult or setException, once only.
     */
    public void setResult(TResult result) {
        finish(true, result, null);
    }

    public void setException(Exception exception) {
        finish(false, null, exception);
    }

    private void finish(boolean ok, TResult value, Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        successful = ok;
        result = value;
        exception = error;
        dispatch();
    }

    private void dispatch() {
        final List<OnCompleteListener<TResult>> pending = new ArrayList<>(listeners);
        listeners.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCompleteListener<TResult> l : pending) {
                    l.onComplete(Task.this);
                }
            }
        });
    }
}
