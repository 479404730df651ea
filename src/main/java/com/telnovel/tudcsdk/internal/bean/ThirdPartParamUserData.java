package com.telnovel.tudcsdk.internal.bean;

/**
 * User data of a register request: the account to bind, the listener key and the register type.
 */
public class ThirdPartParamUserData {
    public ThirdPartParam mParam;
    public String mUuid;
    public int mType;

    public ThirdPartParamUserData(ThirdPartParam param, String uuid, int type) {
        this.mParam = param;
        this.mUuid = uuid;
        this.mType = type;
    }
}
