/*
 * Builds and sends the app's document and order requests to the server, one static method per path
 * under Config.URL. Each method creates a Request for its path and adds its own form fields. It
 * then adds the token and userId read from shared preferences at call time, and hands the URL and
 * params to the caller's AsyncHttpClient as an HTTP POST. Calls return at once, and the server's
 * reply reaches only the given responseHandler, so success and failure are handled there. Every
 * method reads preferences through lstApplication.context, so that must be set before any call.
 */
package com.fenritix.lst.api;

import android.util.Log;

import com.fenritix.lst.config.Config;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.model.RegionModel;
import com.fenritix.lst.network.Request;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

/**
 * Holds no fields and only static methods, so calls are independent of each other. The caller owns
 * the AsyncHttpClient and may reuse one client across calls, which matters because uploadFile
 * changes that client's timeout.
 */
public class DocumentApi {

    /**
     * Requests one page of documents filtered by acceptFlag. startIndex and pageSize are passed
     * through without checks, so zero or negative values reach the server unchanged.
     */
    public static void getDocumentList(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                       String acceptFlag, int startIndex, int pageSize) {

        Request request = Request.createRequest(Config.URL, "/document/getDocumentList");
        request.addObjectParameter("acceptFlag", acceptFlag);
        // startIndex is sent as its decimal string, e.g. 20 becomes "20", while pageSize below
        // goes in as an int. getAllDocumentList passes both as ints.
        request.addObjectParameter("startIndex", startIndex + "");
        request.addObjectParameter("pageSize", pageSize);
        // The token and userId are read from preferences on every call, so a change to those
        // stored keys takes effect on the next request without rebuilding anything.
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        // The post is asynchronous: this method returns before the reply exists, and the outcome
        // arrives only through responseHandler.
        client.post(request.getUrl(), request.getRequestParams(), responseHandler);
    }


