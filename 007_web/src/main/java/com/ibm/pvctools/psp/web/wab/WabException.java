/*
 * Signals WAB export failures; each constructor passes its arguments unchanged to the matching
 * ESWEException constructor.
 */
package com.ibm.pvctools.psp.web.wab;

import com.ibm.pvctools.psp.core.ESWEException;

import org.eclipse.core.runtime.IStatus;

/**
 * WabException is a WAB export specific 
 * extension to ESWEException.
 */

public class WabException extends ESWEException {

    public WabException(String message) {
        super(message);
    }

    public WabException(String message, Throwable exception) {
        super(message, exception);
    }

    /**
     * The export code uses this form with a message summary, a null detail and the underlying
     * cause.
     */
    public WabException(String summary, String detailMessage, Throwable exception) {
        super(summary, detailMessage, exception);
    }

    public WabException(IStatus status) {
        super(status);
    }
}
