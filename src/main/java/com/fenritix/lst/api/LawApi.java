/*
 * Sends the two law-library queries, a text search with category flags and a listing by category
 * id, each as a GET with the stored token and userId appended. Paging values arrive as strings and
 * are passed through unchanged.
 */
package com.fenritix.lst.api;

import com.fenritix.lst.config.Config;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.Request;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 法律库API
 */

public class LawApi {


    /**
     * query goes out as "title" and type as "content". caseFlag, administrationFlag and
     * regulationFlag are sent under judicialFlag, adminFlag and rulesFlag.
     */
    public static void getLawContent(AsyncHttpClient client, ResponseHandlerInterface responseHandler, String query,
                                     String type, String lawFlag, String caseFlag, String administrationFlag,
                                     String regulationFlag, String startIndex, String pageSize){

        Request request = Request.createRequest(Config.URL, "/law/getLawContent");
        request.addObjectParameter("title", query);
        request.addObjectParameter("content", type);

        request.addObjectParameter("lawFlag", lawFlag);
        request.addObjectParameter("judicialFlag", caseFlag);
        request.addObjectParameter("adminFlag", administrationFlag);
        request.addObjectParameter("rulesFlag", regulationFlag);
        request.addObjectParameter("startIndex", startIndex);
        request.addObjectParameter("pageSize", pageSize);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        // Sets the client's timeouts to 20000 ms before the search; this stays in force for any
        // later request on the same client.
        client.setTimeout(20000);
        client.get(request.getUrl(), request.getRequestParams(), responseHandler);
    }

    /**
     * Lists law entries for typeId. It leaves the timeout alone, so it uses whatever the client
     * last had, for example 20 seconds after a getLawContent call on the same client.
     */
    public static void getLawContentForcategory(AsyncHttpClient client, ResponseHandlerInterface responseHandler, String typeId,
                                                String startIndex, String pageSize){

        Request request = Request.createRequest(Config.URL, "/law/getLawContentForcategory");
        request.addObjectParameter("typeId", typeId);

        request.addObjectParameter("startIndex", startIndex);
        request.addObjectParameter("pageSize", pageSize);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), responseHandler);
    }

}
