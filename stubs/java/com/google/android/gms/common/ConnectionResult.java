/*
 * Stand-in for Google Play services' ConnectionResult, which is not rebuilt here. The project
 * only names it in GoogleApiClient.OnConnectionFailedListener; the stand-in client connects to
 * no service, so nothing makes one.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
