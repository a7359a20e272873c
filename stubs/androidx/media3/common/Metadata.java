package androidx.media3.common;

import java.util.List;

/**
 * Stand-in for Media3's metadata list (an AAR-only library): the entries a decoder found.
 */
public final class Metadata {

  public interface Entry {}

  public Metadata(List<? extends Entry> entries) {
  }
}
