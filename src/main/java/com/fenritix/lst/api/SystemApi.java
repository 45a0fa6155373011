/*
 * Sends the app's other server calls: region lookup, order setup, yellow-page queries and
 * purchases, remote-request submission, payment preparation and failure reports, law collection
 * and search, and user-centre lookups. Each method builds a Request for its path under Config.URL,
 * adds its own fields, and sends it through the caller's AsyncHttpClient. It returns at once while
 * the reply goes to responseHandler. All but getProvCityArea and getVersion add the token and
 * userId read from preferences via lstApplication.context. Requests are GETs except in
 * getPayIdByWX and getContent4Search, which POST.
 */
package com.fenritix.lst.api;

import com.fenritix.lst.config.Config;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.network.Request;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.List;

/**
 * Holds no fields; each method builds its own Request and depends on no other method here.
 */
public class SystemApi {

    /**
     * Looks up the regions under parentId. It sends no token or userId, so it does not depend on
     * stored login values.
     */
    public static void getProvCityArea(AsyncHttpClient client, ResponseHandlerInterface responseHandler, String parentId) {

        Request request = Request.createRequest(Config.URL, "/common/getProvCityArea");
        request.addObjectParameter("parentId", parentId);

        client.get(request.getUrl(), request.getRequestParams(), responseHandler);
    }

