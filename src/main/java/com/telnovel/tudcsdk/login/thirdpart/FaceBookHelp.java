/*
 * Runs a Facebook SDK login, either by reusing a current access token that has not expired or by
 * starting an interactive read-permission login whose result comes back through a callback
 * registered on a new CallbackManager. On success, the user id and token are passed to the model's
 * tudcLoginForSdk, while cancel and error go to the inner listener. The host activity has to
 * forward its activity results to the manager from getCallbackManager, or the callback never runs.
 */
package com.telnovel.tudcsdk.login.thirdpart;

import android.app.Activity;

import com.telnovel.tudcsdk.login.model.FaceBookModel;
import com.telnovel.tudcsdk.login.model.listener.Tudc3rdInnerListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.transsion.core.log.LogUtils;

import java.util.Arrays;
import java.util.List;

public class FaceBookHelp
{
	
	private FaceBookModel mFaceBookModel;
	private CallbackManager callbackManager;
	private LoginManager loginManager;
	private List<String> permissions;
	/**
	 * Blocks a second login from starting while one is pending, and each path that ends a login
	 * clears it.
	 */
	private boolean isLoggingIn;
	Tudc3rdInnerListener.FaceBookLoginListener mTudcInnerFaceBookLoginListener;
	public FaceBookHelp(Tudc3rdInnerListener.FaceBookLoginListener tudcInnerFaceBookLoginListener, FaceBookModel faceBookModel)
	{
		this.mTudcInnerFaceBookLoginListener = tudcInnerFaceBookLoginListener;
		this.mFaceBookModel = faceBookModel;
		isLoggingIn = false;
		permissions= Arrays.asList("email", "user_likes", "user_status", "user_birthday","public_profile","user_friends");
	}

	private LoginManager getLoginManager()
	{
		if(loginManager == null) {
			loginManager = LoginManager.getInstance();
		}
		return loginManager;
	}
	
	/**
	 * facebook三方的登录
	 */
	public void facebookLogin(Activity activity)
	{
		if(isLoggingIn) {
			return;
		}
		isLoggingIn = true;
		boolean isLoggedIn;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A token is reused only if it is present and not expired, so an expired token leads to
		// the interactive login below.
		isLoggedIn = accessToken != null && !accessToken.isExpired();
		if(isLoggedIn) {
			mFaceBookModel.tudcLoginForSdk(accessToken.getUserId(), accessToken.getToken());
			isLoggingIn = false;
			return;
		}
		// A fresh manager is created for each interactive attempt, so getCallbackManager returns
		// null until the first one.
		callbackManager = CallbackManager.Factory.create();
		getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				isLoggingIn = false;
				if(mFaceBookModel != null) {
					AccessToken accessToken = loginResult.getAccessToken();
					mFaceBookModel.tudcLoginForSdk(accessToken.getUserId(), accessToken.getToken());
				}
			}

			@Override
			public void onCancel() {
				isLoggingIn = false;
				LogUtils.e("facebook 三方登录取消");
				mTudcInnerFaceBookLoginListener.facebookLoginCancel();
			}

			@Override
			public void onError(FacebookException e) {
				isLoggingIn = false;
				LogUtils.e("facebook 三方登录错误，msg:" + e.getMessage());
				mTudcInnerFaceBookLoginListener.facebookLoginFail(-1,e.getMessage().toString());
			}
		});
		getLoginManager().logInWithReadPermissions(activity, permissions);
	}

	public void logOutBeforeLogin() {
		// Clearing the SDK session means the next facebookLogin finds no current token and asks
		// the user again.
		getLoginManager().logOut();
	}

	public CallbackManager getCallbackManager() {
		return callbackManager;
	}
	
}
