package com.CalriNix.KFAF_7jyGrtmC7FNQ.scan.preview;

import android.graphics.Point;

/**
 * The camera settings that the preview frames are taken with.
 */
final class CameraConfig {
   private final Point cameraResolution;

   CameraConfig(Point cameraResolution) {
      this.cameraResolution = cameraResolution;
   }

   Point getCameraResolution() {
      return this.cameraResolution;
   }
}
