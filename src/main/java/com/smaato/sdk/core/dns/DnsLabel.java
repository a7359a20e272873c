/*
 * Represents one DNS name label as a CharSequence over its string, checked on construction to be
 * non-empty and at most 63 bytes in US-ASCII. writeTo emits the label in wire form: one length
 * byte followed by those bytes. lowerCase builds and caches a lowercase copy, while equality and
 * hash use the exact string, so labels differing only in case are unequal.
 */
package com.smaato.sdk.core.dns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

final class DnsLabel implements CharSequence {

    private final String name;

    private DnsLabel lowerCaseLabel;

    private byte[] bytes;

    @NonNull
    public static DnsLabel[] fromStrings(@NonNull String[] labels) {
        DnsLabel[] lks = new DnsLabel[labels.length];
        for (int i = 0; i < labels.length; i++) {
            lks[i] = fromString(labels[i]);
        }
        return lks;
    }

    @NonNull
    public static DnsLabel fromString(@Nullable String label) {
        if (label != null && !label.isEmpty()) {
            return new DnsLabel(label);
        }
        throw new IllegalArgumentException("Label is null or empty");
    }

    private DnsLabel(String name) {
        this.name = name;
        ensureBytes();
        // 63 is the single-label limit; the byte count rather than the character count is checked,
        // which is why ensureBytes runs first.
        if (bytes.length > 63) {
            throw new InvalidLabelException(name);
        }
    }

    private void ensureBytes() {
        if (bytes == null) {
            bytes = name.getBytes(Charset.forName("US-ASCII"));
        }
    }

    @NonNull
    final DnsLabel lowerCase() {
        if (lowerCaseLabel == null) {
            lowerCaseLabel = fromString(name.toLowerCase(Locale.US));
        }
        return lowerCaseLabel;
    }

    @Override
    public final char charAt(int index) {
        return name.charAt(index);
    }

    @Override
    public final boolean equals(Object o) {
        // The comparison is case-sensitive; compare lowerCase results for a case-insensitive
        // match.
        if (!(o instanceof DnsLabel)) {
            return false;
        }
        DnsLabel other = (DnsLabel) o;
        return name.equals(other.name);
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }

    @Override
    public final int length() {
        return name.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return name.subSequence(start, end);
    }

    @NonNull
    @Override
    public final String toString() {
        return name;
    }

    final void writeTo(@NonNull ByteArrayOutputStream os) {
        ensureBytes();
        // The length fits one byte because the constructor rejected anything over 63; for example
        // "www" writes 3 and then its three bytes.
        os.write(bytes.length);
        os.write(bytes, 0, bytes.length);
    }

    static class InvalidLabelException extends IllegalArgumentException {

        @NonNull
        final String name;

        InvalidLabelException(@NonNull String name) {
            this.name = name;
        }
    }
}
