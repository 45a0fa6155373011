/*
 * Drives the two pay screens through the test backend. The helpers log in, then either place a
 * priced archive order or empty a user's searches, and stop on the matching pay screen. Each test
 * then picks Alipay or WeChat and checks the toasts, the newest stored transaction, and the order
 * or user afterwards. PayTask.paid is shared static state: a test sets it when the Alipay call
 * must succeed. WeChat answers are injected by calling WXPayEntryActivity.onResp directly.
 */
package com.fenritix.lst;

import com.alipay.sdk.app.PayTask;
import com.fenritix.lst.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Payments: pay an order and buy search times, by Alipay (stand-in) and WeChat Pay. */
public class PaymentTest extends AppTest {

    /**
     * Runs after every test, pass or fail, so a paid flag set by one test cannot make a later
     * test's Alipay attempt succeed.
     */
    @After
    public void unpaid() {
        PayTask.paid = false;
    }

    /** As 13800000001 (certified): places a priced order and opens it from the not-accepted list. */
    private Store.Order placeOrderAndOpenPay() {
        startLoggedIn("13800000001");
        // The first entry of each picker is chosen, area pickers before the record picker.
        for (String picker : new String[]{"province_select", "city_select", "county_select", "record_select"}) {
            choose(picker, 0);
        }
        d.tap("demand_dont_need");
        d.tap("dialog_urgent_btn");
        d.tap("demand_electron");
        d.type("demand_company", "某公司");
        d.type("demand_content", "工商登记资料");
        d.type("demand_name", "张伟");
        d.type("demand_phone", "13800000001");
        d.tap("demand_btn");
        d.tap("dialog_success_btn");
        // The one-second wait lets the not-accepted list load before its first row is tapped.
        d.tap("record_missed_bg");
        d.waitSeconds(1);
        d.tap("missed_list", 0);
        assertFront("ArchivePayActivity");
        assertShows("50.00元");
        // The order just placed is taken as the last one in the store. This relies on no other
        // order being added after it.
        List<Store.Order> orders = backend.store().orders;
        return orders.get(orders.size() - 1);
    }

    /** As 13800000002 with no searches left: a yellow-pages search offers the price list; buys "查询3次" (1.13). */
    private Store.User openSearchPay() {
        Store.User user = backend.store().userByPhone("13800000002");
        // Zeroing the stored count before login makes the search below fall back to the price
        // list.
        user.searchLeft = 0;
        startLoggedIn("13800000002");
        d.tap("tab_yellow");
        choose("province_select", 1);
        choose("city_select", 0);
        choose("county_select", 0);
        choose("department_select", 0);
        d.tap("judicial_item_bg", 0);
        d.tap("judicial_search");
        assertShows("您的查询次数不足,请选择购买");
        assertShows("查询30次");
        d.tap("购买");
        assertFront("SearchPayActivity");
        assertShows("1.13元");
        return user;
    }

    /**
     * Each pay attempt is checked through this, so an assertion made right after a pay tap reads
     * that attempt's record.
     */
    private Store.Transaction lastTransaction() {
        List<Store.Transaction> all = backend.store().transactions;
        return all.get(all.size() - 1);
    }

    @Test
    public void payOrderEndsUnpaidByAlipayAndByWeChat() {
        Store.Order order = placeOrderAndOpenPay();
        d.tap("pay_btn");
        // Paying with no method ticked is refused with a prompt before any attempt is made.
        assertTrue(d.toasts().contains("请选择支付方式"));

        d.tap("pay_ali_check");
        d.tap("pay_btn");
        assertTrue(d.toasts().contains("支付失败"));
        Store.Transaction ali = lastTransaction();
        // Fields are joined by spaces. For an order with id 7 the expected text is "order 7 0 2":
        // kind, order id, payMethod 0 for Alipay, and status 2, which goes with the failure toast.
        assertEquals("order " + order.id + " 0 2", ali.kind + " " + ali.targetId + " " + ali.payMethod + " " + ali.status);

        d.tap("pay_weixin_check");
        d.tap("pay_btn");
        assertTrue(d.toasts().contains("未安装微信"));
        Store.Transaction wx = lastTransaction();
        // WeChat is method 1. With no WeChat app, the attempt stays at status 0, unlike Alipay's
        // 2, yet it still holds a pay number from the server.
        assertEquals("1 0", wx.payMethod + " " + wx.status);
        assertNotNull(wx.payNo);
        // Neither attempt paid the order, so it keeps status 2 and the pay screen stays in front.
        assertEquals("2", order.status);
        assertFront("ArchivePayActivity");
    }

