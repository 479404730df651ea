package com.telnovel.tudcsdk;

/**
 * Thrown when the SDK is used before Tudcsdk.sdkInitialize has run.
 */
public class TudcsdkNotInitializedException extends TudcsdkException {

    public TudcsdkNotInitializedException(String message) {
        super(message);
    }
}
