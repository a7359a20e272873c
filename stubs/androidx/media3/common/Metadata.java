package androidx.media3.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Media3's metadata list (an AAR-only library): the entries a decoder found.
 */
public final class Metadata {

  public interface Entry {}

  private final List<Entry> entries;

  public Metadata(List<? extends Entry> entries) {
    this.entries = new ArrayList<>(entries);
  }
}
