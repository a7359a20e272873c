package androidx.media3.extractor.metadata.dvbsi;

import androidx.media3.common.Metadata;

/**
 * Stand-in for Media3's DVB application entry (an AAR-only library): made from a control code and URL.
 */
public final class AppInfoTable implements Metadata.Entry {

  public AppInfoTable(int controlCode, String url) {
  }
}
