/*
 * Parses the server's JSON envelope of code, message and data into a Response, reads single values
 * out of its data, and shows alert dialogs for failed requests. parseResponse keeps data as a
 * plain string, a JSONObject or a JSONArray. getDataValue(String) reads a key from object data and
 * passes non-empty values through the shared static Coder when one is set. isAccesstokenError
 * chooses its dialog from the superresult flag and error code 8. On a token failure that dialog
 * clears stored preferences and opens the login screen.
 */
package com.fenritix.lst.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenritix.lst.R;
import com.fenritix.lst.activity.LoginActivity;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.utils.SharePreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class Response {
	/**
	 * Shared by all responses; getDataValue skips decoding when it is null, while decode and
	 * encode call it directly.
	 */
	static Coder coder;
	public int code;
	public Object data;
	public String msg;

	public static Response parseResponse(String response, boolean resultArray) throws YLHttpResponseException {

		if(response!=null){
			// Strips any prefix, e.g. "xx{"code":0}" becomes "{"code":0}"; a body with no "{"
			// gives index -1 and substring throws.
			int index=response.indexOf("{");
			response=response.substring(index);
		}
		JSONObject json = JSONObject.parseObject(response);
		Response ylResponse = new Response();
		ylResponse.code = json.getIntValue("code");
		ylResponse.msg = json.getString("message");
		String result = json.getString("data");
		// Data text without brackets, such as "42" or "ok", stays a string; null or empty data is
		// kept unchanged.
		if (TextUtils.isEmpty(result) || (!result.contains("{") && !result.contains("["))) {
			ylResponse.data = result;
		} else {
			// An array is read when the caller asks for one or when the text is wrapped in "[" and
			// "]"; any other bracketed value is read as an object.
			ylResponse.data = resultArray || (result.startsWith("[") && result.endsWith("]")) ? json.getJSONArray("data"): json.getJSONObject("data");
		}
		return ylResponse;
	}

	public static Response parseResponse(byte[] bytedata, boolean resultArray) throws UnsupportedEncodingException,
			YLHttpResponseException {
		return parseResponse(new String(bytedata, "UTF-8"), resultArray);
	}

	public static class YLHttpResponseException extends Exception {
		public String code;

		YLHttpResponseException(String msg, String code) {
			super(msg);
			this.code = code;
		}

		YLHttpResponseException(String code) {
			this.code = code;
		}
	}

	/**
	 * Unchecked; code holds either the server's code or the HTTP status, depending on where it was
	 * raised.
	 */
	public static class YLResponseException extends RuntimeException {
		public int code;

		YLResponseException(String msg, int code) {
			super(msg);
			this.code = code;
		}
	}

	public String getDataValue(String valueKey) {
		// Missing data is turned into an exception carrying the server's message and code.
		if (data == null) {
			throw new YLResponseException(msg, code);
		}
		String value = null;
		if (data instanceof JSONObject) {
			value = ((JSONObject) data).getString(valueKey);
		} else {
			// For non-object data this calls the overload with a null class, which never matches
			// data's class, so value is null; e.g. JSONArray or string data always returns null
			// here.
			Object string = getDataValue(valueKey, null);
			value = string == null ? null : string.toString();
		}
		// Empty strings are returned as null, and only non-empty values are decoded.
		if (TextUtils.isEmpty(value)) {
			value = null;
		} else 
		{
			if (coder != null) {
				value = coder.decode(value);
			}
		}
		return value;
	}

	/**
	 * Reads a value by calling the public no-argument getter named after the key, but only when
	 * data's class equals clazz exactly; otherwise, or when the getter is missing or throws, it
	 * returns null after printing the stack trace. An empty key throws before data is checked.
	 */
	public Object getDataValue(String valueKey, Class clazz) {
		if (TextUtils.isEmpty(valueKey)) {
			throw new NullPointerException("valueKey is null");
		}
		if (data == null) {
			throw new YLResponseException(msg, code);
		}
		Object object = null;
		if (data.getClass().equals(clazz)) {
			// Build the getter name, e.g. "name" -> "getName"
			String base="get"+(new String(new char[] { valueKey.charAt(0) }).toUpperCase(Locale.US));
			// A one-letter key "x" gives "getX"; "userId" gives "getUserId".
			String real=base+(valueKey.length()>1?valueKey.substring(1):"");
			Method method;
			try {
				method = clazz!=null?clazz.getMethod(real):data.getClass().getMethod(real);
				object = method.invoke(data);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	public static Coder getCoder() {
		return coder;
	}

	public static String decode(String encoded) {
		return coder.decode(encoded);
	}

	public static String encode(String source) {
		return coder.encode(source);
	}


	public static void isAccesstokenError(final Activity context, boolean superresult, Throwable throwable) {
		isAccesstokenError(context, superresult, throwable, false);
	}

	public static void isAccesstokenError(final Activity context, boolean superresult, Throwable throwable, final boolean isClose) {
		// Nothing is shown for a missing or finishing activity, since a dialog needs a live
		// window.
		if (context != null && !context.isFinishing()) {
			// superresult true means the failure did not come from the server's reply, so a
			// generic network message is shown.
			if (superresult) {
				showDialog(context, context.getString(R.string.msg_net_error), "", null, context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
			} else {
				boolean isTokenError = false;
				if (throwable != null) {
					if (throwable instanceof YLResponseException) {
						// Server code 8 marks a rejected access token.
						isTokenError = (((YLResponseException) throwable).code == 8);

					}
				}
				if (isTokenError) {

					showDialog(context, context.getString(R.string.msg_token_fail), "", null, context.getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stored preferences are cleared and the login screen started before
							// the application exit call.
							SharePreferenceUtil.clearData();
							Intent intent = new Intent(context,LoginActivity.class);
							context.startActivity(intent);
							dialog.dismiss();
							lstApplication.exit();
						}
					});
				} else {
					// Other errors show the exception's own message; with isClose the activity
					// finishes after the dialog is dismissed.
					showDialog(context, throwable.getMessage(), "", null, context.getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (isClose) {
								context.finish();
							}
						}
					});
				}
			}
		}
	}
	/**
	 * A button is added only when its label is non-empty, so the callers above, which pass "" for
	 * confirm, get a single negative button labelled with the confirm text. The dialog cannot be
	 * cancelled, so the user must tap that button.
	 */
	private static void showDialog(Context context, String message, String confirm, DialogInterface.OnClickListener confirmListerner, String cancel, DialogInterface.OnClickListener cancelListerner) {
		if (context == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message);

		builder.setCancelable(false);
		builder.setTitle(context.getString(R.string.promapt));

		if (!confirm.equals("")) {
			builder.setPositiveButton(confirm, confirmListerner);
		}
		if (!cancel.equals("")) {
			builder.setNegativeButton(cancel, cancelListerner);
		}
		AlertDialog alert = builder.create();
		alert.show();
	}
}
