package com.fenritix.lst.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenritix.lst.R;
import com.fenritix.lst.activity.SearchPayActivity;
import com.fenritix.lst.adpater.DialogPayAdapter;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.manager.LstLinearLayoutManager;
import com.fenritix.lst.model.SearchPriceModel;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 应用工具: phone and version checks, the launcher icon file, and the app's small dialogs.
 */
public class AppUtil {

    /**
     * Mainland mobile numbers: 11 digits, starting with 1 and then 3 to 9.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True when mobiles is NOT a valid mainland mobile number (null, empty, wrong length or
     * prefix); every caller reads true as "wrong format". "13812345678" gives false, "12345" true.
     */
    public static boolean isMobile(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return true;
        }
        return !MOBILE_PATTERN.matcher(mobiles).matches();
    }

    /**
     * True when the server's dotted version is newer than the installed one. Parts are compared
     * as numbers from the left and a missing part counts as 0: "1.10" is newer than "1.9", "1.2"
     * is the same as "1.2.0". An empty server version never asks for an update.
     */
    public static boolean isUpdate(String serverVersion, String installedVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(installedVersion)) {
            return true;
        }
        String[] server = serverVersion.trim().split("\\.");
        String[] installed = installedVersion.trim().split("\\.");
        int length = Math.max(server.length, installed.length);
        for (int i = 0; i < length; i++) {
            long serverPart = versionPart(server, i);
            long installedPart = versionPart(installed, i);
            if (serverPart > installedPart) {
                return true;
            }
            if (serverPart < installedPart) {
                return false;
            }
        }
        return false;
    }

    /**
     * The number in one version part, letters dropped ("v2" is 2); missing or unreadable is 0.
     */
    private static long versionPart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Saves bitmap as PNG to the root of the external storage under bitName + ".png" ("icon" gives
     * /sdcard/icon.png, the image the share screen sends). An existing file is overwritten.
     */
    public static void saveMyBitmap(String bitName, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("bitmap is null");
        }
        File file = new File(Environment.getExternalStorageDirectory(), bitName + ".png");
        file.createNewFile();
        FileOutputStream fOut = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } finally {
            fOut.close();
        }
    }

    /**
     * Confirmation dialog with a title, a message, a "取消" button that only closes it, and a
     * confirm button labelled confirmText. The confirm button calls listener with the dialog and
     * BUTTON_POSITIVE and leaves closing the dialog to the listener.
     */
    public static void showCleanDialog(Context context, String title, String message, String confirmText,
                                       final DialogInterface.OnClickListener listener) {
        final Dialog dialog = createDialog(context, R.layout.dialog_clean);
        ((TextView) dialog.findViewById(R.id.dialog_clean_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_clean_message)).setText(message);
        TextView confirmBtn = (TextView) dialog.findViewById(R.id.dialog_clean_confirm);
        confirmBtn.setText(confirmText);
        dialog.findViewById(R.id.dialog_clean_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Success notice with one "确定" button. type 0: a document request was submitted; type 1: the
     * other side was urged to hurry.
     */
    public static void showSuccessDialog(Context context, int type) {
        final Dialog dialog = createDialog(context, R.layout.dialog_success);
        TextView titleText = (TextView) dialog.findViewById(R.id.dialog_success_title);
        TextView messageText = (TextView) dialog.findViewById(R.id.dialog_success_message);
        if (type == 0) {
            titleText.setText("提交成功");
            messageText.setText("您的需求已提交,请耐心等待接单");
        } else {
            titleText.setText("催单成功");
            messageText.setText("已提醒接单人尽快处理");
        }
        dialog.findViewById(R.id.dialog_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Notice shown when the urgent choice changes. type 0: urgent was chosen; type 1: not urgent.
     */
    public static void showUrgentDialog(Context context, int type) {
        final Dialog dialog = createDialog(context, R.layout.dialog_urgent);
        TextView titleText = (TextView) dialog.findViewById(R.id.dialog_urgent_title);
        TextView messageText = (TextView) dialog.findViewById(R.id.dialog_urgent_message);
        if (type == 0) {
            titleText.setText("加急");
            messageText.setText("您选择了加急,该需求将优先处理");
        } else {
            titleText.setText("不加急");
            messageText.setText("您选择了不加急,该需求将按正常顺序处理");
        }
        dialog.findViewById(R.id.dialog_urgent_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks for a refund reason for documentId and sends it with cancelOrder. An empty reason only
     * shows a toast. On success the screen closes with result 20 and an Intent, which makes the
     * received list reload; on failure the usual error dialog shows and the refund dialog stays.
     */
    public static void showRefundDialog(final Activity activity, final String documentId) {
        final Dialog dialog = createDialog(activity, R.layout.dialog_refund);
        final EditText reasonEdt = (EditText) dialog.findViewById(R.id.dialog_refund_reason);
        dialog.findViewById(R.id.dialog_refund_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_refund_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonEdt.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(activity, "请输入退款原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                final ProgressDialog progressDialog = MessageUtils.getProgressDialog(activity, activity.getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
                DocumentApi.cancelOrder(new AsyncHttpClient(), new LstAsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                        progressDialog.dismiss();
                        dialog.dismiss();
                        Toast.makeText(activity, "退款申请已提交", Toast.LENGTH_SHORT).show();
                        activity.setResult(20, new Intent());
                        activity.finish();
                    }

                    @Override
                    public void onFailure(boolean superResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        progressDialog.dismiss();
                        Response.isAccesstokenError(activity, superResult, error);
                    }
                }, documentId, reason);
            }
        });
        dialog.show();
    }

    /**
     * Lists the price options to buy more search times; a row's pay button opens SearchPayActivity
     * with that option's id, price (value1) and name, and closes the dialog. "取消" only closes it.
     */
    public static void showPayDialog(final Activity activity, final List<SearchPriceModel> data) {
        final Dialog dialog = createDialog(activity, R.layout.dialog_pay);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.dialog_pay_list);
        recyclerView.setLayoutManager(new LstLinearLayoutManager(activity));
        DialogPayAdapter adapter = new DialogPayAdapter(activity, data);
        adapter.setItemOnClick(new DialogPayAdapter.ItemOnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                SearchPriceModel item = data.get(position);
                Intent intent = new Intent(activity, SearchPayActivity.class);
                intent.putExtra("pay_id", item.id);
                intent.putExtra("pay_price", item.value1);
                intent.putExtra("pay_name", item.name);
                dialog.dismiss();
                activity.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.findViewById(R.id.dialog_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A title-less dialog (Dialog_Fullscreen: clear window background, dimmed behind) showing
     * layoutId, 80% of the screen wide.
     */
    private static Dialog createDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
