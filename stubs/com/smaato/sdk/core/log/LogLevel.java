package com.smaato.sdk.core.log;

/**
 * Stand-in for the ad SDK's log levels (an ad service, not rebuilt).
 */
public enum LogLevel {
    WARNING
}
