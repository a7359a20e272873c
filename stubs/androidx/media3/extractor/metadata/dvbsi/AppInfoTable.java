package androidx.media3.extractor.metadata.dvbsi;

import androidx.media3.common.Metadata;

/**
 * Stand-in for Media3's DVB application entry (an AAR-only library): control code and URL.
 */
public final class AppInfoTable implements Metadata.Entry {

  public final int controlCode;
  public final String url;

  public AppInfoTable(int controlCode, String url) {
    this.controlCode = controlCode;
    this.url = url;
  }
}
