package com.smaato.sdk.core.util;

/**
 * Stand-in for the ad SDK's null-check helper (an ad service, not rebuilt).
 */
public final class Objects {

    private Objects() {}

    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
