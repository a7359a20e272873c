/* Stand-in for Google Play services Tasks (served only as an AAR): the members the program calls. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
