/*
 * Stand-in for Google Play services' Api, which is not rebuilt here: the key under which a
 * GoogleApiClient keeps an API's options.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
