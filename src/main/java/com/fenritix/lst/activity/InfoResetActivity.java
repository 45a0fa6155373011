package com.fenritix.lst.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.adpater.PhotoAdapter;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.DecreaseUtil;
import com.fenritix.lst.utils.PopSelectUtil;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户认证信息
 */
public class InfoResetActivity extends BaseActivity {
    /**
     * A single client is shared by the photo uploads and the final form submission.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    @Bind(R.id.select_bg)
    LinearLayout selectBg;
    @Bind(R.id.register_info_province)
    TextView selectProvince;
    @Bind(R.id.register_info_city)
    TextView cityProvince;

    @Bind(R.id.photo_list)
    GridView photoGrid;
    @Bind(R.id.register_check_ali)
    RadioButton aliBtn;
    @Bind(R.id.register_check_weixin)
    RadioButton weixinBtn;
    @Bind(R.id.register_name)
    EditText nameEdt;
    @Bind(R.id.register_account)
    EditText accountEdt;
    @Bind(R.id.register_organization)
    EditText organizationEdt;

    private PhotoAdapter mAdapter;
    private List<String> mData = new ArrayList<>();
    /**
     * 4 means the next picked image is appended; 0 to 3 means it replaces that slot. It goes back
     * to 4 after every pick, cancel or failed lookup.
     */
    private int changeNum = 4;
    /**
     * True while a submit may start. btnOnClick clears it, and failed validation, upload or
     * submission sets it back. After a successful submit it stays false because the activity
     * finishes.
     */
    private boolean isUpdata = true;

