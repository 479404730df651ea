package com.telnovel.tudcsdk.internal.bean;

/**
 * The third-party account to bind after a phone registration. type is 1 for Facebook, 2 for
 * Google (with gmail) and 3 for Twitter (with token_secret).
 */
public class ThirdPartParam {
    public int type;
    public String gmail;
    public String token;
    public String token_secret;
    public String open_id;
    public String api_key;
    public String api_secret;
}
