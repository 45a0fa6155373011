/*
 * Shows a recommendation code as text and as a QR image, and lets the user share it to QQ, WeChat
 * friends or WeChat Moments. onCreate sets the layout, binds the views, initializes ShareSDK and
 * starts an asynchronous fetch. The fetch's success handler fills four share fields, which the
 * share methods later read. The click handler picks one share method per platform by view id. A
 * progress dialog covers the fetch and is closed by either callback.
 */
package com.fenritix.lst.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.WriterException;
import com.fenritix.lst.R;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.BitmapUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RecommendActivity extends BaseActivity {

    @Bind(R.id.recommend_img)
    ImageView recommendImg;

    @Bind(R.id.recommend_cd_txt)
    TextView recommendCdTxt;

    /**
     * The four share fields are overwritten only by a successful fetch, so a share tapped before
     * then sends their initial values.
     */
    private String shareTit = "";
    private String shareCon = "";
    private String shareCode = "";
    private String shareUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        lstApplication.getInstance().addActivity(this);
        // ButterKnife.bind has to follow setContentView so the bound ids exist in the inflated
        // layout.
        ButterKnife.bind(this);
        // ShareSDK is initialized before any share icon can be tapped, because each share method
        // asks ShareSDK for its platform.
        ShareSDK.initSDK(this);
        TitleBarUtils.setTitleText(this, getString(R.string.user_recommend));
        TitleBarUtils.showBackButton(this, true);
        // The dialog shown here is closed by whichever callback of setLoadingData runs.
        showProgressDialog(getString(R.string.please_wait));
        setLoadingData();
    }

    private void setLoadingData(){
        AsyncHttpClient client = new AsyncHttpClient();
        UserApi.getRecommendCode(client, new LstAsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, Response response, Object data) {
                try{
                    // Only response code 0 is parsed; any other code is logged and leaves the
                    // fields and views untouched.
                    if(response.code == 0){
                        try {
                            // data is turned back into text and reparsed as JSON. A missing key
                            // makes getString throw, which the outer catch logs, and any fields
                            // already assigned keep their new values.
                            JSONObject jsonData = new JSONObject(data.toString());
                            shareTit = jsonData.getString("promotionalTitle");
                            shareCon = jsonData.getString("promotionalText");
                            shareCode = jsonData.getString("recommendCode");
                            shareUrl = jsonData.getString("androidLink");
                            recommendCdTxt.setText(jsonData.getString("recommendCode"));
                            // The QR image encodes the same recommendCode shown in the text view.
                            // A null bitmap leaves the image view as it was, and a WriterException
                            // is only printed.
                            Bitmap bitmap = BitmapUtil.createQRCode(jsonData.getString("recommendCode"),200);
                            if (bitmap!=null){
                                recommendImg.setImageBitmap(bitmap);
                            }

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Log.i("NEC","fail");
                    }

                }catch (Exception e){
                    Log.i("NEC","fail");
                }
                // Placed after the try-catch so the dialog closes on every outcome of the success
                // path, including parse failures.
                closeProgressDialog();
            }

            @Override
            public void onFailure(boolean flag, int code, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("NEC","fail");
                closeProgressDialog();
            }
        });
    }

    @OnClick({R.id.qq_img,R.id.weixin_img,R.id.moments_img})
    public void shareOnClick(View view){
        // Ids other than the three share icons fall through to default and do nothing.
        switch (view.getId()){
            case R.id.qq_img :
                shareQQ();
                break;
            case R.id.weixin_img :
                shareWeiXin();
                break;
            case R.id.moments_img :
                shareMoments();
                break;
            default:
                break;
        }
    }

    private void shareQQ() {
        showProgressDialog(getString(R.string.please_wait));
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(shareTit);
        // The body is the promotional text followed directly by the code with no separator: "Join
        // now" and "AB12" give "Join nowAB12".
        sp.setText(shareCon + shareCode);
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setImagePath("/sdcard/icon.png");
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        // The dialog is closed before share is called, so it only covers building the parameters
        // and not the share itself.
        closeProgressDialog();
        platform.share(sp);
    }

    private void shareWeiXin() {
        showProgressDialog(getString(R.string.please_wait));
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // The webpage share type pairs the title and text with shareUrl and with the launcher icon
        // bitmap set below.
        sp.shareType = Platform.SHARE_WEBPAGE;
        sp.setTitle(shareTit);
        sp.setText(shareCon + shareCode);
        sp.setUrl(shareUrl);
        sp.setImageData(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher));
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        closeProgressDialog();
        platform.share(sp);
    }

    private void shareMoments() {
        showProgressDialog(getString(R.string.please_wait));
        // Same parameters as shareWeiXin, but sent through the WeChat Moments platform.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.shareType = Platform.SHARE_WEBPAGE;
        sp.setTitle(shareTit);
        sp.setText(shareCon + shareCode);
        sp.setUrl(shareUrl);
        sp.setImageData(BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher));
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        closeProgressDialog();
        moments.share(sp);
    }


    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("getString(R.string.share)");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // imagePath是图片的路径
        oks.setImagePath("res:///2130903040");
        // url是分享的链接
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }
}
