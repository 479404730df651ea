/*
 * Runs a TUDC login and, when it succeeds, chains follow-up checks chosen by the login type before
 * answering the caller's listener. login stores the listener under a fresh UUID and sends the
 * param, UUID and type together as a UserData object, which TUDCOnResult unpacks. On a successful
 * login flag, NORMAL_LOGIN fetches the user st; VERIFY_IDENTIDY first binds the third-party
 * account and then fetches st; CHECK_BIND_PHONE first checks the phone binding. In each chain the
 * final callback answers the listener, removes its map entry and clears mHttpHandle, while a
 * failed login clears the handle straight away.
 */
package com.telnovel.tudcsdk.login.model;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.internal.MidCoreWrapper;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.midcore.listener.TUDCHttpResultListener;
import com.telnovel.tudcsdk.midcore.param.TUDCLoginParam;
import com.telnovel.tudcsdk.utils.LogUtils;
import com.transsion.tudc.core.R;

import java.util.HashMap;
import java.util.UUID;

public class LoginModel implements ILoginModel, TUDCHttpResultListener {

	/**
	 * Non-zero while a login is in progress; during that time login sends nothing and only returns
	 * this value.
	 */
	private int mHttpHandle = 0;
	ThirdPartLoginModel thirdPartLoginModel;
	TudcInnerListener.TudcLoginListener mInnerTudcLoginListener;
	private HashMap mHashMap;
	
	/**
	 * Values for login's type argument; they travel in UserData so that TUDCOnResult knows which
	 * follow-up chain to run.
	 */
	public static int NORMAL_LOGIN = 0 , VERIFY_IDENTIDY = 1, CHECK_BIND_PHONE = 2;

    public LoginModel() {
		mHashMap = new HashMap<>();
		thirdPartLoginModel = new ThirdPartLoginModel();
	}
	
	@Override
	public int login(TUDCLoginParam param, int type, Object userData, TudcInnerListener.TudcLoginListener tudcLoginListener) {
		// A call made while a login is pending returns the current handle without storing its
		// listener, so that listener receives no callback.
		if (mHttpHandle == 0) {
			String uuId = UUID.randomUUID().toString();
			
			this.mInnerTudcLoginListener = tudcLoginListener;
			mHashMap.put(uuId, this.mInnerTudcLoginListener);
		        
			// Bundles what TUDCOnResult needs later, because the center hands this object back as
			// user_data.
			UserData user_Data = new UserData(param, uuId, type);
		
			mHttpHandle = MidCoreWrapper.getTUDCInstance().TUDCLogin(param, user_Data, this);
			
            // A handle of 0 means the request was not sent, so 4100 is reported at once.
            if (mHttpHandle == 0) {
                if(null != tudcLoginListener) {
                    tudcLoginListener.onTudcLoginError(4100, "");
                }
            }
		}
		return mHttpHandle;
	}

