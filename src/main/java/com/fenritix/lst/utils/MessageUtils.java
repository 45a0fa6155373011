package com.fenritix.lst.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 提示框工具
 */
public class MessageUtils {

    /**
     * Builds a spinner progress dialog with the given message; it is not shown here. Callers set
     * cancelability and call show themselves.
     */
    public static ProgressDialog getProgressDialog(Context context, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(msg);
        return progressDialog;
    }
}