    /** Also the price slip: 1.13 yuan goes to getPayIdByWX as 113 fen, (int) (1.13 * 100) gave 112. */
    @Test
    public void buySearchTimesEndsUnpaidByAlipayAndByWeChat() {
        Store.User user = openSearchPay();
        d.tap("pay_btn");
        assertTrue(d.toasts().contains("请选择支付方式"));

        d.tap("pay_ali_check");
        d.tap("pay_btn");
        assertTrue(d.toasts().contains("支付失败"));
        Store.Transaction ali = lastTransaction();
        // A search purchase is stored with kind times and target 1 instead of an order id.
        assertEquals("times 1 0 2", ali.kind + " " + ali.targetId + " " + ali.payMethod + " " + ali.status);

        d.tap("pay_weixin_check");
        d.tap("pay_btn");
        assertTrue(d.toasts().contains("未安装微信"));
        assertNotNull(lastTransaction().payNo);
        // Unpaid attempts leave the user's search count at zero.
        assertEquals(0, user.searchLeft);
    }

    @Test
    public void paidOrderMovesToReceivedAndToTheHandlersOrders() {
        Store.Order order = placeOrderAndOpenPay();
        PayTask.paid = true;
        d.tap("pay_ali_check");
        d.tap("pay_btn");
        assertShows("付款成功");
        // button1 is the dialog's positive button. Confirming the success dialog returns to the
        // main screen.
        d.tap("button1");
        assertFront("MainActivity");
        assertEquals("1", lastTransaction().status);
        // Paying moves the order from status 2 to 4 and gives it an acceptUserId, which the login
        // below uses.
        assertEquals("4", order.status);
        d.tap("record_received");
        d.waitSeconds(1);
        assertShows("工商登记资料");

        d.tap("bar_right_img");
        d.tap("user_out_login_btn");
        // Logs in as the handler found through acceptUserId. That handler's list shows 40.00 of
        // the 50.00 paid.
        d.type("login_username", backend.store().user(order.acceptUserId).phone);
        d.type("login_password", "123456");
        d.tap("login_btn");
        d.tap("entrust_order");
        d.waitSeconds(1);
        assertShows("工商登记资料");
        assertShows("40.00元");
    }

    /** The slip: SearchPayActivity did not register show_new_archive, so "付款成功" never showed. */
    @Test
    public void paidSearchTimesShowSuccessAndTheSearchGoesThrough() {
        Store.User user = openSearchPay();
        PayTask.paid = true;
        d.tap("pay_ali_check");
        d.tap("pay_btn");
        assertShows("付款成功");
        // A successful Alipay payment credits three searches: 0 + 3 = 3.
        assertEquals(3, user.searchLeft);
        d.tap("button1");
        assertFront("MainActivity");
        // With searches left, the same search now opens the detail screen instead of the price
        // list.
        d.tap("judicial_search");
        assertFront("SearchDetailActivity");
    }

    /** The WeChat app's answer, as the SDK hands it to WXPayEntryActivity: a failure, then a payment. */
    @Test
    public void weChatAnswerReportsFailureThenPaysTheOrder() {
        Store.Order order = placeOrderAndOpenPay();
        d.tap("pay_weixin_check");
        d.tap("pay_btn");
        // In the WeChat SDK, -2 is the user-cancel code and 0 is success.
        answerWeChat(-2);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("2", lastTransaction().status);
        assertFront("ArchivePayActivity");

        // The pay screen is still open with WeChat ticked, so this tap starts a fresh attempt, and
        // its answer is success.
        d.tap("pay_btn");
        answerWeChat(0);
        assertEquals("1", lastTransaction().status);
        assertEquals("4", order.status);
        assertFront("MainActivity");
    }

    private void answerWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh entry activity is created and handed the response as the SDK would hand it. The
        // one-second wait lets the app react before the assertions.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        d.waitSeconds(1);
    }
}