    private String userId;
    private String payStatus;
    private PopSelectUtil popSelect;
    /**
     * These match msg.what in mHandler. The worker threads post UPDATE_START.
     */
    private final int UPDATE_SUCCESS = 0;
    private final int UPDATE_FAIL = 1;
    private final int UPDATE_START = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_reset);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, "请认证");
        TitleBarUtils.showBackButton(this, true);
        userId = SharePreferenceUtil.getString(this, "user_id");
        popSelect = new PopSelectUtil(this);
        // Starts the grid with only the placeholder, so the user first sees a single add tile.
        mData.add("res:///2130837573");
        mAdapter = new PhotoAdapter(this, mData);
        // The add tile uses request code 19 and the change tile uses 18. onActivityResult treats
        // both codes alike, so the only difference is that the change path sets changeNum first.
        mAdapter.setAddOnItemClickListener(new PhotoAdapter.addOnItemClickListener() {
            @Override
            public void AddOnItemClick(View view, int position) {
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                InfoResetActivity.this.startActivityForResult(intent, 19);
            }
        });
        mAdapter.setChangeOnItemClickListener(new PhotoAdapter.changeOnItemClickListener() {
            @Override
            public void ChangeOnItemClick(View view, int position) {
                changeNum = position;
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                InfoResetActivity.this.startActivityForResult(intent, 18);
            }
        });
        // Hides the keyboard when a field loses focus. OnClick and btnOnClick clear focus from all
        // three fields, which triggers these listeners.
        nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(nameEdt);
                }
            }
        });
        accountEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(accountEdt);
                }
            }
        });
        organizationEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(organizationEdt);
                }
            }
        });
        photoGrid.setAdapter(mAdapter);
    }


    /**
     * A cancelled pick returns null data, which resets changeNum. Without the reset, a later add
     * pick would silently overwrite the slot chosen for replacement.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19 || requestCode == 18) {
            if (data != null) {
                // 得到图片的全路径
                Uri selectedImage = data.getData();
                if (null != selectedImage) {
                    sendPicByUri(selectedImage);
                } else {
                    changeNum = 4;
                }
            } else {
                changeNum = 4;
            }


        }

    }

    /**
     * Turns the picked Uri into a file path by reading MediaStore's DATA column from the first row
     * of a content-resolver query. If the query returns no cursor, the Uri's own path is used as a
     * file path. The path then either replaces slot changeNum or is appended.
     */
    private void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        String url;
        String noPictureMsg = "Can't find pictures";
        // With a null projection every column comes back, and getColumnIndex returns -1 when the
        // DATA column is absent, which the check below treats as no path.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            boolean found = cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();

            // A missing row, column or path, including the literal text "null", returns without
            // touching mData; a pending replace is dropped, so the next pick appends.
            if (picturePath == null || picturePath.equals("null")) {
                changeNum = 4;
                Toast toast = Toast.makeText(this, noPictureMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            url = picturePath;
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                changeNum = 4;
                Toast toast = Toast.makeText(this, noPictureMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            url = file.getAbsolutePath();
        }

        // Appending removes the entry at mAdapter.getCount() - 1 (the trailing placeholder when
        // the adapter's count matches mData), adds the file, and re-adds a placeholder only while
        // fewer than four entries remain. For example, [p1, p2, tile] becomes [p1, p2, p3, tile],
        // and [p1, p2, p3, tile] becomes [p1, p2, p3, p4] with no add tile.
        if (changeNum < 4) {
            mData.set(changeNum, "file:///" + url);
            changeNum = 4;
        } else {
            // One false flag is added per appended photo, so updateSuccess grows with the photo
            // count. Replacing a photo adds no flag.
            updateSuccess.add(false);
            mData.remove(mAdapter.getCount() - 1);
            mData.add("file:///" + url);
            Log.i("NEC", "DecreaseUtil.getSmallBitmap(Url)" + DecreaseUtil.getSmallBitmap(url));
            if (mData.size() < 4){
                mData.add("res:///2130837573");
            }
        }

        mAdapter.notifyDataSetChanged();
    }


    /**
     * Focus is cleared first so any open keyboard closes through the focus listeners. The third
     * argument picks the popup level, 0 for province and 1 for city, and the choice is written
     * into the given TextView.
     */
    @OnClick({R.id.register_info_province, R.id.register_info_city, R.id.root_bg})
    public void OnClick(View view) {
        nameEdt.clearFocus();
        accountEdt.clearFocus();
        organizationEdt.clearFocus();
        switch (view.getId()) {
            case R.id.register_info_province:
                popSelect.showSelectPopupWindow(selectProvince, getString(R.string.pop_select_province), 0);
                break;

            case R.id.register_info_city:
                popSelect.showSelectPopupWindow(cityProvince, getString(R.string.pop_select_city), 1);
                break;
        }
    }


    /**
     * Checks run in this order: region, name, account type, account, organization, four photos.
     * The first failing check shows a toast and sets isUpdata back so the user can try again.
     */
    @OnClick(R.id.register_more_btn)
    public void btnOnClick(){
        nameEdt.clearFocus();
        accountEdt.clearFocus();
        organizationEdt.clearFocus();
        if (isUpdata) {
            isUpdata = false;
            // Both the province id and the city id of the selected region must be non-null;
            // otherwise the else branch asks for a province and city.
            if (popSelect != null && popSelect.getSelectRegionItem().province.id != null && popSelect.getSelectRegionItem().city.id != null) {
                if (TextUtils.isEmpty(nameEdt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.register_name), Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else if (!weixinBtn.isChecked() && !aliBtn.isChecked()) {
                    Toast.makeText(this, "请选择收款账号", Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else if (TextUtils.isEmpty(accountEdt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.register_ali_account), Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else if (TextUtils.isEmpty(organizationEdt.getText().toString())) {
                    Toast.makeText(this, "请输入所在机构单位", Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else if (mData.size() < 4 || (mData.size() == 4 && mData.get(mData.size()-1).startsWith("res:///"))) {
                    Toast.makeText(this, "必须上传4张图片", Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else {
                    errorShow = true;
                    showProgressDialog("上传中,请稍后...", false);
                    // Server paths and upload flags from an earlier attempt are discarded, so the
                    // form goes out once, after this attempt's uploads.
                    updateImg.clear();
                    // Collections.fill keeps the list's size, so each photo index still has a flag
                    // for the handler to set.
                    Collections.fill(updateSuccess, false);
                    for (int i = 0; i < mData.size(); i++) {
                        final int finalI = i;
                        if (errorShow) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = UPDATE_START;
                                    Log.i("NEC finalI", " " + finalI);
                                    Log.i("NEC  msg.arg1", " " + msg.arg1);
                                    // The photo index (always 0 to 3, one digit) is prefixed to
                                    // the string form of getSmallBitmap's result, and the handler
                                    // splits them apart again. For example, index 2 with result
                                    // "/sdcard/a.jpg" gives obj "2/sdcard/a.jpg". msg.arg1 is
                                    // never set, so the log above always prints 0.
                                    msg.obj = finalI + DecreaseUtil.getSmallBitmap(mData.get(finalI).replace("file:///", ""));
                                    if (mHandler != null) {
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            }).start();
                        }
                    }
                }
            } else {
                Toast.makeText(this, "请选择省市", Toast.LENGTH_SHORT).show();
                isUpdata = true;
            }
        }
    }


    /**
     * Stays true through an upload round. The first UPDATE_FAIL sets it false, so later failures
     * in the same round neither toast nor close the dialog again.
     */
    private boolean errorShow = true;
    /**
     * Server paths in the order the uploads finish, which may differ from the photo order.
     */
    private List<String> updateImg = new ArrayList<>();
    /**
     * One flag per photo, indexed by its position in mData.
     */
    private List<Boolean> updateSuccess = new ArrayList<>();
    /**
     * The Handler is created while the activity is being constructed, so it runs on the main
     * thread's Looper. That makes it safe for the upload callbacks below to update views and
     * mData.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case UPDATE_SUCCESS:
                    // The account text goes to the WeChat name when that button is checked,
                    // otherwise to the Alipay name; the other name stays empty.
                    String aliName = "";
                    String weixinName = "";
                    if (weixinBtn.isChecked()){
                        weixinName = accountEdt.getText().toString();
                    }else {
                        aliName = accountEdt.getText().toString();
                    }
                    UserApi.setUserInfo(mClient, new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                            Log.i("nec", "onSuccess");
                            closeProgressDialog();
                            Toast.makeText(InfoResetActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("nec", "onFailure");
                            // Submission failed, so isUpdata is set back to allow a retry.
                            // Response.isAccesstokenError then gets the failure details.
                            isUpdata = true;
                            closeProgressDialog();
                            Response.isAccesstokenError(InfoResetActivity.this, superresult, error);
                        }
                    }, popSelect.getSelectRegionItem(), nameEdt.getText().toString(), aliName, weixinName, organizationEdt.getText().toString(), updateImg, userId);
                    break;

                case UPDATE_FAIL:
                    if (errorShow) {
                        errorShow = false;
                        closeProgressDialog();
                        Toast.makeText(InfoResetActivity.this, "图片过大,上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case UPDATE_START:
                    // The first character is the photo index and the rest is the data handed to
                    // uploadFile, as packed by the worker thread.
                    final int theNum = Integer.valueOf(msg.obj.toString().substring(0, 1));
                    String data = msg.obj.toString().substring(1);
                    // 上传服务器
                    DocumentApi.uploadFile(mClient, new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                            Log.i("NEC update", mData.size() + "success" + theNum);
                            // The "filePath" value from the response object is collected for the
                            // final form submission.
                            updateImg.add(((com.alibaba.fastjson.JSONObject)data).getString("filePath"));
                            updateSuccess.set(theNum, true);
                            boolean isUpdate = true;
                            // For example, with four photos the flags read [T, T, F, T] after
                            // three uploads succeed. The fourth success makes them all true and
                            // sends a single UPDATE_SUCCESS.
                            for (boolean isSuccess :  updateSuccess) {
                                if (!isSuccess){
                                    isUpdate = false;
                                    break;
                                }
                            }
                            if (isUpdate){
                                Message msg = new Message();
                                msg.what = UPDATE_SUCCESS;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("NEC update", "fail" + error.getMessage());
                            // A failed upload allows a retry and posts UPDATE_FAIL; the handler
                            // shows its error only if errorShow is still true.
                            isUpdata = true;
                            Message msg = new Message();
                            msg.what = UPDATE_FAIL;
                            mHandler.sendMessage(msg);
                        }
                    }, data, "2");
                    break;
            }
        }
    };
}
