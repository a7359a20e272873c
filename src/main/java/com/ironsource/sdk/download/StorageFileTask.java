/*
 * Runs as a Runnable that downloads the task's URL into the task's file location and reports the
 * outcome to a Handler. The Message's obj is always the target StorageFile, and its what field
 * carries the status code. The parent directory is created first. The transfer is then delegated
 * to FileDownloader, using a fresh DownloadTask that copies the original's URL, timeouts and
 * handler.
 */
package com.ironsource.sdk.download;

import android.os.Handler;
import android.os.Message;

import com.ironsource.sdk.data.StorageFile;
import com.ironsource.sdk.utils.IronSourceStorageUtils;

final class StorageFileTask implements Runnable {

    private final DownloadTask task;
    private final Handler handler;

    StorageFileTask(final DownloadTask task, final Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public final void run() {
        final StorageFile save = new StorageFile(this.task.file.getParent(), this.task.file.getName());
        final Message obtain = new Message();
        obtain.obj = save;
        // A null result skips the download entirely and reports the directory failure.
        final String dir = IronSourceStorageUtils.makeDir(save.getParent());
        int status;
        if (dir == null) {
            // The target directory could not be created
            status = 1020;
        } else {
            final int responseCode;
            // Any non-200 response code, such as 404, is forwarded unchanged as the message
            // status.
            if ((responseCode = new FileDownloader(new DownloadTask(save, this.task.url, this.task.connectTimeout, this.task.readTimeout, this.task.handler), dir, 3L).download().responseCode) != 200) {
                status = responseCode;
            } else {
                // HTTP 200 is reported as a successful download
                status = 1016;
            }
        }
        obtain.what = status;
        this.handler.sendMessage(obtain);
    }
}
