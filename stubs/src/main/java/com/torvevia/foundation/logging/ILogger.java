/*
 * Replacement for the maker's logging library (com.torvevia.foundation.logging), which cannot
 * be had: only the members that this code calls, handed on to java.util.logging.
 */
package com.torvevia.foundation.logging;

/**
 * A named logger.
 */
public interface ILogger {

    public boolean isDebugEnabled();

    public void debug(String message);

    public boolean isInfoEnabled();

    public void info(String message);

    public boolean isErrorEnabled();

    public void error(String message);

    public void error(String message, Throwable t);
}
