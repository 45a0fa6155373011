package com.fenritix.lst.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 通用校验工具
 */
public class CommonUtils {

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9_%+-]+(\\.[A-Za-z0-9_%+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * True when email looks like name@domain.tld, e.g. "a.b@mail.example.com". Null or empty is
     * false.
     */
    public static boolean chkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }
}
