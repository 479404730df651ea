/*
 * Hides or shows the soft keyboard through the system InputMethodManager.
 */
package com.telnovel.tudcsdk.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboadUtils {
   
    
    /**
    *
    * close keyboard
    *
    */
	public static void closeSoftKeyBoard(View view) { 
		           InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		      // Hiding is keyed to the view's window token, so a view that is not attached to a
		      // window hides nothing.
		      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
    

	/**
	*
	* open keyboard
	*
	*/
    public static void openSoftKeyBoard(final EditText editText) {

        Timer timer = new Timer();

        // showSoftInput is called 300 ms later on the Timer's own thread, not on the UI thread.
        timer.schedule(new TimerTask() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }
    
}
