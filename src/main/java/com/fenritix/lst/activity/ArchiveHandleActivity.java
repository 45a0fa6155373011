/*
 * Shows one archive order fetched by documentId, lets the user add or replace photos, and submits
 * courier details plus uploaded image paths back to the server. onCreate loads the order into the
 * views and into mData, the list the photo grid adapter renders. The picker result, through
 * onActivityResult and sendPicByUri, edits mData and the parallel updateSuccess flags. Submitting
 * runs handleOnClick, then update, which compresses each local file on a worker thread and hands
 * it to mHandler. mHandler uploads each file, and once no flag is still pending it posts the order
 * update.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.adpater.PhotoAdapter;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.DecreaseUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.fenritix.lst.views.GridViewForScrollView;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArchiveHandleActivity extends BaseActivity{
    private PhotoAdapter mAdapter;
    /**
     * True when the order needs a paper delivery; courier company and tracking number must then be
     * filled before submitting. It is set from resultType in onCreate.
     */
    private boolean isInput = true;
    private AsyncHttpClient mClient = new AsyncHttpClient();
    private List<String> mData = new ArrayList<>();
    private List<String> updateImg = new ArrayList<>();
    private List<String> fileList = new ArrayList<>();
    /**
     * 9 means the next picked image is appended. A value below 9 is the grid position to replace;
     * the change listener sets it, and it is reset to 9 after use or when the picker returns
     * nothing.
     */
    private int changeNum = 9;
    private String documentId;
    /**
     * Guards against overlapping submissions. It is cleared when a submission starts and set again
     * on a validation miss or on any upload or update failure. It stays cleared on success because
     * the activity finishes.
     */
    private boolean isUpdata = true;
    /**
     * Message what codes for mHandler: UPDATE_START carries one image to upload, UPDATE_SUCCESS
     * sends the order update, and UPDATE_FAIL reports a failed upload.
     */
    private final int UPDATE_SUCCESS = 0;
    private final int UPDATE_FAIL = 1;
    private final int UPDATE_START = 2;
    /**
     * Lets only the first failure of a submission show a message, since several uploads can fail;
     * update resets it.
     */
    private boolean errorShow = true;
    /**
     * One flag per image entry of mData, at the same index: "0" came from the server, "1" waits
     * for upload, and "2" was uploaded in this submission.
     */
    private List<String> updateSuccess = new ArrayList<>();

    @Bind(R.id.photo_list)
    GridViewForScrollView photoGrid;

    @Bind(R.id.archive_type)
    TextView typeText;//资质种类
    @Bind(R.id.archive_money)
    TextView moneyText;
    @Bind(R.id.archive_time)
    TextView timeText;
    @Bind(R.id.archive_region)
    TextView regionText;//申请地区
    @Bind(R.id.archive_content)
    TextView contentText;//简介
    @Bind(R.id.archive_format)
    TextView formatText;//提交方式
    @Bind(R.id.archive_address)
    TextView addressText;//地址
    @Bind(R.id.archive_tel)
    TextView telText;//电话
    @Bind(R.id.archive_name)
    TextView nameText;//联系人
    @Bind(R.id.archive_company_input)
    EditText companyEdt;//快递公司
    @Bind(R.id.archive_num_input)
    EditText postEdt;//快递单号
    @Bind(R.id.archive_input_bg)
    LinearLayout inputBg;//快递背景
    @Bind(R.id.img_upload_bg)
    LinearLayout imgBg;//图片上传背景
    @Bind(R.id.title)
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_handle);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.archive_detail));
        TitleBarUtils.showBackButton(this, true);
        showProgressDialog(getString(R.string.please_wait),false);
        documentId = getIntent().getStringExtra("documentId");
        // The callback uses mAdapter, which is created a few lines below, so it depends on the
        // response arriving after onCreate has returned.
        DocumentApi.getOrderInfo(mClient, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                Log.i("NEC", "onSuccess");
                JSONObject theBack = ((JSONObject) data).getJSONObject("document");
                typeText.setText(theBack.getString("documentType"));
                moneyText.setText(theBack.getString("sendPrice"));
                timeText.setText(theBack.getString("acceptTime"));
                // The region text is the three ids joined with no separator.
                regionText.setText(theBack.getString("provinceId")+theBack.getString("cityId")+theBack.getString("countyId"));
                contentText.setText(theBack.getString("content"));
                // resultType chooses the delivery form. "0" means electronic only: it hides the
                // courier inputs and drops their requirement. "1" means paper only and hides the
                // photo area. Any other value keeps both areas and requires courier details.
                if (theBack.getString("resultType").equals("0")){
                    formatText.setText("电子");
                    isInput = false;
                    inputBg.setVisibility(View.GONE);
                }else if (theBack.getString("resultType").equals("1")){
                    formatText.setText("纸质");
                    imgBg.setVisibility(View.GONE);
                    isInput = true;
                }else{
                    formatText.setText("电子 纸质");
                    isInput = true;
                }
                addressText.setText(theBack.getString("mailAddress"));
                telText.setText(theBack.getString("contactTel"));

                if (TextUtils.isEmpty(theBack.getString("contactPerson"))) {
                    nameText.setText("--");
                }else{
                    nameText.setText(theBack.getString("contactPerson"));
                }

                if (!TextUtils.isEmpty(theBack.getString("postCompany"))) {
                    companyEdt.setText(theBack.getString("postCompany"));
                }
                if (!TextUtils.isEmpty(theBack.getString("postId"))) {
                    postEdt.setText(theBack.getString("postId"));
                }

                if (theBack.getString("urgentFlag").equals("1")){
                    titleText.setText(getString(R.string.archive_detail)+"(加急)");
                }

                JSONArray imgList = ((JSONObject) data).getJSONArray("listFileUrl");
                if (imgList.size()> 0){
                    mData.clear();
                    for (int i = 0; i < imgList.size(); i++) {
                        if (!TextUtils.isEmpty(imgList.get(i).toString())) {
                            mData.add(imgList.get(i).toString());
                            updateSuccess.add("0");
                        }
                    }
                    if (mData.size() < 9) {
                        mData.add("res:///2130837573");
                    }
                }

                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeProgressDialog();
                Response.isAccesstokenError(ArchiveHandleActivity.this, superresult, error,true);
            }
        }, documentId);
        mData.add("res:///2130837573");
        mAdapter = new PhotoAdapter(this,mData);
        // Adding a new image uses request code 19. Below KitKat the picker is ACTION_GET_CONTENT
        // with an image type; otherwise it is ACTION_PICK on external image media.
        mAdapter.setAddOnItemClickListener(new PhotoAdapter.addOnItemClickListener() {
            @Override
            public void AddOnItemClick(View v, int position) {
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 19);
            }
        });
        // Replacing uses request code 18 and records the tapped position in changeNum, so
        // sendPicByUri overwrites that slot instead of appending.
        mAdapter.setChangeOnItemClickListener(new PhotoAdapter.changeOnItemClickListener() {
            @Override
            public void ChangeOnItemClick(View v, int position) {
                changeNum = position;
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 18);
            }
        });
        photoGrid.setAdapter(mAdapter);
    }

    @OnClick(R.id.archive_handle_btn)
    public void handleOnClick() {
        // Validation runs after the dialog is shown, so a missing courier field closes the dialog
        // again and restores isUpdata before returning.
        if (isUpdata) {
            isUpdata = false;
            // update and the handler rebuild both lists on every attempt; clearing them here keeps
            // fileList aligned with mData.
            updateImg.clear();
            fileList.clear();
            showProgressDialog("上传中,请稍后...", false);
            if (isInput && (TextUtils.isEmpty(companyEdt.getText().toString()) ||
                    TextUtils.isEmpty(postEdt.getText().toString()))) {
                closeProgressDialog();
                isUpdata = true;
                Toast.makeText(this, "请输入物流公司以及物流编号", Toast.LENGTH_SHORT).show();
            } else {
                update();
            }
        }
    }

    public void update(){
        errorShow = true;
        boolean isImgUpdate = false;
        for (String url : mData) {
            if (!url.startsWith("res:///")) {
                fileList.add("");
                if (!isImgUpdate && url.startsWith("file:///")) {
                    isImgUpdate = true;
                }
            }
        }
        if (isImgUpdate) {
            for (int i = 0; i < mData.size(); i++) {
                final int finalI = i;
                // errorShow stays true for this whole loop: it was just reset, and the handler
                // runs on the same thread, so it cannot change the value until update returns.
                if (errorShow && !mData.get(i).startsWith("res:///") && mData.get(i).startsWith("file:///")) {
                    // Every local file is uploaded again, so its flag waits for this upload.
                    updateSuccess.set(i, "1");
                    // Compression runs off the main thread, and the result comes back through
                    // mHandler, so uploads and list changes happen on the main thread.
                    // UPDATE_START reads back exactly one character as the index, so the index
                    // must be a single digit.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = UPDATE_START;
                            Log.i("NEC finalI", " " + finalI);
                            Log.i("NEC  msg.arg1", " " + msg.arg1);
                            // first character carries the list index, the rest is the compressed image data
                            msg.obj = finalI + DecreaseUtil.getSmallBitmap(mData.get(finalI).replace("file:///",""));
                            if (mHandler != null) {
                                mHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                }
            }
        } else {
            Message msg = new Message();
            msg.what = UPDATE_SUCCESS;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so every message, including
     * those sent by the compression threads, is handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SUCCESS:
                    // updateImg takes the next uploaded path for each local file and an empty
                    // string for each remote entry; updateOrder itself is given fileList.
                    int posion = 0;
                    for (int i = 0; i < mData.size(); i++) {
                        if (!mData.get(i).startsWith("res:///") && fileList.size() > 0) {
                            if (mData.get(i).startsWith("file:///")) {
                                updateImg.add(fileList.get(posion));
                                posion++;
                            } else {
                                updateImg.add("");
                            }
                        }
                    }
                    // Sends the tracking number, courier company and fileList for this documentId.
                    // Success closes the activity; failure reopens submission and shows at most
                    // one error.
                    DocumentApi.updateOrder(mClient, new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                            Log.i("NEC updateOrder", "success");
                            closeProgressDialog();
                            finish();
                        }

                        @Override
                        public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("NEC updateOrder", "fail");
                            closeProgressDialog();
                            if (errorShow) {
                                errorShow = false;
                                isUpdata = true;
                                Response.isAccesstokenError(ArchiveHandleActivity.this, superresult, error);
                            }
                        }
                    }, documentId, postEdt.getText().toString(), companyEdt.getText().toString(),fileList);
                    break;
                case UPDATE_FAIL:
                    // Several uploads may fail in one submission, and errorShow keeps this to a
                    // single toast and dialog close. The failing upload callback has already reset
                    // isUpdata.
                    if (errorShow) {
                        errorShow = false;
                        closeProgressDialog();
                        Toast.makeText(ArchiveHandleActivity.this, "图片过大,上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UPDATE_START:
                    // obj is the index digit followed by the compressed image text. Example: "3"
                    // followed by the data uploads the image and later fills fileList slot 3 and
                    // updateSuccess slot 3.
                    String data = msg.obj.toString().substring(1);
                    final int theNum = Integer.valueOf(msg.obj.toString().substring(0,1));
                    DocumentApi.uploadFile(mClient, new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                            Log.i("NEC update", "success" + theNum);
                            Log.i("NEC updateImg", " item= " + fileList.get(theNum)+" size"+fileList.size());
                            // The returned path fills the slot that update reserved, and the flag
                            // moves from "1" to "2".
                            fileList.set(theNum, ((JSONObject) data).getString("filePath"));
                            Log.i("NEC updateImg", " item= " + fileList.get(theNum)+" size"+fileList.size());
                            updateSuccess.set(theNum,"2");
                            // Only the upload that finds no "1" left fires the order update. With
                            // two uploads, the first to finish waits and the second sends
                            // UPDATE_SUCCESS.
                            boolean isUpdate = true;
                            for (String num : updateSuccess) {
                                Log.i("NEC UPDATE_START", "theNum="+theNum+"updateSuccess size" + updateSuccess.size()+" num="+num);
                                if (num.equals("1")) {
                                    isUpdate = false;
                                    break;
                                }
                            }
                            if (isUpdate) {
                                Message msg = new Message();
                                msg.what = UPDATE_SUCCESS;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("NEC update", "fail" + error.getMessage());
                            // Resetting isUpdata lets the user resubmit. The next attempt uploads
                            // every local file again, because update sets each of their flags back
                            // to "1".
                            isUpdata = true;
                            Message msg = new Message();
                            msg.what = UPDATE_FAIL;
                            mHandler.sendMessage(msg);
                        }
                    }, data, "1");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 19 (add) and 18 (replace) share one path, and resultCode is not checked. A missing
        // intent or URI resets changeNum, so a stale replace position is not used for the next
        // pick.
        if (requestCode == 19 || requestCode == 18) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendPicByUri(selectedImage);
                } else {
                    changeNum = 9;
                }
            } else {
                changeNum = 9;
            }
        }
    }

    /**
     * Resolves the picked URI to a file path. It reads the media DATA column when the resolver
     * returns a cursor, and otherwise treats the URI path as a file path. Any failure shows a
     * centered toast and leaves mData unchanged.
     */
    private void sendPicByUri(Uri selectedImage) {
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        String notFound = "Can't find pictures";
        String path;
        if (cursor != null) {
            boolean found = cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            // A missing row or DATA column counts as no path. Some providers return the literal
            // text "null" instead of a null value.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, notFound, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            path = picturePath;
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, notFound, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            path = file.getAbsolutePath();
        }
        Log.i("NEC", " changeNum= " + changeNum);
        if (changeNum < 9) {
            updateSuccess.set(changeNum,"1");
            mData.set(changeNum, "file:///"+path);
            changeNum = 9;
        } else {
            updateSuccess.add("1");
            mData.remove(mAdapter.getCount() - 1);
            mData.add("file:///"+path);
            if (mData.size() < 9) {
                mData.add("res:///2130837573");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fileList.clear();
    }
}
