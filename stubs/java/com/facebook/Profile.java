/*
 * Stand-in for the Facebook Login library's Profile, which is not rebuilt here: the signed-in
 * account's id, name and picture URL as the login screen's result carried them (name and
 * picture may be null). Kept in memory until LoginManager.logOut.
 */
package com.facebook;

public final class Profile {
    private static Profile current;

    private final String id;
    private final String name;
    private final String pictureUrl;

    public Profile(String id, String name, String pictureUrl) {
        this.id = id;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
