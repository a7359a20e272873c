/*
 * Holds one process-wide Logger, created lazily with double-checked locking. init builds a
 * release-mode logger with a console logger at the given level, and later init calls are ignored
 * once a logger exists. getLogger logs an error and falls back to init with WARNING if nothing was
 * initialized first.
 */
package com.smaato.sdk.core.log;

import android.util.Log;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;

final class LogManager {

    private static volatile Logger logger;

    public static final LogLevel defaultLevel = LogLevel.WARNING;

    @NonNull
    public static Logger getLogger() {
        if (logger == null) {
            synchronized (LogManager.class) {
                if (logger == null) {
                    Log.e(LogManager.class.getName(), "Logger was not initialized! Going to initialize with a default console log level");
                    init(defaultLevel);
                }
            }
        }
        return logger;
    }

    public static void init(@NonNull LogLevel level) {
        Objects.requireNonNull(level);
        if (logger == null) {
            synchronized (LogManager.class) {
                if (logger == null) {
                    LoggerImpl loggerImpl = new LoggerImpl(LoggerImpl.Environment.RELEASE);
                    loggerImpl.addLogger(new ConsoleLogger(level));
                    logger = loggerImpl;
                }
            }
        }
    }

}
