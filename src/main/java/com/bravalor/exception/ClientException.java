package com.bravalor.exception;

/**
 * Thrown by GdcxClient when a send fails; the message is the server's msg where it answered one.
 */
public class ClientException extends Exception {

    /**
     * The message can be null when the wrapped failure had none.
     */
    public ClientException(final String message) {
        super(message);
    }
}
