/*
 * Builds an endpoint URL from a base and a function path and collects parameters into a loopj
 * RequestParams body for the request.
 */
package com.fenritix.lst.network;

import android.util.Log;

import com.loopj.android.http.RequestParams;

public class Request {
	private RequestParams postParams;
	private String baseUrl;
	private UrlFactory.RequestParameter parameter;
	/**
	 * Instances come only from createRequest, which sets all three fields.
	 */
	private Request(){
		
	}
	public static Request createRequest(String baseUrl,String function ){
		Request req = new Request();
		// Plain concatenation, so any "/" separator must already be on baseUrl or function.
		req.baseUrl = baseUrl+function;
		req.postParams = new RequestParams();
		req.parameter=new UrlFactory.RequestParameter();
		return req;
	}
	
	public Request addParameter(String key, String value){
		// String values are kept both in the URL parameter set and in the post body.
		parameter.addParameter(key,value,true);
		postParams.put(key, value);
		return this;
	}
	public Request addObjectParameter(String key, Object value) {
		// Object values go only into the post body.
		postParams.put(key, value);
		return this;
	}
	public String getUrl() {
		Log.i("地址",baseUrl);
		return baseUrl;
	}
	public RequestParams getRequestParams(){
		Log.i("参数",postParams.toString());
		return postParams;
	}
}
