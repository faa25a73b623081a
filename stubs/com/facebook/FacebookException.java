// Stand-in for the Facebook SDK's com.facebook.FacebookException (the SDK's dependencies are not
// served here): the unchecked error the share dialog reports.
package com.facebook;

public class FacebookException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable cause) {
        super(message, cause);
    }
}
