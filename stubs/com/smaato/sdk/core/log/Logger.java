package com.smaato.sdk.core.log;

/**
 * Stand-in for the ad SDK's logger type (an ad service, not rebuilt).
 */
public interface Logger {
}
