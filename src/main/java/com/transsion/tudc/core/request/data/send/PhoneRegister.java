package com.transsion.tudc.core.request.data.send;

/**
 * Body of the registration by phone. pwds and pwda are digests of the password, never the
 * password itself.
 */
public final class PhoneRegister {
    private String cc;
    private String phone;
    private String captcha;
    private String pwds;
    private String pwda;

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setPwds(String pwds) {
        this.pwds = pwds;
    }

    public void setPwda(String pwda) {
        this.pwda = pwda;
    }
}
