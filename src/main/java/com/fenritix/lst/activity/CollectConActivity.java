/*
 * Shows one collected entry in a WebView and lets the user search within it. onCreate reads url,
 * id, flag and title from the starting intent, offers a save action only when flag is "0", sets up
 * the WebView and loads the address. The search panel is opened and closed by the title-bar icon
 * and hidden by touching the page. Submitting a term sends it with the entry id to the server, and
 * the returned HTML replaces the page. The progress dialog opened for a page load is closed in
 * onPageFinished.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.api.SystemApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CollectConActivity extends BaseActivity {
    @Bind(R.id.collect_web)
    WebView webView;
    @Bind(R.id.search_edt)
    EditText searchEdt;
    @Bind(R.id.action_text_top)
    TextView rightText;
    @Bind(R.id.search_btn)
    TextView searchBtn;
    @Bind(R.id.action_text_top_left_text)
    ImageView searchOpen;
    @Bind(R.id.search_bg)
    RelativeLayout searchBg;

    /**
     * Holds the intent extra, with a scheme added before loading if it had none.
     */
    private String url;
    private String conId;
    private String title;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_con);
        // 添加Activity到堆栈
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        conId = getIntent().getStringExtra("id");
        flag = getIntent().getStringExtra("flag");
        title = getIntent().getStringExtra("title");
        TitleBarUtils.setTitleText(this, title);

        // Flag "0" turns the right title-bar text into a save action; any other value shows the
        // already-saved label.
        if (flag.equals("0")) {
            TitleBarUtils.showRightText(this, "收藏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(getString(R.string.please_wait));
                    // The save request uses a new client and the entry id; on success the label
                    // changes to the saved text.
                    SystemApi.collectLawContent(new AsyncHttpClient(), new LstAsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                            rightText.setText("已收藏");
                            closeProgressDialog();
                            Toast.makeText(CollectConActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            closeProgressDialog();
                            Toast.makeText(CollectConActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    }, conId);

                 }
            });
        } else {
            rightText.setText("已收藏");
            rightText.setVisibility(View.VISIBLE);
        }

        // Losing focus, including the clearFocus at the start of search, hides the keyboard.
        searchEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
             public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(searchEdt);
                }
            }
        });

        searchOpen.setVisibility(View.VISIBLE);
        searchOpen.setImageResource(R.drawable.search);

        TitleBarUtils.showBackButton(this, true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        Log.i("NEC", " " + url);

        showProgressDialog("请稍候", true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        webView.loadUrl(url);

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the send action or an Enter key event runs the search; event can be null
                // for editor actions, hence the check, and true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // Returning false lets the touch still reach the WebView for scrolling and links; it only
        // hides an open search panel.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchBg.getVisibility() == View.VISIBLE) {
                    searchBg.setVisibility(View.GONE);
                }
                return false;

            }
        });
    }

    @OnClick({ R.id.search_btn, R.id.action_text_top_left_text})
    public void searchOnClick(View v) {
        switch(v.getId()) {
            case R.id.search_btn:
                search();
                break;
            case R.id.action_text_top_left_text:
                // The icon toggles the panel, and opening it clears the previous term.
                if (searchBg.getVisibility() == View.VISIBLE) {
                    searchBg.setVisibility(View.GONE);
                } else {
                    searchEdt.setText("");
                    searchBg.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Returns txt percent-encoded as UTF-8, e.g. a space becomes '+'; if the encoding is reported
     * unsupported, the empty initial value is returned.
     */
    private String fmtString(final String txt) {
        String v = "";
        try {
            v = URLEncoder.encode(txt, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return v;
    }

    final class MyWebViewClient extends WebViewClient {

        /**
         * Each link is loaded inside this WebView, and returning true keeps the system from
         * opening it elsewhere.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("Nec MyWebViewClient", " shouldOverrideUrlLoading");
            view.loadUrl(url);
            return true;
        }

        /**
         * Closes the dialog both for the first load and for search results, since
         * loadDataWithBaseURL also ends in onPageFinished.
         */
        public void onPageFinished(WebView view, String url) {
            closeProgressDialog();
            super.onPageFinished(view, url);
        }
    }

    /**
     * Clearing focus first hides the keyboard through the focus listener; an empty term returns
     * before any dialog or request.
     */
    private void search() {
        searchEdt.clearFocus();
        if (TextUtils.isEmpty(searchEdt.getText().toString())) {
            return;
        }
        Log.i("Search", "");
        showProgressDialog("检索中...", true);
        SystemApi.getContent4Search(new AsyncHttpClient(), new LstAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                // The reply data is cast to fastjson's JSONObject and its lawContent is shown as
                // HTML with no base address; the dialog closes when that page finishes.
                String str = ((JSONObject) data).getString("lawContent");
                webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
                Log.i("nec", "success");
            }

            @Override
            public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("nec", "fail");
                // With no page load to reach onPageFinished, the failure path closes the dialog
                // itself.
                closeProgressDialog();
                Response.isAccesstokenError(CollectConActivity.this, superresult, error);
            }
        }, conId, searchEdt.getText().toString());
    }
}
