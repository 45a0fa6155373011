/*
 * Collects a user's extra registration details (region, name, payout account, organization and
 * four photos) and submits them. Photos are chosen through the system picker and kept as file URIs
 * in mData, which backs the photo grid. Submitting runs validation, then encodes each photo on its
 * own background thread and posts it to mHandler. On the main thread mHandler uploads each image,
 * records the returned server path in updateImg and a flag in updateSuccess, and once every flag
 * is true sends the profile with those paths. isUpdata blocks a second submit while one is running
 * and is set back to true on each failure.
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

import com.alibaba.fastjson.JSONObject;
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
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegisterMoreActivity extends BaseActivity {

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
    private PopSelectUtil popSelect;
    private AsyncHttpClient mClient = new AsyncHttpClient();
    private List<String> mData = new ArrayList<>();
    private PhotoAdapter mAdapter;
    /**
     * Grid position whose photo the next pick replaces; 4 means no replacement is pending, so the
     * next pick is appended. It is reset to 4 after a replacement and whenever a pick returns no
     * image.
     */
    private int changeNum = 4;
    private String userId;
    private String payStatus;
    /**
     * True when a submit may start; btnOnClick clears it on entry, and each validation or network
     * failure sets it back.
     */
    private boolean isUpdata = true;
    private final int UPDATE_SUCCESS = 0;
    private final int UPDATE_FAIL = 1;
    private final int UPDATE_START = 2;
    /**
     * Lets only the first image-upload failure of a submit attempt close the dialog and show the
     * error toast.
     */
    private boolean errorShow = true;
    /**
     * Server file paths returned by the image uploads, in the order the uploads finish, not in
     * grid order.
     */
    private List<String> updateImg = new ArrayList<>();
    /**
     * One flag per photo appended to the grid, set true by index as that photo's upload succeeds;
     * the profile is sent only when all are true.
     */
    private List<Boolean> updateSuccess = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_more);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        userId = getIntent().getStringExtra("user_id");
        popSelect = new PopSelectUtil(this);
        mData.add("res:///2130837573");
        mAdapter = new PhotoAdapter(this, mData);
        // Adding a photo uses request code 19 and leaves changeNum at 4, so sendPicByUri appends.
        mAdapter.setAddOnItemClickListener(new PhotoAdapter.addOnItemClickListener() {
            @Override
            public void AddOnItemClick(View v, int position) {
                Intent intent;
                // Below KitKat the generic content chooser filtered to images is used; from KitKat
                // on, the picker targets MediaStore external images directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                startActivityForResult(intent, 19);
            }
        });

        mAdapter.setChangeOnItemClickListener(new PhotoAdapter.changeOnItemClickListener() {
            @Override
            public void ChangeOnItemClick(View v, int position) {
                // Remembering the tapped position makes the result of request code 18 overwrite
                // that grid entry instead of appending.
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
        // Leaving any of the three text fields hides the soft keyboard; OnClick and btnOnClick
        // clear focus from all three to trigger this.
        nameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(nameEdt);
                }
            }
        });
        accountEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(accountEdt);
                }
            }
        });
        organizationEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(organizationEdt);
                }
            }
        });
        photoGrid.setAdapter(mAdapter);
    }

    /**
     * 监听选择的图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picker request codes share one path; whether the image is appended or replaces an
        // entry depends on changeNum, not on the code.
        if (requestCode == 19 || requestCode == 18) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendPicByUri(selectedImage);
                } else {
                    // Resetting changeNum on an empty pick keeps a stale position from making a
                    // later add overwrite a photo.
                    changeNum = 4;
                }
            } else {
                changeNum = 4;
            }
        }
    }

    private void sendPicByUri(Uri selectedImage) {
        // The URI is resolved to a file path through the content resolver's DATA column; when no
        // cursor comes back, the URI's own path is used if that file exists.
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        String url;
        String notFoundMsg = "Can't find pictures";
        if (cursor != null) {
            boolean found = cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            // A missing row or DATA column, a null value and the literal text "null" all count as
            // not found.
            if (picturePath != null && !picturePath.equals("null")) {
                url = picturePath;
            } else {
                Toast toast = Toast.makeText(this, notFoundMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        } else {
            File file = new File(selectedImage.getPath());
            if (file.exists()) {
                url = file.getAbsolutePath();
            } else {
                Toast toast = Toast.makeText(this, notFoundMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }
        // A pending replacement overwrites the chosen entry in place, so neither the list size nor
        // updateSuccess changes.
        if (changeNum < 4) {
            mData.set(changeNum, "file:///" + url);
            changeNum = 4;
        } else {
            updateSuccess.add(false);
            mData.remove(mAdapter.getCount() - 1);
            mData.add("file:///" + url);
            Log.i("NEC", "DecreaseUtil.getSmallBitmap(Url)" + DecreaseUtil.getSmallBitmap(url));
            if (mData.size() < 4) {
                mData.add("res:///2130837573");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.info_skip, R.id.register_info_province, R.id.register_info_city, R.id.register_more_all_bg, R.id.to_login})
    public void OnClick(View view) {
        // Clearing focus from the text fields hides the keyboard through their focus listeners; a
        // tap on register_more_all_bg matches no case, so this is all it does.
        nameEdt.clearFocus();
        accountEdt.clearFocus();
        organizationEdt.clearFocus();
        switch (view.getId()) {
            case R.id.register_info_province:
                // Both pickers call the static PopSelectUtil method with the target TextView, a
                // title and 0 or 1. btnOnClick later reads the chosen region from
                // popSelect.getSelectRegionItem().
                PopSelectUtil.showSelectPopupWindow(selectProvince, getString(R.string.pop_select_province), 0);
                break;
            case R.id.register_info_city:
                PopSelectUtil.showSelectPopupWindow(cityProvince, getString(R.string.pop_select_city), 1);
                break;
            case R.id.info_skip:
                finish();
                break;
            case R.id.to_login:
                // finish() follows startActivity, so login replaces this screen rather than
                // stacking on top of it.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @OnClick(R.id.register_more_btn)
    public void btnOnClick() {
        nameEdt.clearFocus();
        accountEdt.clearFocus();
        organizationEdt.clearFocus();
        // isUpdata is cleared before validating, so a second tap during an upload does nothing;
        // each rejected check below sets it back to true so the user can retry.
        if (isUpdata) {
            isUpdata = false;
            // Checks run in order: region, name, payout type, account, organization, photos. Only
            // the first failing check shows a toast.
            if (popSelect != null && popSelect.getSelectRegionItem().province.id != null && popSelect.getSelectRegionItem().city.id != null) {
                if (TextUtils.isEmpty(nameEdt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.register_name), Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else if (!(weixinBtn.isChecked() || aliBtn.isChecked())) {
                    Toast.makeText(this, "请选择收款账号", Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else if (TextUtils.isEmpty(accountEdt.getText().toString())) {
                    Toast.makeText(this, getString(R.string.register_ali_account), Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else if (TextUtils.isEmpty(organizationEdt.getText().toString())) {
                    Toast.makeText(this, "请输入所在机构单位", Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else if (mData.size() < 4 || (mData.size() == 4 && mData.get(mData.size() - 1).startsWith("res:///"))) {
                    Toast.makeText(this, "必须上传4张图片", Toast.LENGTH_SHORT).show();
                    isUpdata = true;
                } else {
                    // errorShow is re-armed so that this attempt's first upload failure is
                    // reported once.
                    errorShow = true;
                    showProgressDialog("上传中,请稍后...", false);
                    // Old server paths and upload flags are dropped so a retry does not send
                    // duplicates, and the profile goes out once, after this attempt's uploads.
                    updateImg.clear();
                    Collections.fill(updateSuccess, false);
                    for (int i = 0; i < mData.size(); i++) {
                        final int finalI = i;
                        if (errorShow) {
                            new Thread(new Runnable() {
                                public void run() {
                                    Message msg = new Message();
                                    msg.what = UPDATE_START;
                                    Log.i("NEC finalI", " " + finalI);
                                    Log.i("NEC  msg.arg1", " " + msg.arg1);
                                    // The index is written as text in front of the encoded data so
                                    // UPDATE_START can split them again. With at most four entries
                                    // the index is always one digit; for example, index 2 gives
                                    // "2" followed by the data.
                                    msg.obj = finalI + DecreaseUtil.getSmallBitmap(mData.get(finalI).replace("file:///", ""));
                                    if (mHandler != null)
                                        mHandler.sendMessage(msg);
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
     * Created with the activity on the main thread, it runs the upload sequence there:
     * UPDATE_START uploads one image, a success posts UPDATE_SUCCESS once no flag is false, and
     * any upload failure posts UPDATE_FAIL.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SUCCESS:
                    String aliName = "";
                    String weixinName = "";
                    // The single account field is sent in the weixin slot when weixinBtn is
                    // checked and in the ali slot otherwise; the other slot goes as an empty
                    // string.
                    if (weixinBtn.isChecked()) {
                        weixinName = accountEdt.getText().toString();
                    } else {
                        aliName = accountEdt.getText().toString();
                    }
                    // updateImg is sent in upload-completion order, and the region comes from
                    // popSelect's current selection.
                    UserApi.setUserInfo(mClient, new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                            Log.i("nec", "onSuccess");
                            closeProgressDialog();
                            Toast.makeText(RegisterMoreActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("nec", "onFailure");
                            // A failed profile save re-enables submit and passes the error to
                            // Response.isAccesstokenError.
                            isUpdata = true;
                            closeProgressDialog();
                            Response.isAccesstokenError(RegisterMoreActivity.this, superresult, error);
                        }
                    }, popSelect.getSelectRegionItem(), nameEdt.getText().toString(), aliName, weixinName, organizationEdt.getText().toString(), updateImg, userId);
                    break;
                case UPDATE_FAIL:
                    // Several uploads can fail in one attempt; errorShow lets only the first close
                    // the dialog and show the toast. isUpdata was already set back in that
                    // upload's onFailure.
                    if (errorShow) {
                        errorShow = false;
                        closeProgressDialog();
                        Toast.makeText(RegisterMoreActivity.this, "图片过大,上传失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UPDATE_START:
                    // msg.obj is the image index (one digit) followed by the encoded image data
                    final String data = msg.obj.toString().substring(1);
                    // Example: obj "3xyz" gives theNum 3 and data "xyz"; the first character is
                    // the grid index written in btnOnClick.
                    final int theNum = Integer.valueOf(msg.obj.toString().substring(0, 1));
                    DocumentApi.uploadFile(mClient, new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response,
                                              Object data) {
                            Log.i("NEC update", mData.size() + "success" + theNum);
                            JSONObject resultJSON = (JSONObject) data;
                            // The server path is recorded before the completion check, so by the
                            // time the last flag is set, updateImg holds the paths of all
                            // successful uploads.
                            updateImg.add(resultJSON.getString("filePath"));
                            updateSuccess.set(theNum, true);
                            boolean isUpdate = true;
                            // UPDATE_SUCCESS is posted only when this success leaves no false flag
                            // in updateSuccess.
                            for (boolean isSuccess : updateSuccess) {
                                if (!isSuccess) {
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
                        public void onFailure(boolean superresult, int statusCode,
                                              Header[] headers, byte[] responseBody, Throwable error) {
                            Log.i("NEC update", "fail" + error.getMessage());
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
