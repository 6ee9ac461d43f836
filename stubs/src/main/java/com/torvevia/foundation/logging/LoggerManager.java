/*
 * Replacement for the maker's logging library (com.torvevia.foundation.logging), which cannot
 * be had: only the members that this code calls, handed on to java.util.logging.
 */
package com.torvevia.foundation.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gives the logger of a class. Debug maps to FINE, info to INFO and error to SEVERE.
 */
public final class LoggerManager {

    private LoggerManager() {
    }

    public static ILogger getLogger(Class c) {
        return new JdkLogger(Logger.getLogger(c.getName()));
    }

    private static class JdkLogger implements ILogger {
        private final Logger m_logger;

        JdkLogger(Logger logger) {
            m_logger = logger;
        }

        public boolean isDebugEnabled() {
            return m_logger.isLoggable(Level.FINE);
        }

        public void debug(String message) {
            m_logger.fine(message);
        }

        public boolean isInfoEnabled() {
            return m_logger.isLoggable(Level.INFO);
        }

        public void info(String message) {
            m_logger.info(message);
        }

        public boolean isErrorEnabled() {
            return m_logger.isLoggable(Level.SEVERE);
        }

        public void error(String message) {
            m_logger.severe(message);
        }

        public void error(String message, Throwable t) {
            m_logger.log(Level.SEVERE, message, t);
        }
    }
}
