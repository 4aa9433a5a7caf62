// Stand-in for the Facebook SDK (not to be had here): an error a login or dialog answers.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
