/*
 * An EditText for user IDs that rejects typed spaces and characters in fixed symbol ranges through
 * an input filter, and strips all whitespace after a paste. Each constructor first reads any
 * length limit already installed, via reflection, then replaces the filter list with the new
 * filter plus a fresh length filter of that size, since setFilters drops the old filters. The
 * limit is held in a static field, so all instances share it.
 */
package com.telnovel.tudcsdk.login.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.lang.reflect.Field;

public class UserIdCustomPasteEditText extends EditText {

	/**
	 * Static: the one-argument constructor does not read it, so that instance gets whatever limit
	 * the last constructed instance found, or 0 if none has.
	 */
	private static int mInputMaxLength = 0;
    public UserIdCustomPasteEditText(Context context) {
        super(context);
        setEditTextInhibitInputSpace(this);

    }

    public UserIdCustomPasteEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Must run before setEditTextInhibitInputSpace, which replaces the very filters that hold
        // the limit read here.
        mInputMaxLength = getMaxLength();
        setEditTextInhibitInputSpace(this);

    }

    public UserIdCustomPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInputMaxLength = getMaxLength();
        setEditTextInhibitInputSpace(this);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                int startSelection = this.getSelectionStart();
                ClipboardManager clipboard = (ClipboardManager)
                        getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
                String newTxt = clipText == null ? "" : clipText.toString();
                newTxt = newTxt.replaceAll("\\s*", "");
                // The default paste inserts the clipboard text first; then the whole field, not
                // just the pasted part, is stripped, so "ab" plus a paste of " c d" becomes "abcd"
                // with the cursor at 4.
                super.onTextContextMenuItem(android.R.id.paste);
                // 粘贴后去除所有空白字符
                String content = this.getText().toString();
                String textContent = content.replaceAll("\\s*", "");
                setText(textContent);
                setSelection(textContent.length());
                return true;

            default:
                return super.onTextContextMenuItem(id);
        }
    }

    /**
     * 方法描述：禁止EditText输入空格及表情
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null accepts the input unchanged, and returning the empty string drops
                // it.
                if (source.length() <= 0) {
                    return null;
                }
                // Only a source that is exactly one space is blocked, so a multi-character
                // insertion such as "a b" passes.
                if (" ".contentEquals(source)) //输入的字符为空格
                    return "";
               // Only the first char of the source is tested, and a match drops the whole
               // insertion.
               if (isEmojiCharacter(source.charAt(0)))
                    return "";
                return null;
            }
        };
        if (mInputMaxLength == 0) {
            editText.setFilters(new InputFilter[]{filter});
        }else {
            editText.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(mInputMaxLength)});
        }
    }
    
    private static boolean isEmojiCharacter(char codePoint) { 
    	return (codePoint >= 0x2600 && codePoint <= 0x27BF) 
		           || codePoint == 0x303D 
		           || codePoint == 0x2049 
		           || codePoint == 0x203C 
		   		|| (codePoint >= 0x2000 && codePoint <= 0x200F)
		        || (codePoint >= 0x2028 && codePoint <= 0x202F)
		        ||codePoint == 0x205F
		        || (codePoint >= 0x2065 && codePoint <= 0x206F)
		        /* 标点符号占用区域 */
		        || (codePoint >= 0x2100 && codePoint <= 0x214F)
		        /* 字母符号占用区域 */
		         || (codePoint >= 0x2300 && codePoint <= 0x23FF)
		        /* 技术符号占用区域 */
		         || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
		        /* 箭头A */
		         || (codePoint >= 0x2900 && codePoint <= 0x297F) 
		         /* 箭头B */
		         || (codePoint >= 0x3200 && codePoint <= 0x32FF)
		        /* 中文符号占用区域 */
		         || (codePoint >= 0xD800 && codePoint <= 0xDFFF)
		        /* 高低位替代符保留区域 */
		         || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
		        /* 私有保留区域 */
		         || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
		        /* 变体 */
		         || codePoint >= 65536; /* 补充 */
    } 

	/**
	 * 通过反射读取 LengthFilter 的 mMax，获取输入框最大输入长度，若无设置则返回 0
	 */
	public int getMaxLength(){
        int maxLength = 0;
        try {
            InputFilter[] inputFilters = getFilters();
            // If several length filters are present, the value from the last one wins; with none,
            // or if reflection throws, 0 is returned.
            for (InputFilter filter : inputFilters) {
                Class<?> filterClass = filter.getClass();
                if (filterClass.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] fields = filterClass.getDeclaredFields();
                    for (Field field : fields) {
                        if (field.getName().equals("mMax")) {
                            field.setAccessible(true);
                            maxLength =(Integer) field.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLength;
	}
}
