/*
 * Shows the details of one document, whose id arrives as the documentId intent extra. On creation
 * it binds the views, attaches a photo grid over mData, and requests the order info. The success
 * callback fills the text fields, hides the block that does not apply to the result format, and
 * loads the file URLs into the grid. The three buttons open the evaluation screen, send a reminder
 * through reminderOrder, or open the refund dialog. A result from the evaluation screen is passed
 * back as result code 20, and the activity then closes.
 */
package com.fenritix.lst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.fenritix.lst.utils.AppUtil;
import com.fenritix.lst.utils.TitleBarUtils;
import com.fenritix.lst.views.GridViewForScrollView;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ArchiveActivity extends BaseActivity {
	@Bind(R.id.archive_type)
	TextView typeText;
	@Bind(R.id.archive_money)
	TextView moneyText;
	@Bind(R.id.archive_time)
	TextView timeText;
	@Bind(R.id.archive_region)
	TextView regionText;
	@Bind(R.id.archive_content)
	TextView contentText;
	@Bind(R.id.archive_format)
	TextView formatText;
	@Bind(R.id.archive_address)
	TextView addressText;
	@Bind(R.id.archive_post_num)
	TextView postText;
	@Bind(R.id.archive_company)
	TextView companyText;
	@Bind(R.id.archive_tel)
	TextView telText;
	@Bind(R.id.archive_name)
	TextView nameText;
	@Bind(R.id.img_show_bg)
	LinearLayout imgBg;
	@Bind(R.id.company_text_bg)
	LinearLayout companyBg;
	@Bind(R.id.photo_list)
	GridViewForScrollView groupBg;
	@Bind(R.id.title)
	TextView titleText;

	/**
	 * One client is shared by the order-info request and the reminder request.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();
	/**
	 * Set from the intent in onCreate and used for the order-info request, the reminder, the
	 * evaluation screen and the refund dialog.
	 */
	private String documentId;
	private PhotoAdapter mAdapter;
	/**
	 * Holds the image URLs shown by the photo grid. The click listener indexes it by grid
	 * position, so it must stay aligned with the adapter.
	 */
	private List<String> mData = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive);
		lstApplication.getInstance().addActivity(this);
		ButterKnife.bind(this);
		TitleBarUtils.setTitleText(this, getString(R.string.archive_detail));
		TitleBarUtils.showBackButton(this, true);
		documentId = getIntent().getStringExtra("documentId");

		mAdapter = new PhotoAdapter(this, mData);
		groupBg.setAdapter(mAdapter);
		mAdapter.setChangeOnItemClickListener(new PhotoAdapter.changeOnItemClickListener() {
			@Override
			public void ChangeOnItemClick(View v, int position) {
				Intent intent = new Intent(ArchiveActivity.this,ShowImgActivity.class);
				intent.putExtra("img_url",mData.get(position));
				startActivity(intent);
			}
		});

		showProgressDialog(getString(R.string.please_wait));
		DocumentApi.getOrderInfo(mClient, new LstAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
				Log.i("NEC", "onSuccess");
				// The success data is cast to a fastjson object, whose document field holds the
				// fields read below.
				JSONObject theBack = ((JSONObject) data).getJSONObject("document");

				typeText.setText(theBack.getString("documentType"));
				moneyText.setText(theBack.getString("sendPrice"));
				timeText.setText(theBack.getString("acceptTime"));
				// The three ids are joined with no separator, so province 11, city 01 and county
				// 05 display as 110105.
				regionText.setText(theBack.getString("provinceId")+theBack.getString("cityId")+theBack.getString("countyId"));
				contentText.setText(theBack.getString("content"));
				//电子  0;  纸质  1;  两份都要  2
				if(theBack.getString("resultType").equals("0")){
					// For a result type of 0, the postal company block is hidden, and for 1 the
					// image block is hidden. Any other value keeps both blocks visible.
					formatText.setText("电子");
					companyBg.setVisibility(View.GONE);
				}else if(theBack.getString("resultType").equals("1")){
					formatText.setText("纸质");
					imgBg.setVisibility(View.GONE);
				}else{
					formatText.setText("电子 纸质");
				}
				addressText.setText(theBack.getString("mailAddress"));
				// fastjson returns null for a missing key, and TextUtils.isEmpty treats null like
				// an empty string, so both show as --.
				if(TextUtils.isEmpty(theBack.getString("postCompany"))){
					companyText.setText("--");
				}else{
					companyText.setText(theBack.getString("postCompany"));
				}
				if(TextUtils.isEmpty(theBack.getString("postId"))){
					postText.setText("--");
				}else{
					postText.setText(theBack.getString("postId"));
				}
				
				// Only the flag value "1" adds the urgent marker to the title, and any other value
				// leaves the title as set in onCreate.
				if(theBack.getString("urgentFlag").equals("1")){
					titleText.setText(getString(R.string.archive_detail) + "(加急)");
				}
				
				nameText.setText(theBack.getString("acceptUserName"));
				telText.setText(theBack.getString("contactTel"));

				JSONArray array = ((JSONObject) data).getJSONArray("listFileUrl");
				// An empty array leaves the previous list untouched. Otherwise the list is rebuilt
				// in place, skipping blank URLs, and the adapter is told to redraw.
				if (array.size() > 0) {
					mData.clear();
					for (int i = 0; i < array.size(); i++) {
						if(!TextUtils.isEmpty(array.get(i).toString())){
							mData.add(array.get(i).toString());
						}
					}
					mAdapter.notifyDataSetChanged();
				}

				closeProgressDialog();
			}

			@Override
			public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				closeProgressDialog();
				// Closes the dialog first, then hands the error to the shared access-token check
				// with its extra true argument.
				Response.isAccesstokenError(ArchiveActivity.this, superresult, error, true);
			}
		}, documentId);

	}

	/**
	 * Sends a reminder for documentId, shows the success dialog with type 1 on success, and hands
	 * failures to the access-token check.
	 */
	private void reminderOrder() {
		DocumentApi.reminderOrder(mClient, new LstAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, Response response, Object data) {
				Log.i("NEC", "onSuccess");
				AppUtil.showSuccessDialog(ArchiveActivity.this, 1);
			}

			@Override
			public void onFailure(boolean superresult, int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.i("NEC", "onFailure");
				Response.isAccesstokenError(ArchiveActivity.this, superresult, error);
			}
		}, documentId);
	}

	@OnClick({ R.id.archive_success_btn, R.id.archive_urge_btn, R.id.archive_refund })
	public void archiveOnClick(View view) {
		switch (view.getId()) {
		case R.id.archive_success_btn:
			Intent intent = new Intent(this,EvaluateActivity.class);
			intent.putExtra("documentId", documentId);
			// Request code 21 is the one onActivityResult checks before passing the result on.
			this.startActivityForResult(intent,21);	
			break;
		case R.id.archive_urge_btn:
			reminderOrder();
			break;
		case R.id.archive_refund:
			AppUtil.showRefundDialog(this, documentId);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is forwarded as code 20 only when data is present and it comes from request 21.
		// finish runs in every case, so returning from the evaluation screen always closes this
		// screen.
		if (data != null) {
			if (requestCode==21) {
				setResult(20,data);
			}
		}
		finish();
	}
	


}
