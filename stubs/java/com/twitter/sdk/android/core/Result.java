/* Stand-in for the Twitter Kit's Result, which is not rebuilt here. */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
