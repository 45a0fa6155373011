/*
 * A rating screen for one document: the user sets three star ratings, may add a comment of up to
 * 200 characters, and submits everything through DocumentApi.completeOrder. The document id comes
 * from the launching intent in onCreate. The text watcher keeps the counter label and the length
 * limit in step with the comment. On success the screen sets result code 21 and finishes; on
 * failure it only closes the progress dialog and passes the error to Response.isAccesstokenError.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenritix.lst.R;
import com.fenritix.lst.api.DocumentApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

public class EvaluateActivity extends BaseActivity {

    @Bind(R.id.message_input)
    EditText messageEdt;
    @Bind(R.id.message_num)
    TextView messageNum;
    @Bind(R.id.evaluate_velocity)
    RatingBar velocityBar;
    @Bind(R.id.evaluate_quality)
    RatingBar qualityBar;
    @Bind(R.id.evaluate_attitude)
    RatingBar attitudeBar;

    /**
     * Read from the "documentId" extra in onCreate and sent unchanged with the request; it stays
     * null if the caller did not supply it.
     */
    private String documentId;

    /**
     * One client is created per activity instance and reused by every submit attempt.
     */
    private AsyncHttpClient mClient = new AsyncHttpClient();

    /**
     * Uses the same scheme as the customer screen. temp is set in onTextChanged and read in
     * afterTextChanged; once the text passes 200 characters, the character before the cursor is
     * removed and the text is set again.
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
        setContentView(R.layout.activity_evaluate);
        lstApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        TitleBarUtils.setTitleText(this, getString(R.string.evaluate_text));
        TitleBarUtils.showBackButton(this, true);

        // getStringExtra returns null when the extra is absent, and no check follows.
        documentId = getIntent().getStringExtra("documentId");

        messageEdt.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.evaluate_btn)
    public void evaluateOnClick() {
        // A submission needs all three bars above zero; if any is at zero, a toast appears and no
        // request is made.
        if (velocityBar.getRating()<=0||qualityBar.getRating()<=0||attitudeBar.getRating()<=0){
            Toast.makeText(this,"请先评分",Toast.LENGTH_SHORT).show();
        }else {

            // The dialog stays up until one of the two callbacks closes it.
            showProgressDialog(getString(R.string.please_wait));
            DocumentApi.completeOrder(mClient, new LstAsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
                    Toast.makeText(EvaluateActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                    // A caller that started this screen for a result receives code 21 with an
                    // empty intent.
                    setResult(21, new Intent());
                    closeProgressDialog();
                    finish();
                }

                @Override
                public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    closeProgressDialog();
                    Response.isAccesstokenError(EvaluateActivity.this, superresult, error);
                }
            }, documentId, (int) velocityBar.getRating(), (int) qualityBar.getRating(), (int) attitudeBar.getRating(), messageEdt.getText().toString());
        }

    }
}
