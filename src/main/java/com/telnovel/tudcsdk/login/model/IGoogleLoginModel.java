/*
 * Contract for Google sign-in: start it from an activity, log out, and finish TUDC login from the
 * result intent.
 */
package com.telnovel.tudcsdk.login.model;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public interface IGoogleLoginModel {

    public void googleLogin(FragmentActivity activity);
    public void googleLogout();

    public void loginTudc(Intent loginIntent);

}
