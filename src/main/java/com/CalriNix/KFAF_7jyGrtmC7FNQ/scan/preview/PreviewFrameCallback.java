/*
 * Hands one camera preview frame, with the camera resolution's x and y as the message's int
 * arguments, to the handler registered through setHandler. Sending clears the handler, so each
 * registration delivers at most one frame. Later frames are only logged until setHandler is called
 * again.
 */
package com.CalriNix.KFAF_7jyGrtmC7FNQ.scan.preview;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PreviewFrameCallback implements Camera.PreviewCallback {
   private static final String TAG = "PUhng";

   private final CameraConfig cameraInfo;
   private final boolean oneShot;
   private int messageWhat;
   private Handler handler;

   PreviewFrameCallback(CameraConfig cameraInfo, boolean oneShot) {
      this.cameraInfo = cameraInfo;
      this.oneShot = oneShot;
   }

   void setHandler(Handler handler, int what) {
      this.handler = handler;
      this.messageWhat = what;
   }

   @Override
   public void onPreviewFrame(byte[] data, Camera camera) {
      Point cameraResolution = this.cameraInfo.getCameraResolution();
      // When oneShot is false, the callback removes itself from the camera after this frame.
      if (!this.oneShot) {
         camera.setPreviewCallback(null);
      }

      if (this.handler != null) {
         Message message = this.handler.obtainMessage(this.messageWhat, cameraResolution.x, cameraResolution.y, data);
         message.sendToTarget();
         this.handler = null;
      } else {
          Log.d(TAG, "Got preview callback, but no handler for it");
      }

   }
}
