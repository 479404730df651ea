/*
 * Stand-in for the Facebook SDK's GraphResponse, which is not rebuilt here. The project only
 * names it: the answer reaches GraphRequest's callback as a JSONObject.
 */
package com.facebook;

public final class GraphResponse {
}
