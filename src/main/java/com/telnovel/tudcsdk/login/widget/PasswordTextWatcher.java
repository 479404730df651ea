/*
 * Keeps spaces out of a password field: a change that inserts two or more characters over nothing
 * is treated as a paste and checked against the clipboard's first item, and any other text
 * containing spaces is rewritten without them, with the cursor moved to the end.
 */
package com.telnovel.tudcsdk.login.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.telnovel.tudcsdk.Tudcsdk;

/**
 * @Description:监听粘贴板的密码粘贴，并去除空格
 */

public class PasswordTextWatcher implements TextWatcher {

	private EditText mEditText;

	public PasswordTextWatcher(EditText editText){
		this.mEditText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s==null) return;
		if(count>1 && before==0){ //判断是不是粘贴
			ClipboardManager clipboardManager = (ClipboardManager)Tudcsdk.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取粘贴板数据源

			if(clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemAt(0)!=null
					&& clipboardManager.getPrimaryClip().getItemAt(0).getText()!=null){
				String clipboardStr = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().replaceAll("\\s*",""); //获取粘贴的数据
				if(clipboardStr!=null && s.toString().replaceAll("\\s*","").contains(clipboardStr)){
					// setText calls back into this watcher with before equal to the whole current
					// length, so that nested call skips the paste test and reaches the space
					// stripping below.
					mEditText.setText(s);
					mEditText.setSelection(mEditText.length());
					return;
				}

				// Pasted text that does not match the clipboard is dropped, along with everything
				// after it. For example, "ab" plus a typed-in "xy" while the clipboard holds "cd"
				// leaves "ab".
				CharSequence textBeforePaste = s.subSequence(0, start);
				mEditText.setText(textBeforePaste);
				mEditText.setSelection(textBeforePaste.length());
				return;
			}
		}

		// Only the plain space is removed here, not tabs or newlines; for example "a b" becomes
		// "ab", and the nested call from setText then finds no space and stops.
		if(s.length()>0){ //双重保险，判断是否有空格
			String content = s.toString();
			if(content.contains(" ")){
				content = content.replace(" ","");
				mEditText.setText(content);
				mEditText.setSelection(content.length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
