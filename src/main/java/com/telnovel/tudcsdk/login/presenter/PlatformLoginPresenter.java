/*
 * Runs platform-account login for an IPlatformLoginView. toGetHiAccount asks the authorize model
 * for an authorization code, exchanges that code for a service ticket through ThirdPartLoginModel,
 * and reports onLoginSuccess or onLoginFail. onActivityResult hands activity results straight to
 * the same authorize model. Only the authorize model is built in the constructor; the ticket,
 * login-exchange and clone models are each made on first use and then reused. toGetUserSt and
 * cloneTgtByPackageName run apart from the login chain.
 */
package com.telnovel.tudcsdk.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telnovel.tudcsdk.Tudcsdk;
import com.telnovel.tudcsdk.login.model.CloneTgtByPackageNameMode;
import com.telnovel.tudcsdk.login.model.HiAccountAuthorizeModel;
import com.telnovel.tudcsdk.login.model.ICloneTgtByPackageNameMode;
import com.telnovel.tudcsdk.login.model.IHiAccountAuthorizeModel;
import com.telnovel.tudcsdk.login.model.IThirdPartLoginModel;
import com.telnovel.tudcsdk.login.model.IUserSt;
import com.telnovel.tudcsdk.login.model.ThirdPartLoginModel;
import com.telnovel.tudcsdk.login.model.UserSt;
import com.telnovel.tudcsdk.login.model.listener.TudcInnerListener;
import com.telnovel.tudcsdk.login.view.IPlatformLoginView;
import com.wxuier.tudc_auth.R;

public class PlatformLoginPresenter extends BasePresenter<IPlatformLoginView> {

    /**
     * These fields have no access modifier, so other classes in the package can reach them.
     */
    IHiAccountAuthorizeModel hiAccountAuthorizeModel;
    IUserSt mUserSt;
    IThirdPartLoginModel mThirdPartLOginModel;
    ICloneTgtByPackageNameMode mICloneTgtByPackageNameMode;

    public PlatformLoginPresenter() {
        this.hiAccountAuthorizeModel = new HiAccountAuthorizeModel();
    }

    public void toGetHiAccount(Fragment fragment) {
        hiAccountAuthorizeModel.toGetHiAccount(fragment, new IHiAccountAuthorizeModel.OnGetHiAccountTokenListener() {
            @Override
            public void onGetTokenSuccess(String region, String authorizeCode) {
                // Built lazily and shared by both toGetHiAccount overloads, so at most one
                // exchange model exists per presenter.
                if (mThirdPartLOginModel==null){
                    mThirdPartLOginModel=new ThirdPartLoginModel();
                }
                // Only the authorization code is exchanged. The region is not used, and the tag is
                // null.
                mThirdPartLOginModel.TUDCGetStByToken(authorizeCode, null, new TudcInnerListener.ThirdpartyGetStByTokenTudcListener() {
                    @Override
                    public void onTudcGetStByTokenSuccess(String st) {
                        // isViewAttached checks both the reference and its referent, so a view
                        // cleared by detachView or by collection gets nothing.
                        if (isViewAttached()){
                            getView().onLoginSuccess(st);
                        }
                    }

                    @Override
                    public void onTudcGetStByTokenError(int errorCode, String errorMessage) {
                        if (isViewAttached()){
                            getView().onLoginFail(errorCode, errorMessage);
                        }
                    }
                });

            }

            @Override
            public void onGetTokenFail() {

                if (isViewAttached()) {
                    // The message comes from the application context's resources rather than the
                    // fragment, so it resolves even if the fragment is no longer attached. -1
                    // stands in as the error code.
                    getView().onLoginFail(-1, Tudcsdk.getApplicationContext().getResources().getString(R.string.getToken_error_hiAccount));
                }
            }
        });
    }

    public void toGetHiAccount(Activity activity) {
        // Same exchange chain as the Fragment overload, started from an Activity.
        hiAccountAuthorizeModel.toGetHiAccount(activity, new IHiAccountAuthorizeModel.OnGetHiAccountTokenListener() {
            @Override
            public void onGetTokenSuccess(String region, String authorizeCode) {
                if (mThirdPartLOginModel==null){
                    mThirdPartLOginModel=new ThirdPartLoginModel();
                }
                mThirdPartLOginModel.TUDCGetStByToken(authorizeCode, null, new TudcInnerListener.ThirdpartyGetStByTokenTudcListener() {
                    @Override
                    public void onTudcGetStByTokenSuccess(String st) {
                        if (isViewAttached()){
                            getView().onLoginSuccess(st);
                        }
                    }

                    @Override
                    public void onTudcGetStByTokenError(int errorCode, String errorMessage) {
                        if (isViewAttached()){
                            getView().onLoginFail(errorCode, errorMessage);
                        }
                    }
                });

            }

            @Override
            public void onGetTokenFail() {

            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the authorize model sees these results; nothing here filters by request code.
        hiAccountAuthorizeModel.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 获取用户服务票据
     */
    public void toGetUserSt() {
        if (mUserSt==null){
            mUserSt=new UserSt();
        }
        // Passes a null tag and reports the ticket with nickname and avatar through the view's
        // getUserSt callbacks, separate from onLoginSuccess.
        mUserSt.getUserSt( null, new TudcInnerListener.TudcGetUserStListener() {
            @Override
            public void onTudcGetUserStSuccess(String st, String nickname, String avatar) {
                if (getView()!=null){
                    getView().onTudcGetUserStSuccess(st, nickname, avatar);
                }
            }

            @Override
            public void onTudcGetUserStError(int errorCode, String errorMessage) {
                if (getView()!=null){
                    getView().onTudcGetUserStError(errorCode, errorMessage);
                }
            }
        });
    }

    public void cloneTgtByPackageName(String packageNameFrom) {
        if (mICloneTgtByPackageNameMode==null){
            mICloneTgtByPackageNameMode =new CloneTgtByPackageNameMode();
        }
        // No listener is given, so nothing reaches the view from this call.
        mICloneTgtByPackageNameMode.cloneTgtByPackageName(packageNameFrom);
    }
}
