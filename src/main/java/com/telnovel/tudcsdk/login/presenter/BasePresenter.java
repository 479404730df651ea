/*
 * Holds the attached view only weakly, so a view that has gone away yields null from getView and
 * false from isViewAttached.
 */
package com.telnovel.tudcsdk.login.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    protected Reference<T> mReference;
    public void attachView(T view){
        mReference=new WeakReference<T>(view);
    }

    public void detachView(){
        if (mReference!=null){
            mReference.clear();
            mReference=null;
        }
    }

    protected boolean isViewAttached(){
        return mReference!=null && mReference.get()!=null;
    }

    protected T getView(){

        // Returns null both before attachView and after detachView.
        return mReference==null?null:mReference.get();
    }
}
