/*
 * Holds the bind state of an account: two flags for a bound phone and a bound email, plus the
 * phone number with its cc. Both flags start false until they are set, so an unfilled instance
 * reads as nothing bound.
 */
package com.telnovel.tudcsdk.internal.bean;

/**
 * Which phone and email are bound to the account, as GetBindInfoModel reads them.
 */
public class BindInfo {
    private boolean bindPhone;
    private boolean bindEmail;
    private String phone;
    private String cc;

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(boolean bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }
}
