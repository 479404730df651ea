/*
 * Stand-in for Google Play services' Status, which is not rebuilt here: a status code, where 0
 * (and below) means success, as in CommonStatusCodes.
 */
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
