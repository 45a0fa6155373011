/*
 * Base screen that keeps one progress dialog per activity and offers dialog and keyboard helpers.
 * showProgressDialog creates the dialog on first use and afterwards only updates its message and
 * cancel setting, so repeated calls reuse one dialog and closeProgressDialog dismisses whatever is
 * showing. showDialog and showNoTitleDialog both build through createDialog, which BaseFragment
 * also uses, so button rules match in both.
 */
package com.fenritix.lst.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenritix.lst.R;
import com.fenritix.lst.utils.MessageUtils;

/**
 * Common screen: progress dialog, message dialogs and the soft keyboard.
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;

    public Context getContext() {
        return this;
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = MessageUtils.getProgressDialog(this, msg);
        }
        progressDialog.setCancelable(cancelable);
        // Touching outside never closes it, whatever cancelable says; cancelable only decides
        // whether Back does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(msg);
        // Showing a dialog on a finishing activity can fail for lack of a live window, so the show
        // is skipped then, though the message is still updated.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void hideSoftInput() {
        // With nothing focused there is no window token to pass, so the call is skipped.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * An empty label leaves that button out.
     */
    public void showDialog(Context context, String message, String confirm, DialogInterface.OnClickListener confirmListener,
                           String cancel, DialogInterface.OnClickListener cancelListener) {
        createDialog(context, message, confirm, confirmListener, cancel, cancelListener)
                .setTitle(context.getString(R.string.promapt)).show();
    }

    public void showNoTitleDialog(Context context, String message, String confirm, DialogInterface.OnClickListener confirmListener,
                                  String cancel, DialogInterface.OnClickListener cancelListener) {
        createDialog(context, message, confirm, confirmListener, cancel, cancelListener).show();
    }

    /**
     * Package-private and static, so BaseFragment can build the same dialog without an activity
     * instance.
     */
    static AlertDialog.Builder createDialog(Context context, String message, String confirm, DialogInterface.OnClickListener confirmListener,
                                            String cancel, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Back and outside touches don't close these dialogs; only a button does.
        builder.setCancelable(false);
        // confirm and cancel must not be null, since equals is called on them.
        if (!confirm.equals("")) {
            builder.setPositiveButton(confirm, confirmListener);
        }
        if (!cancel.equals("")) {
            builder.setNegativeButton(cancel, cancelListener);
        }
        return builder;
    }
}
