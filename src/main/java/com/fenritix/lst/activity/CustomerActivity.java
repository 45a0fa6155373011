/*
 * A customer-service screen where the user types a question of up to 200 characters and sends it
 * to the server, while the title bar's right icon opens the dialer with a number from shared
 * preferences. onCreate inflates the layout, binds the views, then attaches the text watcher that
 * keeps the counter label and the length limit in step with the input. A submit tap goes doClick →
 * submit → UserApi.insertCustomerService, and the button stays disabled until a response arrives.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

public class CustomerActivity extends BaseActivity {

    @Bind(R.id.message_input)
    EditText messageEdt;
    @Bind(R.id.message_num)
    TextView messageNum;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    /**
     * onTextChanged stores the current text in temp, and afterTextChanged reads it, relying on
     * Android calling the two in that order for the same edit. When a typed character pushes the
     * length to 201, the counter first shows "201/200", then one character just before the cursor
     * is removed. The later setText fires this watcher again, which rewrites the counter from the
     * trimmed text.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;  //当前输入的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void afterTextChanged(Editable s) {
            // After an insert the selection sits just past the new character, so deleting from
            // editStart - 1 to editEnd removes the character that was just typed.
            editStart = messageEdt.getSelectionStart();
            editEnd = messageEdt.getSelectionEnd();
            messageNum.setText(temp.length() + "/" + 200);
            if (temp.length() > 200) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                messageEdt.setText(s);
                messageEdt.setSelection(tempSelection);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        lstApplication.getInstance().addActivity(this);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout and the fields stay null until then.
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.user_customer));
        TitleBarUtils.showBackButton(this, true);
        TitleBarUtils.showRightImg(this, R.drawable.customer_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the "system_tel" value is empty or missing, the tap does nothing.
                String telNum = SharePreferenceUtil.getString(CustomerActivity.this, "system_tel");
                if (!TextUtils.isEmpty(telNum)) {
                    //用intent启动拨打电话
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + telNum));
                    startActivity(intent);
                }
            }
        });

        // The watcher is attached only after bind, because messageEdt is null before that.
        messageEdt.addTextChangedListener(textWatcher);

    }

    @OnClick(R.id.submit_btn)
    public void doClick(View view) {
        submit();
    }

    /**
     * Empty input shows a toast and sends nothing. isEmpty checks only the length, so text made
     * only of spaces is still sent.
     */
    private void submit() {
        // validate
        String ask = messageEdt.getText().toString();
        if (ask.isEmpty()) {
            Toast.makeText(this, "请输入提问内容！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Disabling the button stops a second tap from sending the same question while the
            // request is pending. Both callbacks enable it again.
            submitBtn.setEnabled(false);
            // Each submission creates its own client, so no client state is shared between
            // attempts.
            AsyncHttpClient client = new AsyncHttpClient();
            UserApi.insertCustomerService(client, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    try {
                        submitBtn.setEnabled(true);
                        // Success closes the screen without a toast.
                        finish();
                    } catch (Exception e) {
                        Log.i("NEC", "Fail");
                        Toast.makeText(CustomerActivity.this, "系统异常", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Log.i("NEC", "Fail");
                    submitBtn.setEnabled(true);
                    // The failure details are passed to Response.isAccesstokenError, together with
                    // this activity as context.
                    Response.isAccesstokenError(CustomerActivity.this, superresult, error);
                }
            }, ask);
        }
    }

}
