package com.fenritix.lst.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * 版本更新: asks whether to update; on yes downloads the package from the download URL into the
 * cache folder with a progress dialog, then hands it to the package installer.
 */
public class UpdateManager {

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final String APK_NAME = "lst_update.apk";

    private Context mContext;
    private String mDownloadUrl;
    private ProgressDialog mDownloadDialog;
    private RequestHandle mRequestHandle;
    private boolean mCancelUpdate = false;

    public UpdateManager(Context context, String downloadUrl) {
        this.mContext = context;
        this.mDownloadUrl = downloadUrl;
    }

    /**
     * The update notice. "立即更新" starts the download, "以后再说" only closes it.
     */
    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("软件更新");
        builder.setMessage("检测到新版本,是否立即更新?");
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the download progress in percent; "取消" stops the download and deletes the part
     * already written.
     */
    private void showDownloadDialog() {
        mCancelUpdate = false;
        mDownloadDialog = new ProgressDialog(mContext);
        mDownloadDialog.setTitle("正在更新");
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadDialog.setMax(100);
        mDownloadDialog.setProgress(0);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCancelUpdate = true;
                dialog.dismiss();
                if (mRequestHandle != null) {
                    mRequestHandle.cancel(true);
                }
            }
        });
        mDownloadDialog.show();
        downloadApk();
    }

    /**
     * Downloads into the external cache folder, or the internal one when there is no external
     * storage; an earlier package file of the same name is replaced.
     */
    private void downloadApk() {
        File dir = mContext.getExternalCacheDir();
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        final File apkFile = new File(dir, APK_NAME);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.setEnableRedirects(true, true, true);
        mRequestHandle = client.get(mDownloadUrl, new FileAsyncHttpResponseHandler(apkFile) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (mDownloadDialog == null || mCancelUpdate) {
                    return;
                }
                if (totalSize > 0) {
                    mDownloadDialog.setIndeterminate(false);
                    mDownloadDialog.setProgress((int) (bytesWritten * 100 / totalSize));
                } else {
                    // The server sent no length: the bar only shows that something is happening.
                    mDownloadDialog.setIndeterminate(true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (mCancelUpdate) {
                    file.delete();
                    return;
                }
                dismissDownloadDialog();
                installApk(file);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Log.i("NEC update", "fail " + statusCode + " " + (throwable == null ? "" : throwable.getMessage()));
                if (file != null) {
                    file.delete();
                }
                if (mCancelUpdate) {
                    return;
                }
                dismissDownloadDialog();
                Toast.makeText(mContext, "下载失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissDownloadDialog() {
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }
    }

    /**
     * Opens the package installer on the downloaded file. From Android 7 the file is shared through
     * the app's FileProvider (authority package name + ".fileprovider"); before that as a file URI.
     */
    private void installApk(File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            } catch (IllegalArgumentException e) {
                Log.i("NEC update", "no file provider " + e.getMessage());
                Toast.makeText(mContext, "无法打开安装程序", Toast.LENGTH_SHORT).show();
                return;
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_TYPE);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
