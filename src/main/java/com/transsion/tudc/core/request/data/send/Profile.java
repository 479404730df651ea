package com.transsion.tudc.core.request.data.send;

/**
 * Body of the profile edit, read from the JSON that TUDCUserProfiles.toJsonStr writes.
 */
public final class Profile {
    private Long openid;
    private String nickname;
    private String avatar;
    private String birthdate;
    private String country;
    private String state;
    private String city;
    private String sex;

    public void setOpenid(Long openid) {
        this.openid = openid;
    }
}
