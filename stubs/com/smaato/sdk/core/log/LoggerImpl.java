package com.smaato.sdk.core.log;

/**
 * Stand-in for the ad SDK's logger (an ad service, not rebuilt): takes the loggers it would fan out to.
 */
class LoggerImpl implements Logger {
    enum Environment { RELEASE }

    LoggerImpl(Environment environment) {
    }

    void addLogger(Logger logger) {
    }
}
