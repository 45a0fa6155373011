/*
 * Shows the user's profile screen, with counts, name, circular avatar, unread-message icon and app
 * version loaded from two UserApi requests, and routes taps on its rows to other screens, an
 * avatar change or logout. onCreate loads once behind a progress dialog and onResume reloads on
 * later returns, with isStart and headChange suppressing reloads that would repeat the first load
 * or run during an avatar pick. An avatar change runs through the picker, onActivityResult,
 * sendPicByUri, a background thread, imgHandler and the upload, whose success reloads the data.
 */
package com.fenritix.lst.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenritix.lst.R;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.DecreaseUtil;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.File;

public class UserInfoActivity extends BaseActivity {

    @Bind(R.id.real_name_txt)
    TextView realNameTxt;
    @Bind(R.id.user_header_img)
    SimpleDraweeView userHeaderImg;
    @Bind(R.id.order_cnt_txt)
    TextView orderCntTxt;
    @Bind(R.id.send_document_cnt_txt)
    TextView sendDocumentCntTxt;
    @Bind(R.id.user_message)
    ImageView userMessage;
    @Bind(R.id.version_ad_txt)
    TextView versionAdTxt;

    /**
     * Stays "" until getCertifyFlag succeeds; only the value "0" makes the my-info row ask about
     * completing the profile first.
     */
    private  String certifyFlag = "";
    /**
     * True only until the first onResume, which follows onCreate's own load and so must not load a
     * second time.
     */
    private boolean isStart = true;
    /**
     * Set when the user agrees to change the avatar; while true, onResume skips reloading, so
     * returning from the picker does not refresh before the upload. Reset on every path that ends
     * the attempt: no Intent, no Uri, no path, upload success or upload failure.
     */
    private boolean headChange = false;
    /**
     * Shared by logout and both profile requests; the avatar upload creates its own client.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it.
        setContentView(R.layout.activity_user_info);
        // Registers with the application object, whose exit() is called after a successful logout.
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);

        // This dialog is closed by either callback of getCertifyFlag, not by the profile-info
        // request.
        showProgressDialog(getString(R.string.please_wait));
        setDataFromNet();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Example: after onCreate, the first resume only clears isStart; returning later from
        // MessageActivity reloads; returning from the image picker with headChange true does
        // nothing, leaving the reload to the upload's success callback.
        if(isStart || headChange){
            isStart=false;
        }else{
            setDataFromNet();
        }

    }


    /**
     * Each id in this list gets a listener in the binder that calls this method, so a new
     * clickable row needs both an id here and a case below.
     */
    @OnClick({R.id.back_button_top, R.id.user_header_img,R.id.user_message,R.id.info_archive_bg,R.id.info_order_bg,R.id.user_my_info_bg,
    R.id.user_recommend_bg,R.id.user_collect_bg,R.id.user_about_bg,R.id.user_customer_bg,R.id.user_out_login_btn})
    public void userOnClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_top:
                finish();
                break;
            case R.id.user_header_img:
                showDialog(this, "是否修改头像?", getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        // headChange is set before leaving so the onResume after the picker
                        // returns does not reload; choosing cancel leaves it false.
                        headChange = true;
                        Intent intent;
                        // Below KitKat the generic content chooser is filtered by image MIME type;
                        // from KitKat on the system image picker is opened on external storage.
                        // Both return through onActivityResult with request code 19.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                        } else {
                            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        }
                        startActivityForResult(intent, 19);

                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                break;
            case R.id.user_message:
                Intent intent1 = new Intent(this, MessageActivity.class);
                startActivity(intent1);
                break;
            case R.id.info_archive_bg:
                Intent it_ar = new Intent();
                it_ar.setClass(this,OrderHistoryActivity.class);
                // OrderHistoryActivity receives "type" as a string: "0" for the archive row and
                // "1" for the order row below.
                it_ar.putExtra("type","0");
                startActivity(it_ar);
                break;
            case R.id.info_order_bg:
                Intent it_or = new Intent();
                it_or.setClass(this,OrderHistoryActivity.class);
                it_or.putExtra("type","1");
                startActivity(it_or);
                break;
            case R.id.user_my_info_bg:
                // Either answer opens a screen: yes goes to InfoResetActivity, no to
                // MyInfoActivity. Any other certifyFlag value, including "" before the flag has
                // loaded, opens MyInfoActivity directly.
                if (certifyFlag.equals("0")){
                    showDialog(this, "您尚未完善个人信息,是否前去完善?", "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            Intent resetIntent = new Intent(UserInfoActivity.this,InfoResetActivity.class);
                            startActivity(resetIntent);

                        }
                    },"否",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                            Intent intent1 = new Intent(UserInfoActivity.this, MyInfoActivity.class);
                            startActivity(intent1);

                        }
                    });
                }else{
                    Intent infoIntent = new Intent(this, MyInfoActivity.class);
                    startActivity(infoIntent);
                }
                break;
            case R.id.user_recommend_bg:
                Intent intent2 = new Intent(this, RecommendActivity.class);
                startActivity(intent2);
                break;
            case R.id.user_collect_bg:
                Intent intent3 = new Intent(this, CollectActivity.class);
                startActivity(intent3);
                break;
            case R.id.user_about_bg:
                Intent intent4 = new Intent(this, AboutActivity.class);
                startActivity(intent4);
                break;
            case R.id.user_customer_bg:
                Intent intent5 = new Intent(this, CustomerActivity.class);
                startActivity(intent5);
                break;
            case R.id.user_out_login_btn:
                logout();
                break;
        }
    }

    /**
     * Only a successful server logout clears stored preferences, opens LoginActivity and calls the
     * application's exit(); on failure the dialog closes and the user stays on this screen with
     * stored data left as is.
     */
    private void logout() {
        showProgressDialog(getString(R.string.logout));
        UserApi.logout(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                SharePreferenceUtil.clearData();
                Intent intent = new Intent(UserInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                closeProgressDialog();
                lstApplication.getInstance().exit();
            }

            @Override
            public void onFailure(boolean result, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "fail");
                closeProgressDialog();
            }
        });
    }

    /**
     * Issues two independent requests back to back on the shared client, one for counts, name and
     * avatar and one for the certify flag. Their callbacks do not depend on each other, so either
     * may update the screen first.
     */
    private void setDataFromNet() {
        UserApi.getCenterInfo(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                JSONObject jsonObject = (JSONObject) data;
                // Values are read by key and converted with toString, so a number arrives as its
                // decimal text, e.g. 5 shows as "5".
                sendDocumentCntTxt.setText(jsonObject.get("sendDocumentCnt").toString());
                String url = jsonObject.get("header").toString();
                // An empty header URL skips the image load, leaving whatever the view showed
                // before; a non-empty one gets a circle-rounded hierarchy before the controller
                // starts loading it.
                if (!url.isEmpty()) {
                    GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                            .setRoundingParams(RoundingParams.asCircle())
                            .build();
                    userHeaderImg.setHierarchy(hierarchy);
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(url).build();
                    userHeaderImg.setController(controller);
                }
                orderCntTxt.setText(jsonObject.get("acceptDocumentCnt").toString());
                realNameTxt.setText(jsonObject.get("realName").toString());
                String noReadMsgCnt = jsonObject.get("noReadSysMsgCnt").toString();
                // Example: "" or "0" shows the plain icon, while "3" shows the new-message icon.
                if (noReadMsgCnt.isEmpty() || noReadMsgCnt.equals("0")) {
                    userMessage.setImageResource(R.drawable.user_information);
                } else {
                    userMessage.setImageResource(R.drawable.user_information_new);
                }

                try {
                    // Reads the versionName of package com.fenritix.lst and shows it after the
                    // fixed prefix, e.g. versionName 1.2 becomes the prefix followed by "1.2"; if
                    // the package is not found the text is left unchanged.
                    versionAdTxt.setText("版本"+getPackageManager().getPackageInfo("com.fenritix.lst", 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(boolean result, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC", "fail");
                Response.isAccesstokenError(UserInfoActivity.this, result, error, true);
            }
        });

        UserApi.getCertifyFlag(client, new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                JSONObject result = (JSONObject) data;
                // Stored for the my-info row; closing the dialog here ends the wait started in
                // onCreate or, after an upload, in sendPicByUri.
                certifyFlag = result.getString("certifyFlag");
                closeProgressDialog();
            }
            @Override
            public void onFailure(boolean result, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                closeProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts request code 19, the picker started from the avatar dialog, and also 18. A
        // result with no Intent or no Uri, as when the picker is left without a choice, clears
        // headChange so the next resume reloads.
        if (requestCode == 19 || requestCode == 18) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendPicByUri(selectedImage);
                } else {
                    headChange = false;
                }
            } else {
                headChange = false;
            }
        }
    }

    private void sendPicByUri(Uri selectedImage) {
        final String url;
        // The chosen Uri is first resolved through the content resolver to a filesystem path in
        // the MediaStore DATA column, since the upload needs a File.
        Cursor cursor = this.getContentResolver().query(selectedImage, null, null, null, null);
        if (cursor != null) {
            boolean found = cursor.moveToFirst();
            // getColumnIndex returns -1 when the provider has no DATA column; that and an empty
            // cursor both yield a null path.
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;

            cursor.close();
            // A missing row or column and the literal string "null" are treated like a missing
            // path. No upload follows, so later resumes reload again.
            if (picturePath == null || picturePath.equals("null")) {
                headChange = false;
                Toast toast = Toast.makeText(this, "Can't find pictures", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            url = picturePath;
        } else {
            // No content provider row: treat the URI as a plain file path
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                headChange = false;
                Toast toast = Toast.makeText(this, "Can't find pictures", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            url = file.getAbsolutePath();
        }
        Log.i("NEC head", " " + url);
        // This dialog stays up until the upload fails or, on success, until the reload's
        // certify-flag callback closes it.
        showProgressDialog(getString(R.string.please_wait));
        // Shrinking the picture runs off the main thread; the result of DecreaseUtil.getSmallFile
        // is posted with what 0 and must be a path string, since the handler casts msg.obj to
        // String.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = DecreaseUtil.getSmallFile(url);
                imgHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created by the no-argument constructor while the activity is constructed, so it is bound to
     * the main thread's looper and the upload starts there. Only what 0 is acted on.
     */
    Handler imgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A fresh client per upload, separate from the shared one.
                    AsyncHttpClient client = new AsyncHttpClient();
                    UserApi.saveUserHeaderPic(client, new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                            headChange = false;
                            // headChange is cleared before reloading so later resumes reload
                            // again; the reload shows the new avatar and closes the progress
                            // dialog.
                            setDataFromNet();
                            Log.i("NEC head", " success");
                        }

                        @Override
                        public void onFailure(boolean result, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            closeProgressDialog();
                            headChange = false;
                            Log.i("NEC head", " fail" + error.getMessage());
                            Response.isAccesstokenError(UserInfoActivity.this, result, error);
                        }
                    }, new File((String) msg.obj));
                    break;
                default:
                    break;
            }
        }
    };
}