	@Override
	public void TUDCOnResult(int http_handle, int flag, int err_no,
			String err_msg, int https_code, Object result, Object user_data) {
		LogUtils.i("LoginModel", "LoginModel: "+"TUDCOnResult"+" httpHandle ="+http_handle+" "+"flag="+flag+" code="+err_no+" msg="+err_msg+" result:"+result+" user_data:"+user_data);                
        String uuId = null;
		// A default param keeps param non-null when user_data is not a UserData; uuId then stays
		// null and no listener is called.
		TUDCLoginParam param = new TUDCLoginParam();
		int logintype = 0;
		if(user_data !=null&&user_data instanceof UserData){
			param = ((UserData)user_data).mParam;
			uuId =  ((UserData)user_data).mUuid;
			logintype = ((UserData) user_data).mLogintype;
		}
		//登录成功
		if(err_no==0){
		// mHttpHandle is not cleared on this path; the last callback of each chain clears it, so a
		// new login cannot start until the chain ends.
		switch (flag) {
		// The same flags as on failure below.
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 13:
			if(!TextUtils.isEmpty(uuId)){
				// Copied to a final local so the anonymous callbacks below can read it.
				final String temp_uuid = uuId;
				// Used only as the request id for the bind-phone check sent after the branches
				// below.
				String checkuuid = UUID.randomUUID().toString();
				if(logintype == NORMAL_LOGIN){
				UserSt userSt = new UserSt();
				userSt.getUserSt(null, new TudcInnerListener.TudcGetUserStListener() {
					
					@Override
					public void onTudcGetUserStSuccess(String st, String nickname,
							String avatar) {
						((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginSuccess(st, nickname, avatar);
						 mHashMap.remove(temp_uuid);
						 mHttpHandle=0;
					}
					
					@Override
					public void onTudcGetUserStError(int errorcode, String errorMsg) {
						((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginError(errorcode, errorMsg);
						mHashMap.remove(temp_uuid);
						mHttpHandle=0;
					}
				});
				} else if(logintype == VERIFY_IDENTIDY){
					TUDCLoginParam thirdLoginParam = null;
					int thirdloginType = 0;
					// map the third-party login type to its TUDC login type
					switch(param.third_loginType){
					case TUDCLoginParam.FACEBOOK_TYPE: 
						thirdloginType = 1003;
						break;
					case TUDCLoginParam.GOOGLE_TYPE:
						thirdloginType = 1002;
						break;
					case TUDCLoginParam.TWITTER_TYPE:
						thirdloginType = 1004;
						break;
					default:
						break;
					}
					// The email fills two argument positions, and the token, secret, open id and
					// API fields come from the original param; an unrecognised third-party type
					// leaves thirdloginType at 0.
					thirdLoginParam = new TUDCLoginParam(thirdloginType, param.email, param.email, null, param.token,
                            param.token_secret, param.open_id, param.api_key, param.api_secret, null);
					
					thirdPartLoginModel.TUDCBind(thirdLoginParam, null, new TudcInnerListener.ThirdPartyRelatedTudcListener() {
						
						@Override
						public void onThirdPartyRelatedTudcdError(int code, String msg) {
							((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginError(code, msg);
							 mHashMap.remove(temp_uuid);
							 mHttpHandle=0;
							
						}
						
						@Override
						public void onThirdPartyRelatedTudcCompleled(boolean isRelated) {
							if(isRelated){
					UserSt userSt = new UserSt();
					userSt.getUserSt(null, new TudcInnerListener.TudcGetUserStListener() {
						
						@Override
						public void onTudcGetUserStSuccess(String st, String nickname,
								String avatar) {
							((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginSuccess(st, nickname, avatar);
							 mHashMap.remove(temp_uuid);
							 mHttpHandle=0;
						}
						
						@Override
						public void onTudcGetUserStError(int errorcode, String errorMsg) {
							((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginError(errorcode, errorMsg);
							mHashMap.remove(temp_uuid);
							mHttpHandle=0;
						}
					});
							}
						}
					});
				}else if(logintype == CHECK_BIND_PHONE){
					
					thirdPartLoginModel.TUDCCheckIsBindPhone(new TudcInnerListener.ThirdPartyRelatedPhoneNumberListener() {
						
						@Override
						public void onThirdPartyRelatedPhoneNumberCompleled(boolean isBindPhone, String areaCode,
								String phoneNumber) {
							if(isBindPhone){
							UserSt userSt = new UserSt();
							userSt.getUserSt(null, new TudcInnerListener.TudcGetUserStListener() {
								
								@Override
								public void onTudcGetUserStSuccess(String st, String nickname,
										String avatar) {
									((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginSuccess(st, nickname, avatar);
									 mHashMap.remove(temp_uuid);
									 mHttpHandle=0;
								}
								
								@Override
								public void onTudcGetUserStError(int errorcode, String errorMsg) {
									((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginError(errorcode, errorMsg);
									mHashMap.remove(temp_uuid);
									mHttpHandle=0;
								}
							});
							}else{
								((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginError(110008, "");
								mHashMap.remove(temp_uuid);
								 mHttpHandle=0;
		                    }
						}
						
						@Override
						public void onThirdPartyRelatedPhoneNumberError(int code, String msg) {
							((TudcInnerListener.TudcLoginListener)mHashMap.get(temp_uuid)).onTudcLoginError(code, msg);
							mHashMap.remove(temp_uuid);
							 mHttpHandle=0;
							
						}
					});
					}
				
				// Sent for every login type once the branch above has started its chain; it
				// carries checkuuid and passes no listener.
				MidCoreWrapper.getTUDCInstance().TUDCCheckIsBindPhone(checkuuid,null);
                
            }
			
			break;
        default:
			break;
		}
		return;
		}
		// A failed login runs no follow-up, so the handle is cleared here rather than in a
		// callback.
		mHttpHandle=0;
		//失败的
		switch (flag) {
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 13:
			if(!TextUtils.isEmpty(uuId)){
                Context appContext = Tudcsdk.getApplicationContext();
                // For 4098, err_msg is replaced with a string resource, but only when the
                // application context is available.
                if(4098 == err_no) {
                    if(appContext != null) {
                        err_msg = Tudcsdk.getApplicationContext().getResources().getString(R.string.a);
                    }
                }
				((TudcInnerListener.TudcLoginListener)mHashMap.get(uuId)).onTudcLoginError(err_no, err_msg);
				mHashMap.remove(uuId);
            }
			break;
		// Other flags pass the raw error through to the stored listener, without the 4098
		// replacement.
		default:
			if(!TextUtils.isEmpty(uuId)){
				((TudcInnerListener.TudcLoginListener)mHashMap.get(uuId)).onTudcLoginError(err_no, err_msg);
				mHashMap.remove(uuId);
            }
			break;
		}
	}
	
	/**
	 * A non-static inner class, so each instance keeps a reference to the LoginModel that created
	 * it.
	 */
	class UserData{
	public TUDCLoginParam mParam;
	public String mUuid;
	public int mLogintype;
	UserData(TUDCLoginParam param,String uuid,int logintype){
		mParam = param;
		mUuid = uuid;
		mLogintype = logintype;
		}
	}
	
}
