package com.torvevia.components.explorer.model.impl;

import com.torvevia.components.explorer.model.UREException;

import java.util.ResourceBundle;

/**
 * 
 * Action Execution is failed.
 * 
 */
public class UREActionExecutionException extends UREException
{

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = 1523887873628965309L;

    /**
     * Constructs an instance using a cause (to be wrapped), a resource
     * bundle, a message in the resource bundle and parameters to format that message.
     * 
     * @param bundle - the resource bundle containing info about the exception type
     * @param msgKey - message key
     * @param msgParams -
     *            the parameters to the formatted message
     * @param cause - the cause to be wrapped
     */
    public UREActionExecutionException(ResourceBundle bundle, String msgKey, Object[] msgParams, Throwable cause)
    {
        // Every constructor only passes its arguments to UREException. This type adds no state, so
        // callers can catch action failures by type.
        super(bundle, msgKey, msgParams, cause);
    }

    /**
     * Constructs an instance using a resource bundle, a message in the
     * resource bundle and parameters to format that message.
     * 
     * @param bundle - the resource bundle containing info about the exception type
     * @param msgKey - message key
     * @param msgParams -
     *            the parameters to the formatted message
     */
    public UREActionExecutionException(ResourceBundle bundle, String msgKey, Object[] msgParams)
    {
        // Takes no cause, so the message comes only from the bundle key and its parameters.
        super(bundle, msgKey, msgParams);
    }

    /**
     * Constructs an instance using a cause (to be wrapped), a resource
     * bundle and a message in the resource bundle.
     * 
     * @param bundle - the resource bundle containing info about the exception type
     * @param msgKey - message key
     * @param cause - the cause to be wrapped
     */
    public UREActionExecutionException(ResourceBundle bundle, String msgKey, Throwable cause)
    {
        // Takes no format parameters, so the bundle message is used as it stands.
        super(bundle, msgKey, cause);
    }

    /**
     * Constructs an instance using a resource bundle and a message in the
     * resource bundle.
     * 
     * @param bundle - the resource bundle containing info about the exception type
     * @param msgKey - message key
     */
    public UREActionExecutionException(ResourceBundle bundle, String msgKey)
    {
        super(bundle, msgKey);
    }

    /**
     * Constructs an instance wrapping a cause.
     * 
     * @param t - the cause to be wrapped
     */
    public UREActionExecutionException(Throwable t)
    {
        // Wraps the cause, with no bundle message of its own.
        super(t);
    }

    /**
     * Constructs an instance using a cause (to be wrapped) and a localized message.
     * 
     * @param t - the cause to be wrapped
     * @param msg - the message for the exception
     */
    public UREActionExecutionException(Throwable t, String msg)
    {
        // The message is given directly rather than looked up in a bundle.
        super(t, msg);
    }
}
