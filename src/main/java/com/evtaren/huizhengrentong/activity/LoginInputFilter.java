/*
 * Input filter for LoginActivity fields that accepts an edit only if every inserted character
 * passes LoginActivity.isChineseChar.
 */
package com.evtaren.huizhengrentong.activity;

import android.text.InputFilter;
import android.text.Spanned;

class LoginInputFilter implements InputFilter {
    final LoginActivity activity;

    LoginInputFilter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, final int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!LoginActivity.isChineseChar(source.charAt(i))) {  //有不符合的字符时，禁止输入
                // Returning an empty string drops the whole inserted text, so pasting "ab中"
                // inserts nothing, while null at the end keeps the source as typed.
                return "";
            }
        }
        return null;
    }
}
