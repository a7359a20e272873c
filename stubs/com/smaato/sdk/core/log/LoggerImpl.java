package com.smaato.sdk.core.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's logger (an ad service, not rebuilt): the loggers it fans out to.
 */
class LoggerImpl implements Logger {
    enum Environment { RELEASE }

    final Environment environment;
    final List<Logger> loggers = new ArrayList<>();

    LoggerImpl(Environment environment) {
        this.environment = environment;
    }

    void addLogger(Logger logger) {
        loggers.add(logger);
    }
}
