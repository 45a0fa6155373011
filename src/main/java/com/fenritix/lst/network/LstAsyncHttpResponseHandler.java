/*
 * Turns raw HTTP replies into Response objects and hands them to two abstract callbacks. For a 200
 * status, onSuccess parses the body's code, message and data, binds data to clazz with fastjson
 * when a class is set, and calls the abstract onSuccess. A non-zero code, an unparseable body or a
 * non-200 status becomes a YLResponseException, which goes to onFailure instead. The final
 * onFailure sets superResult from the error's type before calling the abstract version. The
 * activity reference is cleared once a success reply has been handled.
 */
package com.fenritix.lst.network;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class LstAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
    public Class<?> clazz;
    public Activity context;
    /**
     * When set, data is parsed as a JSON array and bound with JSON.parseArray into a list of clazz
     * instead of a single object.
     */
    public boolean isArray = false;

    public LstAsyncHttpResponseHandler() {
    }

    public LstAsyncHttpResponseHandler(Activity context, Class<?> clazz, boolean isArray) {
        this.context = context;
        this.clazz = clazz;
        this.isArray = isArray;
    }

    public LstAsyncHttpResponseHandler(Class<?> clazz) {
        this.clazz = clazz;
    }

    public LstAsyncHttpResponseHandler(Class<?> clazz, boolean isarray) {
        this.clazz = clazz;
        this.isArray = isarray;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (statusCode == 200) {
            try {
                // parseResponse decodes the body as UTF-8 and skips anything before the first "{";
                // a body it cannot parse throws into the catch below.
                Response response = Response.parseResponse(responseBody, isArray);
                Log.i("NEC"," 返回: code=" +response.code);
                // Code 0 with no data still succeeds, and the server message is passed where data
                // would go.
                if (response != null && response.code == 0 && response.data == null) {
                    Log.i("NEC"," 返回: msg=" +response.msg);
                    onSuccess(statusCode, headers, response, response.msg);
                } else if (response != null && response.code == 0) {
                    Log.i("NEC"," 返回: msg=" +response.msg+" data="+response.data.toString());
                    // With a target class the data is bound to it, as a list when isArray is set;
                    // otherwise the raw value (a JSON object or array, or a plain string) is
                    // passed on.
                    if (clazz != null) {
                        onSuccess(statusCode, headers, response, isArray ? JSON.parseArray(response.data.toString(), clazz) : JSON.parseObject(response.data.toString(), clazz));
                    } else {
                        onSuccess(statusCode, headers, response, response.data);
                    }
                } else if (response != null) {
                    // Any code but 0 is a failure.
                    if (response.code != 0) {
                        // Code 9 is reported with a generic message and the HTTP status as its
                        // code, not the server's message and code.
                        if (response.code == 9) {
                            Log.i("NEC", "9");
                            onFailure(statusCode, headers, responseBody, new Response.YLResponseException("数据异常，请稍后再试", statusCode));
                        } else {
                            Log.i("NEC", "" +response.msg);
                            onFailure(statusCode,headers,responseBody,new Response.YLResponseException(response.msg,response.code));
                        }
                    }
                } else {
                    Log.i("NEC", "@@@@@@@");
                    onFailure(statusCode, headers, responseBody, new Response.YLResponseException("数据异常，请稍后再试", statusCode));
                }

            } catch (Throwable throwable) {
                // The abstract onSuccess calls sit inside this try, so an exception thrown by a
                // subclass's onSuccess also ends up reported through onFailure.
                Log.i("NEC","########throwable"+throwable.getMessage());
                throwable.printStackTrace();
                onFailure(statusCode, headers, responseBody, new Response.YLResponseException("数据异常，请稍后再试", statusCode));
            }
        } else {
            // Any other success status, e.g. 204, is reported as a network failure.
            onFailure(statusCode, headers, responseBody, new Response.YLResponseException("网络连接失败,请检查网络设置", statusCode));
        }

        // Only this success path clears the activity; failures the library reports directly go to
        // onFailure and leave it set.
        context = null;
    }

    /**
     * YLResponseException, raised above for server-side errors, maps to superResult false; any
     * other error, such as one from the HTTP library itself, maps to true, which
     * Response.isAccesstokenError shows as a network error.
     */
    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (error instanceof Response.YLResponseException) {
            onFailure(false, statusCode, headers, responseBody, error);
        } else {
            onFailure(true, statusCode, headers, responseBody, error);
        }
    }

    /**
     * data is a bound object or list when clazz is set, otherwise the raw JSON value or string, or
     * the message when the reply had no data.
     */
    public abstract void onSuccess(int statusCode, Header[] headers, Response response, Object data);

    public abstract void onFailure(boolean superResult, int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
