/*
 * Shows the about screen. On creation it binds the three text views, sets the title bar with a
 * back button, opens a progress dialog and requests the about information over the network. A
 * reply with code 0 fills the views from the aboutInfo object, plus the version name read from the
 * installed package. Any other outcome is only logged, and the progress dialog is closed on both
 * the success and the failure path.
 */
package com.fenritix.lst.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenritix.lst.R;
import com.fenritix.lst.api.UserApi;
import com.fenritix.lst.base.BaseActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.LstAsyncHttpResponseHandler;
import com.fenritix.lst.network.Response;
import com.fenritix.lst.utils.TitleBarUtils;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity{
	
	@Bind(R.id.about_con_text)
	TextView conText;
	@Bind(R.id.version_ad_txt)
	TextView versionAdTxt;
	@Bind(R.id.about_company_text)
	TextView companyText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		lstApplication.getInstance().addActivity(this);

		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout, and the callback below writes into these fields.
		ButterKnife.bind(this);
		
		TitleBarUtils.setTitleText(this,getString(R.string.user_about));
		TitleBarUtils.showBackButton(this,true);
		showProgressDialog(getString(R.string.please_wait));
		
		setLoadingData();
	}
	
	/**
	 * 初始化数据
	 */
	private void setLoadingData() {
		AsyncHttpClient client = new AsyncHttpClient();
		UserApi.getAbout(client, new LstAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
				try {
					if (response.code == 0) {
						// Parses the reply from its string form, so data only needs a toString
						// that yields JSON holding an aboutInfo object.
						JSONObject aboutInfo = new JSONObject(data.toString()).getJSONObject("aboutInfo");
						versionAdTxt.setText("版本" + getPackageManager().getPackageInfo("com.fenritix.lst", 0).versionName);
						conText.setText(aboutInfo.getString("aboutUs"));
						companyText.setText(aboutInfo.getString("acceptModule"));
					} else {
						Log.i("NEC", "fail");
					}
				} catch (Exception e) {
					Log.i("NEC", "fail");
				}
				// Placed after the try block so the dialog closes whether the fields were filled,
				// the code was non-zero, or parsing threw.
				closeProgressDialog();
			}

			@Override
			public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("NEC", "fail");
				closeProgressDialog();
			}
		});
	}	
}
