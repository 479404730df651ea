package com.telnovel.tudcsdk;

/**
 * Thrown when the SDK is set up or called in a way it does not support.
 */
public class TudcsdkException extends RuntimeException {

    public TudcsdkException(String message) {
        super(message);
    }
}
