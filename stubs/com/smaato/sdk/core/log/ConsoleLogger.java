package com.smaato.sdk.core.log;

/**
 * Stand-in for the ad SDK's console logger (an ad service, not rebuilt): takes its level.
 */
class ConsoleLogger implements Logger {
    ConsoleLogger(LogLevel level) {
    }
}
