/*
 * Carries login credentials, choosing which public fields to fill from a numeric type code. The
 * ten-argument constructor does all the routing; the shorter constructors only fill in or reuse
 * arguments before delegating to it, so which fields end up set depends only on type.
 */
package com.telnovel.tudcsdk.midcore.param;

public class TUDCLoginParam {
    public static final int FACEBOOK_TYPE = 1;
    public static final int GOOGLE_TYPE = 2;
    public static final int TWITTER_TYPE = 3;
    public String cc;
    public String user_name;
    public String email;
    public String password;
    public int type;

    public String phone;
    public String captcha;

    public String open_id;
    public String token;
    public String token_secret;
    public String api_key;
    public String api_secret;
    public boolean isChangeBind;
    public int third_loginType;

    public TUDCLoginParam() {
    }

    /**
     * Only the fields matching type are assigned, and an unlisted type sets type alone. userName
     * lands in user_name, phone or email depending on type, and the email argument is read only
     * for type 2.
     */
    public TUDCLoginParam(int type, String userName, String email, String password, String token, String token_secret, String open_id, String api_key, String api_secret, String cc) {
        this.type = type;
        if(this.type==1){
            this.user_name=userName;
            this.password=password;
        }else if(this.type==3){
            this.phone=userName;
            this.password=password;
            this.cc=cc;
        }else if(this.type==2){
            this.email=email;
            this.password=password;
        }else if(this.type==5||this.type==1001){
            this.phone=userName;
            this.captcha=password;
            this.cc=cc;
        }//a third-party user is authorized
        else if(this.type==7||this.type==6||this.type==8||this.type==1003||this.type==1002||this.type==1004){
            this.open_id=open_id;
            this.token=token;
            this.token_secret=token_secret;
            this.api_key=api_key;
            this.api_secret=api_secret;
            this.email=userName;
        }
    }

    /**
     * The password argument fills both the password and the token slots, and email is passed as
     * null.
     */
    public TUDCLoginParam(int type, String userName, String password, String token_secret, String open_id,String api_key, String api_secret,String cc) {
        this(type,userName,null,password,password,token_secret,open_id,api_key,api_secret,cc);
    }

    public TUDCLoginParam(int type, String userName,String email, String password, String token_secret, String open_id, String api_key, String api_secret,String cc) {
       this(type,userName,email,password,password,token_secret,open_id,api_key,api_secret,cc);
    }

    public TUDCLoginParam(int type, String userName, String password, String token_secret, String open_id, String cc) {
        this(type,userName,password,token_secret,open_id,null,null,cc);
    }

    /**
     * Every third-party slot, token included, becomes an empty string.
     */
    public TUDCLoginParam(int type, String userName, String password, String cc) {
        this(type,userName,"",password,"","","","","",cc);
    }
}
