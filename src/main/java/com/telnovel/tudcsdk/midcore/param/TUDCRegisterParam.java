package com.telnovel.tudcsdk.midcore.param;

/**
 * Phone registration fields. regorigin names the third-party account bound after registering.
 */
public class TUDCRegisterParam {
    public String phone;
    public String password;
    public String captcha;
    public String lt;
    public String ds;
    public String cc;
    public String channel;
    public String invite_code;
    public String regorigin;
}