    /**
     * Submits a new order from the region and document type held in select plus the form strings.
     * select and its province, city, county and record members must all be non-null, because each
     * id is read directly and a null throws NullPointerException before anything is sent.
     */
    public static void placeAnOrder(AsyncHttpClient client, ResponseHandlerInterface responseHandler, RegionModel select,
                                    String content, String address, String urgentFlag, String resultType, String contactPerson,
                                    String contactTel,String companyName) {

        Request request = Request.createRequest(Config.URL, "/document/placeAnOrder");
        request.addObjectParameter("province", select.province.id);
        request.addObjectParameter("city", select.city.id);
        // The county id goes out under the field name "area".
        request.addObjectParameter("area", select.county.id);
        // The record's id is what is sent as the document type.
        request.addObjectParameter("documentType",select.record.id);
        // These strings are added as given; no trimming or empty check is done here.
        request.addObjectParameter("companyName",companyName);
        request.addObjectParameter("content",content);
        request.addObjectParameter("address",address);
        request.addObjectParameter("urgentFlag",urgentFlag);
        request.addObjectParameter("resultType",resultType);
        request.addObjectParameter("contactPerson",contactPerson);
        request.addObjectParameter("contactTel",contactTel);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);
    }


    /**
     * Fetches the details of the single order identified by documentId.
     */
    public static void getOrderInfo(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                    String documentId) {

        Request request = Request.createRequest(Config.URL, "/document/getOrderInfo");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("documentId", documentId);

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);
    }

    /**
     * Reports payment of the order documentId. The outTradeNo argument is sent under the field
     * name "transactionId".
     */
    public static void payOrder(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                String documentId,String outTradeNo) {

        Request request = Request.createRequest(Config.URL, "/document/payOrder");
        request.addObjectParameter("documentId", documentId);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("transactionId",outTradeNo);
        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Cancels the order documentId and sends the caller's comment under "sendRefundComment".
     */
    public static void cancelOrder(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                   String documentId,String comment) {

        Request request = Request.createRequest(Config.URL, "/document/cancelOrder");
        request.addObjectParameter("documentId", documentId);
        request.addObjectParameter("sendRefundComment", comment);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Requests one page of orders. Like getDocumentList, it sends startIndex as a string and
     * pageSize as an int.
     */
    public static void getOrderList(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                    int startIndex,int pageSize) {

        Request request = Request.createRequest(Config.URL, "/document/getOrderList");
        request.addObjectParameter("startIndex", startIndex+"");
        request.addObjectParameter("pageSize", pageSize);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Sends a reminder for the order documentId, carrying only the id and the auth fields.
     */
    public static void reminderOrder(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                     String documentId) {

        Request request = Request.createRequest(Config.URL, "/document/reminderOrder");
        request.addObjectParameter("documentId", documentId);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Marks the order documentId complete, with three integer ratings and a text evaluation. The
     * ratings go out as given, with no range check here.
     */
    public static void completeOrder(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                     String documentId,int evaluate1,int evaluate2,int evaluate3,String evaluateContent) {

        Request request = Request.createRequest(Config.URL, "/document/completeOrder");
        request.addObjectParameter("documentId", documentId);
        request.addObjectParameter("evaluate1", evaluate1);
        request.addObjectParameter("evaluate2", evaluate2);
        request.addObjectParameter("evaluate3", evaluate3);
        request.addObjectParameter("evaluateContent", evaluateContent);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Adds postal details and attachment URLs to the order documentId. fileUrlList must be
     * non-null because size() is called on it, and an empty list sends no file fields at all.
     */
    public static void updateOrder(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                     String documentId,String postId,String postCompany,List<String> fileUrlList) {

        Request request = Request.createRequest(Config.URL, "/document/updateOrder");
        request.addObjectParameter("documentId",documentId);
        request.addObjectParameter("postId", postId);
        request.addObjectParameter("postCompany",postCompany);
        // Files are sent as fileUrl1, fileUrl2, ...
        for (int i = 0; i < fileUrlList.size(); i++) {
            // Adding one to the index gives one-based names, so element 0 becomes fileUrl1 and
            // element 2 becomes fileUrl3; list order decides the numbering.
            request.addObjectParameter("fileUrl" + (i+1), fileUrlList.get(i));
            // Logs each zero-based index under the tag "NEC num", so three files log 0, 1 and 2.
            Log.i("NEC num",i+"");
        }
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Requests one page of all documents. Unlike getDocumentList, it takes no acceptFlag and
     * passes startIndex as an int rather than a string.
     */
    public static void getAllDocumentList(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                          int startIndex,int pageSize) {

        Request request = Request.createRequest(Config.URL, "/document/getAllDocumentList");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("startIndex", startIndex);
        request.addObjectParameter("pageSize", pageSize);

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Sends only the stored token and userId to the delete-all path; no document id is involved.
     */
    public static void deleteAllDocument(AsyncHttpClient client, ResponseHandlerInterface responseHandler) {

        Request request = Request.createRequest(Config.URL, "/document/deleteAllDocument");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Deletes one document, sending its id under the field name "id" rather than "documentId".
     */
    public static void deleteDocument(AsyncHttpClient client, ResponseHandlerInterface responseHandler,String id) {

        Request request = Request.createRequest(Config.URL, "/document/deleteDocument");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("id", id);

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Same shape as getAllDocumentList but for the order path, which keeps the capitalised
     * getALLOrderList spelling.
     */
    public static void getALLOrderList(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                          int startIndex,int pageSize) {

        Request request = Request.createRequest(Config.URL, "/document/getALLOrderList");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("startIndex", startIndex);
        request.addObjectParameter("pageSize", pageSize);

        client.post(request.getUrl(), request.getRequestParams(), responseHandler);

    }

    /**
     * Order counterpart of deleteAllDocument: only the auth fields are sent.
     */
    public static void deleteAllOrder(AsyncHttpClient client, ResponseHandlerInterface responseHandler){
        Request request = Request.createRequest(Config.URL, "/document/deleteAllOrder");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));


        client.post(request.getUrl(), request.getRequestParams(), responseHandler);
    }

    /**
     * Order counterpart of deleteDocument, sending the order's id under "id".
     */
    public static void deleteOrder(AsyncHttpClient client,ResponseHandlerInterface responseHandler,String id){
        Request request = Request.createRequest(Config.URL, "/document/deleteOrder");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("id", id);
        client.post(request.getUrl(), request.getRequestParams(), responseHandler);
    }

    /**
     * Uploads file data passed as the string fileContent, with type sent alongside. The path sits
     * under /common rather than /document.
     */
    public static void uploadFile(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                  String fileContent,String type) {
        Request request = Request.createRequest(Config.URL, "/common/uploadFile");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("fileContent",fileContent);
        request.addObjectParameter("type",type);
        // setTimeout sets the connect and response timeouts of the caller's client to 20000 ms,
        // i.e. 20 seconds. The setting stays on that client, so later requests sent through it
        // also use 20 seconds.
        client.setTimeout(20000);
        client.post(request.getUrl(), request.getRequestParams(), responseHandler);
    }


}
