/*
 * Base tab page with the same progress dialog, keyboard and titled message dialog helpers as
 * BaseActivity, reached through the host activity. The progress dialog is made once, on the
 * activity current at the first call, and reused after that; message dialogs go through
 * BaseActivity.createDialog, so labels follow the same rules.
 */
package com.fenritix.lst.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fenritix.lst.R;
import com.fenritix.lst.utils.MessageUtils;

/**
 * Common tab page: progress dialog, message dialog and the soft keyboard.
 */
public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            // getActivity() is null before attach and after detach, so these helpers need the
            // fragment attached.
            progressDialog = MessageUtils.getProgressDialog(getActivity(), msg);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * An empty label leaves that button out.
     */
    public void showDialog(Context context, String message, String confirm, DialogInterface.OnClickListener confirmListener,
                           String cancel, DialogInterface.OnClickListener cancelListener) {
        // Titled with R.string.promapt like BaseActivity.showDialog; no title-less variant is
        // offered here.
        BaseActivity.createDialog(context, message, confirm, confirmListener, cancel, cancelListener)
                .setTitle(context.getString(R.string.promapt)).show();
    }
}