    /**
     * Sends only the auth fields to a /document path, although the method sits in this class.
     */
    public static void initOrder(AsyncHttpClient client, ResponseHandlerInterface responseHandler){
        Request request = Request.createRequest(Config.URL, "/document/initOrder");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * The area argument is sent under the field name "areaId".
     */
    public static void getAreaYellowPage (AsyncHttpClient client,ResponseHandlerInterface responseHandler,String area){
        Request request = Request.createRequest(Config.URL, "/yellowPages/getAreaYellowPage");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("areaId",area);

        client.get(request.getUrl(),request.getRequestParams(),responseHandler);

    }

    /**
     * The organization argument is sent under the field name "departId".
     */
    public static void getYellowPageItem (AsyncHttpClient client,ResponseHandlerInterface responseHandler,
                                          String organization){
        Request request = Request.createRequest(Config.URL, "/yellowPages/getYellowPageItem");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        request.addObjectParameter("departId",organization);

        client.get(request.getUrl(),request.getRequestParams(),responseHandler);

    }

    /**
     * Sends the chosen yellow-page items and the auth fields to the checkLeftCnt path.
     */
    public static void checkLeftCnt(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                      List<String> chooseItemList){
        Request request = Request.createRequest(Config.URL, "/yellowPages/checkLeftCnt");

        // The list becomes one string through toString, which for the standard list classes gives
        // bracketed comma-separated text: items "3" and "7" become "[3, 7]", and an empty list
        // becomes "[]". A null list throws before sending.
        request.addObjectParameter("aryItemList",chooseItemList.toString());
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * codeId is sent as yellowPagesId and str as aryItemList. str goes out unchanged, unlike
     * checkLeftCnt, which builds aryItemList from a list itself.
     */
    public static void getYellowPages(AsyncHttpClient client,ResponseHandlerInterface responseHandler,
                                      String codeId,String str){
        Request request = Request.createRequest(Config.URL, "/yellowPages/getYellowPages");
        request.addObjectParameter("yellowPagesId",codeId);
        request.addObjectParameter("aryItemList",str);

        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));



        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * Sends only the token and userId; no other field picks the history.
     */
    public static void getYellowPagesHistory(AsyncHttpClient client,ResponseHandlerInterface responseHandler){
        Request request = Request.createRequest(Config.URL, "/yellowPages/getYellowPagesHistory");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * The yellowPagesId argument is sent as "codeId", not as "yellowPagesId" as in getYellowPages
     * and deleteYellowPages, together with the payment's transactionId.
     */
    public static void addYellowPageTimes(AsyncHttpClient client,ResponseHandlerInterface responseHandler,
                                          String yellowPagesId,String transactionId){
        Request request = Request.createRequest(Config.URL, "/yellowPages/addYellowPageTimes");

        request.addObjectParameter("codeId", yellowPagesId);

        request.addObjectParameter("transactionId", transactionId);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * Sends only the auth fields.
     */
    public static void getYellowPageTimesType(AsyncHttpClient client,ResponseHandlerInterface responseHandler){
        Request request = Request.createRequest(Config.URL, "/yellowPages/getYellowPageTimesType");

        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * realName is sent as "contactPerson" and the other arguments under their own names. Because
     * this is a GET, all of them travel in the URL's query string.
     */
    public static void insertRemoteInfo(AsyncHttpClient client,ResponseHandlerInterface responseHandler,
                                        String content,String profile,String realName,String contactTel,
                                        String institute,String email){
        Request request = Request.createRequest(Config.URL, "/remote/insertRemoteInfo");

        request.addObjectParameter("content", content);
        request.addObjectParameter("profile", profile);
        request.addObjectParameter("contactPerson", realName);
        request.addObjectParameter("contactTel", contactTel);
        request.addObjectParameter("institute", institute);
        request.addObjectParameter("email", email);

        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * Names both the page (yellowPagesId) and one of its items (yellowPagesItemId). delYellowPages
     * below sends only the page id, to a different path.
     */
    public static void deleteYellowPages(AsyncHttpClient client,ResponseHandlerInterface responseHandler,
                                         String id,String itemId){
        Request request = Request.createRequest(Config.URL, "/yellowPages/deleteYellowPages");

        request.addObjectParameter("yellowPagesId", id);

        request.addObjectParameter("yellowPagesItemId", itemId);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));

        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * Reports a failed payment by id, sent as "transactionId", the same field name used by
     * getPayIdByWX and addYellowPageTimes.
     */
    public static void payFail(AsyncHttpClient client, ResponseHandlerInterface responseHandler,String id){
        Request request = Request.createRequest(Config.URL, "/pay/payFail");
        request.addObjectParameter("transactionId", id);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }

    /**
     * 支付预处理（支付的时候，使用
     */
    public static void payPrepare(AsyncHttpClient client, ResponseHandlerInterface responseHandler,
                                  String id,String payType,String price){
        // id goes out as documentId and payType as payMethod. price is the string given, with no
        // number parsing here.
        Request request = Request.createRequest(Config.URL, "/document/payPrepare");
        request.addObjectParameter("documentId", id);
        request.addObjectParameter("payMethod", payType);
        request.addObjectParameter("price", price);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);

    }

    /**
     * codeId is sent under the field name "targetId".
     */
    public static void collectLawContent(AsyncHttpClient client,ResponseHandlerInterface responseHandler,String codeId){
        Request request = Request.createRequest(Config.URL, "/law/collectLawContent");
        request.addObjectParameter("targetId", codeId);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }
    /**
     * 充值相关的
     * @param out_trade_no 交易号
     * @param total_fee 金额
     */
    public static void getPayIdByWX(AsyncHttpClient client,ResponseHandlerInterface responseHandler
            ,String out_trade_no,String total_fee)
    {
        // Uses POST, unlike most methods here. out_trade_no is sent as transactionId and total_fee
        // as price, both passed through unchanged.
        Request request = Request.createRequest(Config.URL, "/pay/getPayIdByWX");
        request.addObjectParameter("transactionId", out_trade_no);
        request.addObjectParameter("price", total_fee);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.post(request.getUrl(), request.getRequestParams(),responseHandler);
    }

    /**
     * Sends only the auth fields.
     */
    public static void getContactTel(AsyncHttpClient client,ResponseHandlerInterface responseHandler){
        Request request = Request.createRequest(Config.URL, "/common/getContactTel");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }


    /**
     * This method and getArea below differ only in path; both send just the token and userId.
     */
    public static void getInstitute(AsyncHttpClient client,ResponseHandlerInterface responseHandler){
        Request request = Request.createRequest(Config.URL, "/userCenter/getInstitute");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }
    public static void getArea(AsyncHttpClient client,ResponseHandlerInterface responseHandler){
        Request request = Request.createRequest(Config.URL, "/userCenter/getArea");
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }
    /**
     * Sends only the page id as yellowPagesId, compared with deleteYellowPages, which also names
     * an item.
     */
    public static void delYellowPages(AsyncHttpClient client,ResponseHandlerInterface responseHandler,String id){
        Request request = Request.createRequest(Config.URL, "/yellowPages/delYellowPages");
        request.addObjectParameter("yellowPagesId", id);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }
    /**
     * Adds no fields at all, not even token and userId, so it is a bare GET that does not depend
     * on stored login values.
     */
    public static void getVersion(AsyncHttpClient client,ResponseHandlerInterface responseHandler){
        Request request = Request.createRequest(Config.URL, "/userCenter/getVersion");
        client.get(request.getUrl(),request.getRequestParams(),responseHandler);
    }
    /**
     * codeId is sent as "id" and keyword as "keywords", by POST, while the searches in LawApi use
     * GET.
     */
    public static void getContent4Search(AsyncHttpClient client,ResponseHandlerInterface responseHandler,String codeId,String keyword){
        Request request = Request.createRequest(Config.URL, "/law/getContent4Search");
        request.addObjectParameter("id", codeId);
        request.addObjectParameter("keywords", keyword);
        request.addObjectParameter("token", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(lstApplication.context, "user_id"));
        client.post(request.getUrl(), request.getRequestParams(),responseHandler);
    }
}
