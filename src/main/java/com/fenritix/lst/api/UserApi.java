/*
 * Wraps each server endpoint of the user and user-centre area in a static helper that builds a
 * Request from Config.URL plus a fixed path, fills in the endpoint's named parameters and sends
 * them through the caller's AsyncHttpClient. Every helper returns as soon as the call is queued;
 * the server's answer reaches the caller only through the ResponseHandlerInterface passed in. Most
 * user-centre helpers read the session values stored under "user_token" and "user_id" in shared
 * preferences at call time, so those values must be saved before these helpers are used.
 * Registration, login, password reset, profile setup and avatar upload use POST; the rest use GET.
 */
package com.fenritix.lst.api;

import android.text.TextUtils;

import com.fenritix.lst.config.Config;
import com.fenritix.lst.lstApplication;
import com.fenritix.lst.model.RegionModel;
import com.fenritix.lst.network.Request;
import com.fenritix.lst.utils.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Stateless holder of static methods; nothing is cached between calls, so each call rebuilds its
 * URL and reads the stored session values again.
 */
public class UserApi {
    /**
     * Sends the sign-up form as a POST. The password, email, mobile number and verification code
     * are always added, even when null or empty; only the invitation code is optional.
     */
    public static void register(AsyncHttpClient client,
                                ResponseHandlerInterface res, String password,
                                String mail, String mobileNumber,
                                String verification, String invitation) {
        // A fresh Request per call keeps parameters from one call from leaking into another; the
        // same pattern repeats in every helper below.
        Request request = Request.createRequest(Config.URL,
                "/userInfo/register");
        request.addObjectParameter("password", password);
        request.addObjectParameter("email", mail);
        request.addObjectParameter("mobileNumber", mobileNumber);
        request.addObjectParameter("verification", verification);
        // TextUtils.isEmpty is true for both null and "", so for example an invitation of "" sends
        // no invitation key at all rather than an empty value.
        if (!TextUtils.isEmpty(invitation)) {
            request.addObjectParameter("invitation", invitation);
        }
        // The handler passed in receives success or failure asynchronously; this method itself
        // returns nothing and reports no errors.
        client.post(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Login needs no stored token or id, unlike the user-centre calls, because it sends only the
     * phone number and password the user typed.
     */
    public static void login(AsyncHttpClient client,
                             ResponseHandlerInterface res, String phoneNumber, String password) {
        Request request = Request.createRequest(Config.URL,
                "/userInfo/login");
        request.addObjectParameter("mobileNumber", phoneNumber);
        request.addObjectParameter("password", password);
        client.post(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Only the endpoint path is sent; the parameter set is whatever a new Request holds before any
     * parameter is added.
     */
    public static void getAgreement(AsyncHttpClient client,
                                    ResponseHandlerInterface res) {
        Request request = Request.createRequest(Config.URL,
                "/userInfo/getAgreement");
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Resets a password without a session, identifying the account by mobile number plus the
     * verification code, presumably obtained through sendMessage with a suitable type.
     */
    public static void resetPassword(AsyncHttpClient client,
                                     ResponseHandlerInterface res, String phoneNumber, String verification, String password) {
        Request request = Request.createRequest(Config.URL,
                "/userInfo/resetPassword");
        request.addObjectParameter("mobileNumber", phoneNumber);
        request.addObjectParameter("verification", verification);
        request.addObjectParameter("password", password);
        client.post(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Requires model, model.province and model.city to be non-null, since their id fields are read
     * directly; a null there throws NullPointerException before any request is built.
     * imagePathList must also be non-null, though it may be empty.
     */
    public static void setUserInfo(AsyncHttpClient client,
                                   ResponseHandlerInterface res, RegionModel model, String userName,
                                   String alipayNo, String wxNo, String company,
                                   List<String> imagePathList, String id) {
        Request request = Request.createRequest(Config.URL,
                "/userInfo/setUserInfo");
        // Only the ids of the chosen province and city are sent, not their display names.
        request.addObjectParameter("province", model.province.id);
        request.addObjectParameter("city", model.city.id);
        request.addObjectParameter("name", userName);
        request.addObjectParameter("alipayNo", alipayNo);
        request.addObjectParameter("wxpayNo", wxNo);
        request.addObjectParameter("lawOffice", company);
        // Numbers the entries from one: a list of two paths yields keys "file1" and "file2", and
        // an empty list adds no file keys. Each value is the path string as given, added through
        // addObjectParameter.
        for (int i = 0; i < imagePathList.size(); i++) {
            request.addObjectParameter("file" + (i + 1), imagePathList.get(i));
        }
        // Unlike the user-centre helpers, the user id here comes from the caller, not from shared
        // preferences, and no token is sent.
        request.addObjectParameter("userId", id);
        client.post(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Reads the token and user id at the moment of the call, so the request always carries
     * whatever session is stored now, not one captured earlier.
     */
    public static void getCenterInfo(AsyncHttpClient client,
                                     ResponseHandlerInterface res) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/getCenterInfo");
        // The same two preference keys are read in every session-bound helper; renaming either key
        // means changing each helper, or those calls send the wrong value.
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Sends the stored token and id to the server but does not clear them locally; any local
     * cleanup has to happen elsewhere.
     */
    public static void logout(AsyncHttpClient client,
                              ResponseHandlerInterface res) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/logout");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void getAbout(AsyncHttpClient client,
                                ResponseHandlerInterface res) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/getAbout");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Paged fetch: start and size are passed through unchanged as integers, with no range check
     * here, so any bounds checks are left to the server.
     */
    public static void getAllSysMsg(AsyncHttpClient client,
                                    ResponseHandlerInterface res, int start, int size) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/getAllSysMsg");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        // Integer values go through the same addObjectParameter used for strings, so the
        // conversion to request text is done inside Request.
        request.addObjectParameter("start", start);
        request.addObjectParameter("size", size);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void clearSysMsg(AsyncHttpClient client,
                                   ResponseHandlerInterface res) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/clearSysMsg");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Deletes a single system message by its id, alongside the session token and user id.
     */
    public static void delSysMsgById(AsyncHttpClient client,
                                     ResponseHandlerInterface res, String id) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/delSysMsgById");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("id", id);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void updReadSysMsg(AsyncHttpClient client,
                                     ResponseHandlerInterface res, String id) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/updReadSysMsg");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("id", id);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void getAllUserCollection(AsyncHttpClient client,
                                            ResponseHandlerInterface res, int start, int size) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/getAllUserCollection");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("start", start);
        request.addObjectParameter("size", size);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Uses the shared "/common" path and sends no session values, so it also works before login,
     * for example during registration or password reset. The type string is passed through as
     * given to tell the server what the code is for.
     */
    public static void sendMessage(AsyncHttpClient client,
                                   ResponseHandlerInterface res, String phoneNumber, String type) {
        Request request = Request.createRequest(Config.URL,
                "/common/sendVerificationCode");
        request.addObjectParameter("mobileNumber", phoneNumber);
        request.addObjectParameter("type", type);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Same shape as delSysMsgById, but aimed at the collection endpoint; the id must belong to a
     * collection entry.
     */
    public static void delUserCollectionById(AsyncHttpClient client,
                                             ResponseHandlerInterface res, String id) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/delUserCollectionById");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("id", id);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void getRecommendCode(AsyncHttpClient client,
                                        ResponseHandlerInterface res) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/getRecommendCode");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * The caller's company argument is sent under the key "institute"; setUserInfo sends the same
     * kind of value under "lawOffice".
     */
    public static void updInstitute(AsyncHttpClient client,
                                    ResponseHandlerInterface res, String company) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/updInstitute");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("institute", company);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * The areaId and address are passed as plain strings, unlike setUserInfo, which takes province
     * and city ids from a RegionModel.
     */
    public static void updAreaInfo(AsyncHttpClient client,
                                   ResponseHandlerInterface res, String areaId, String address) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/updAreaInfo");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("areaId", areaId);
        request.addObjectParameter("address", address);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Changing the phone number sends both the new and old numbers plus a code, so the server can
     * check the code against one of them.
     */
    public static void updMobilePhone(AsyncHttpClient client,
                                      ResponseHandlerInterface res, String newPhone, String oldPhone,
                                      String verifyCode) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/updMobilePhone");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        // Key names here differ from other helpers: the numbers go as newRegPhone and oldRegPhone
        // and the code as identifyingCode, not mobileNumber and verification.
        request.addObjectParameter("newRegPhone", newPhone);
        request.addObjectParameter("oldRegPhone", oldPhone);
        request.addObjectParameter("identifyingCode", verifyCode);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void updEmail(AsyncHttpClient client,
                                ResponseHandlerInterface res, String validEmail) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/updEmail");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("email", validEmail);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void getEmailHistory(AsyncHttpClient client,
                                       ResponseHandlerInterface res, int start, int size) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/getEmailHistory");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("start", start);
        request.addObjectParameter("size", size);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void getAlipayId(AsyncHttpClient client,
                                   ResponseHandlerInterface res) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/getAlipayId");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Updates the payment account id, also over GET; the verification code and mobile number let
     * the server confirm the change against the phone on record.
     */
    public static void updAlipayId(AsyncHttpClient client,
                                   ResponseHandlerInterface res, String payId, String type, String identifyingCode, String mobileNumber) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/updAlipayId");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        // The type string is passed through unchanged.
        request.addObjectParameter("payId", payId);
        request.addObjectParameter("type", type);
        // The parameter named identifyingCode here is sent under the key "verification", matching
        // register and resetPassword rather than updMobilePhone.
        request.addObjectParameter("verification", identifyingCode);
        request.addObjectParameter("mobileNumber", mobileNumber);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void insertCustomerService(AsyncHttpClient client,
                                             ResponseHandlerInterface res, String question) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/insertCustomerService");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        request.addObjectParameter("ask", question);
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Business fields are added before the session fields here; parameter order is irrelevant to
     * callers because each value is looked up by its key.
     */
    public static void payPrepare(AsyncHttpClient client,
                                  ResponseHandlerInterface res, String codeId, String payMethod, String price) {
        Request request = Request.createRequest(Config.URL,
                "/userInfo/payPrepare");
        request.addObjectParameter("codeId", codeId);
        request.addObjectParameter("payMethod", payMethod);
        // Price goes out as the string the caller gives, with no numeric formatting or checks
        // here, so the caller controls its exact text, for example "9.90".
        request.addObjectParameter("price", price);
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    public static void getCertifyFlag(AsyncHttpClient client,
                                      ResponseHandlerInterface res) {
        Request request = Request.createRequest(Config.URL,
                "/userInfo/getCertifyFlag");
        request.addObjectParameter("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        request.addObjectParameter("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        client.get(request.getUrl(), request.getRequestParams(), res);
    }

    /**
     * Uploads an avatar as multipart POST. Request is used only for its URL, while the parameters
     * go into a separately built RequestParams, because a File value has to be put through
     * RequestParams.put(String, File).
     */
    public static void saveUserHeaderPic(AsyncHttpClient client,
                                         ResponseHandlerInterface res, File file) {
        Request request = Request.createRequest(Config.URL,
                "/userCenter/saveUserHeaderPic");
        // The userId and token are read from shared preferences just as in the other session
        // helpers, but they are put straight into this RequestParams.
        RequestParams p = new RequestParams();
        p.put("userId", SharePreferenceUtil.getString(
                lstApplication.context, "user_id"));
        p.put("token", SharePreferenceUtil.getString(
                lstApplication.context, "user_token"));
        // RequestParams.put throws FileNotFoundException when the file cannot be read; here the
        // error is only printed, and execution continues without a "file" entry.
        try {
            p.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // This POST is sent in every case, so a missing file still produces a request carrying
        // just userId and token.
        client.post(request.getUrl(), p, res);
    }
}
