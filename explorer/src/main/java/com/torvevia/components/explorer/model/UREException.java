/*
 * Abstract checked exception that can carry a message localized from a ResourceBundle.
 * Constructors taking a bundle treat the message as a bundle key, resolve it once and keep the
 * result in m_localizedMessage, which getMessage returns ahead of the raw key.
 */
package com.torvevia.components.explorer.model;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public abstract class UREException extends Exception {

    protected String m_localizedMessage;

    /**
     * Takes its message from the cause and keeps no localized message, so getMessage falls back to
     * the cause's text.
     */
    public UREException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
        m_localizedMessage = null;
    }

    public UREException(Throwable throwable, String localizedMessage) {
        super(localizedMessage, throwable);
        m_localizedMessage = localizedMessage;
    }

    public UREException(ResourceBundle bundle, String message) {
        super(message);
        m_localizedMessage = resolveMessage(bundle, message, null);
    }

    public UREException(ResourceBundle bundle, String message,
        Object[] messageParams) {
        super(message);
        m_localizedMessage = resolveMessage(bundle, message, messageParams);
    }

    public UREException(ResourceBundle bundle, String message, Throwable throwable) {
        super(message, throwable);
        m_localizedMessage = resolveMessage(bundle, message, null);
    }

    public UREException(ResourceBundle bundle, String message,
        Object[] messageParams, Throwable throwable) {
        super(message, throwable);
        m_localizedMessage = resolveMessage(bundle, message, messageParams);
    }

    /**
     * Falls back to the key when it or the bundle is null, or when lookup or formatting throws;
     * with parameters the bundle text goes through MessageFormat, so a pattern with {0} and params
     * {"Q3"} yields text containing Q3.
     */
    protected String resolveMessage(ResourceBundle bundle, String message, Object[] messageParams) {
        try {
            if(message == null || bundle == null)
                return message;
            if(messageParams != null)
                return MessageFormat.format(bundle.getString(message), messageParams);
            else
                return bundle.getString(message);
        } catch(Throwable t) {
            return message;
        }
    }

    public String getMessage() {
        if(m_localizedMessage != null)
            return m_localizedMessage;
        else
            return super.getMessage();
    }

}
