package com.smaato.sdk.core.log;

/**
 * Stand-in for the ad SDK's console logger (an ad service, not rebuilt): keeps its level.
 */
class ConsoleLogger implements Logger {
    final LogLevel level;

    ConsoleLogger(LogLevel level) {
        this.level = level;
    }
}
