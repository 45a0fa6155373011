/*
 * Drives the entrust tab through the app's screens and checks both what is shown and what the
 * backend store holds afterwards. Before every test the class's backend is replaced by one started
 * from the paid seed, so tests can change orders, users and statuses in the store without
 * affecting each other. The orders and inEveryList helpers add copies of order 1 to fill the
 * missed, received and to-handle lists. Paging tests rely on a page of 10 rows in the entrust
 * lists and 8 rows in the history lists, and toggle backend.down to make requests fail.
 */
package com.fenritix.lst;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenritix.lst.config.Config;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;

import backend.Backend;
import backend.Store;
import backend.Store.Order;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The entrust tab: main tabs, place, follow, handle and look back on document-retrieval orders. */
public class EntrustTest extends AppTest {

    /**
     * Holds the PNG made by handlerSendsCourierAndGalleryPhoto; JUnit deletes the folder after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The store of the backend started in paidData; tests read and change it directly to set up or
     * check server state.
     */
    private Store s;

    /** Each test starts from the data behind payment: user 5's orders 1, 2 accepted by user 1, order 3 done. */
    @Before
    public void paidData() throws IOException {
        // The backend started by AppTest is stopped first, so only one runs while the paid seed is
        // in use.
        backend.stop();
        backend = Backend.start(0, "stubs/backend/seed-paid.json");
        System.setProperty("lst.url", backend.url());
        // Config.URL is assigned directly, alongside the lst.url property, so both point at the
        // new backend.
        Config.URL = backend.url();
        s = backend.store();
    }

    /** Adds n copies of order 1 from user to handler in this status, the newer ones urgent; content tells which. */
    private void orders(String user, String handler, String status, int plain, int urgent) {
        // The first plain copies are non-urgent and the rest urgent; with plain 6 and urgent 4, i
        // = 0..5 gives flag "0" and i = 6..9 gives flag "1".
        for (int i = 0; i < plain + urgent; i++) {
            // The JSON round trip makes an independent copy of order 1, so the field changes below
            // leave the seed order untouched.
            Order o = JSON.parseObject(JSON.toJSONString(s.order("1")), Order.class);
            o.id = s.nextId("order", s.orders);
            o.userId = user;
            o.acceptUserId = handler;
            o.status = status;
            // Orders still at status "0" (not accepted) get a price of 0.00; any other status
            // keeps order 1's price.
            o.sendPrice = status.equals("0") ? "0.00" : o.sendPrice;
            o.urgentFlag = i < plain ? "0" : "1";
            // The content is the plain or urgent prefix plus the new id, which later assertions
            // and checkUrgentLabels match against.
            o.content = (i < plain ? "普通" : "加急") + o.id;
            s.orders.add(o);
        }
    }

    /**
     * The failure message lists every toast seen, which shows which validation fired instead.
     */
    private void submitShows(String toast) {
        d.tap("demand_btn");
        assertTrue(toast + " " + d.toasts(), toast(toast));
    }

    /**
     * find throws StepException when the view is absent, so that case reports false rather than
     * failing the test.
     */
    private boolean shown(String id) {
        try {
            return d.find(id) != null;
        } catch (Device.StepException e) {
            return false;
        }
    }

    @Test
    public void mainTabsSwitchAndCallButtonDialsServicePhone() {
        startLoggedIn("13800000001");
        assertShows("发布需求");
        d.tap("entrust_order");
        assertShows("order_list");
        d.tap("tab_law");
        assertShows("law_category");
        d.tap("tab_yellow");
        assertShows("department_select");
        d.tap("tab_help");
        assertShows("content_input");
        d.tap("tab_entrust");
        assertShows("order_list");
        d.tap("entrust_record");
        assertShows("demand_btn");
        d.tap("tab_call");
        // The call tab sends a DIAL intent for the service number rather than placing a call.
        assertEquals("tel:400-800-1234", d.sent().get(0).getDataString());
        assertEquals("android.intent.action.DIAL", d.sent().get(0).getAction());
    }

    @Test
    public void certifiedUserPlacesOrderWhichShowsUnderMissed() {
        startLoggedIn("13800000001");
        choose("province_select", 2);
        choose("city_select", 1);
        choose("county_select", 1);
        // Province row 2, city row 1 and county row 1 lead to this county; the saved order's ids
        // are checked below.
        assertShows("county_select: \"南山区\"");
        choose("record_select", 0);
        d.type("demand_company", "示例公司");
        d.type("demand_content", "调取工商档案");
        d.tap("demand_need_urgent");
        assertShows("您选择了加急,该需求将优先处理");
        d.tap("dialog_urgent_btn");
        d.tap("demand_electron");
        d.tap("demand_paper");
        d.type("demand_address", "深圳市南山区1号");
        d.type("demand_name", "张伟");
        d.type("demand_phone", "13912345678");
        d.tap("demand_btn");
        assertShows("您的需求已提交,请耐心等待接单");
        d.tap("dialog_success_btn");
        // After a successful submit the form is cleared, back to an empty province picker.
        assertShows("province_select: <TextView>");
        // The slip: the urgency group kept its last choice, so the next order could not take it again.
        d.tap("demand_need_urgent");
        assertShows("您选择了加急,该需求将优先处理");
        d.tap("dialog_urgent_btn");
        // The order just submitted is the last one in the store.
        Order o = s.orders.get(s.orders.size() - 1);
        assertEquals(Arrays.asList("1", "44", "4403", "440305", "1", "1", "2", "50.00", "1"), Arrays.asList(o.userId,
                o.provinceId, o.cityId, o.countyId, o.documentTypeId, o.urgentFlag, o.resultType, o.sendPrice, o.status));
        assertEquals("示例公司|深圳市南山区1号|张伟|13912345678", o.companyName + "|" + o.mailAddress + "|" + o.contactPerson + "|" + o.contactTel);
        // The new-order dot stays until the missed page is opened.
        assertTrue(shown("new_dot"));
        d.tap("record_missed_bg");
        assertShows("item_archive_con: \"调取工商档案\"");
        assertFalse(shown("new_dot"));
    }

    @Test
    public void orderFieldsAreCheckedInOrderAndUncertifiedUsersAreStopped() {
        startLoggedIn("13800000004");
        // Each tap reports only the first missing field, so the fields are filled in the order the
        // checks run.
        submitShows("请选择相关省、市、县,以及档案类型!");
        choose("province_select", 0);
        choose("city_select", 0);
        choose("county_select", 0);
        choose("record_select", 4);
        submitShows("请选择反馈格式!");
        d.tap("demand_paper");
        submitShows("请选择是否加急!");
        d.tap("demand_dont_need");
        d.tap("dialog_urgent_btn");
        submitShows("请输入调档内容");
        d.type("demand_content", "调取档案");
        submitShows("请输入公司名称");
        d.type("demand_company", "示例公司");
        submitShows("请输入联系人姓名");
        d.type("demand_name", "王五");
        submitShows("请输入联系电话");
        // Five digits fail the phone format check, after the empty check has passed.
        d.type("demand_phone", "12345");
        submitShows("手机号码格式不正确");
        d.type("demand_phone", "13912345678");
        submitShows("请输入邮寄地址");
        d.type("demand_address", "北京市东城区1号");
        // certifyFlag "1" gives the under-review dialog and "0" the complete-your-info dialog;
        // neither lets the order through.
        s.userByPhone("13800000004").certifyFlag = "1";
        d.tap("demand_btn");
        assertShows("您的身份信息正在审核中,请稍后再试");
        d.tap("确认");
        s.userByPhone("13800000004").certifyFlag = "0";
        d.tap("demand_btn");
        assertShows("您尚未完善个人信息,是否前去完善?");
        d.tap("是");
        assertFront("InfoResetActivity");
        // Only the three seed orders remain, so neither blocked submit stored anything.
        assertEquals(3, s.orders.size());
    }

    @Test
    public void changingProvinceOrCityClearsTheLowerPicks() {
        startLoggedIn("13800000001");
        choose("province_select", 2);
        choose("city_select", 1);
        choose("county_select", 0);
        // Changing the province clears both city and county, so the county picker refuses to open.
        choose("province_select", 0);
        assertShows("city_select: <TextView>");
        d.tap("county_select");
        assertTrue(toast("请先选择上级菜单"));
        choose("city_select", 0);
        choose("county_select", 0);
        choose("record_select", 0);
        // Picking a city again, even the same row, clears the county and makes the form
        // incomplete.
        choose("city_select", 0);
        assertShows("county_select: <TextView>");
        submitShows("请选择相关省、市、县,以及档案类型!");
    }

    @Test
    public void missedOrdersPageOpenPayOrDetailAndWithdraw() {
        // User 1 gets ten unaccepted orders plus one at status "1"; all eleven belong in the
        // missed list.
        orders("1", null, "0", 10, 0);
        orders("1", null, "1", 1, 0);
        startLoggedIn("13800000001");
        d.tap("record_missed_bg");
        assertEquals(10, rows("missed_list"));
        d.tap("missed_list", 0);
        assertFront("ArchivePayActivity");
        d.back();
        // The first page holds 10 rows; swiping twice to the end asks for the next page, which
        // brings the last row and the end toast.
        d.swipe("missed_list", true);
        d.swipe("missed_list", true);
        assertTrue(toast("数据加载完毕"));
        d.waitSeconds(1);
        assertEquals(11, rows("missed_list"));
        d.tap("missed_list", 1);
        assertShows("archive_content: \"普通13\"");
        assertFalse(shown("archive_money"));
        // Withdrawing sets status "7" in the store and removes that row from the list.
        d.tap("撤单");
        assertShows("确定要撤销这个调档订单吗？");
        d.tap("dialog_clean_confirm");
        assertTrue(toast("撤单成功"));
        assertEquals("7", s.order("13").status);
        assertEquals(10, rows("missed_list"));
        assertFalse(screen().contains("普通13"));
    }

    @Test
    public void requesterUrgesAsksRefundAndRatesAcceptedOrders() {
        startLoggedIn("13800000005");
        d.tap("record_received");
        // Row 1 of user 5's received list is order 1, the urgent one.
        d.tap("received_list", 1);
        assertShows("title: \"调档详情(加急)\"");
        assertShows("archive_name: \"张伟\"");
        d.tap("archive_urge_btn");
        assertShows("催单成功");
        // Each urge raises remindCount by one.
        assertEquals(1, s.order("1").remindCount);
        d.tap("dialog_success_btn");
        d.tap("archive_refund");
        d.tap("dialog_refund_confirm");
        // The refund dialog refuses an empty reason; a valid request moves order 1 to status "6"
        // and drops it from the list.
        assertTrue(toast("请输入退款原因"));
        d.type("dialog_refund_reason", "不再需要");
        d.tap("dialog_refund_confirm");
        assertTrue(toast("退款申请已提交"));
        assertEquals("6|不再需要", s.order("1").status + "|" + s.order("1").sendRefundComment);
        assertEquals(1, rows("received_list"));
        d.tap("received_list", 0);
        d.tap("archive_success_btn");
        d.tap("evaluate_btn");
        // The rating is refused until all three scores are set.
        assertTrue(toast("请先评分"));
        d.tap("evaluate_velocity");
        d.tap("evaluate_quality");
        d.tap("evaluate_attitude");
        d.type("message_input", "快".repeat(201));
        // The comment box keeps at most 200 characters, and its counter shows 200/200.
        assertEquals(200 + "|200/200", text("message_input").length() + "|" + text("message_num"));
        d.type("message_input", "很快");
        d.tap("evaluate_btn");
        assertTrue(toast("评价成功"));
        Order o = s.order("2");
        assertEquals("5|很快", o.status + "|" + o.evaluateContent);
        assertTrue(o.evaluate1 > 0 && o.evaluate2 > 0 && o.evaluate3 > 0);
        assertShows("暂无数据");
    }

    @Test
    public void handlerSendsCourierAndGalleryPhoto() throws IOException {
        File png = tmp.newFile("result.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 30 PNG in the temporary folder stands for a gallery photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        startLoggedIn("13800000001");
        d.tap("entrust_order");
        d.tap("order_list", 1);
        assertShows("title: \"调档详情(加急)\"");
        d.tap("photo_list", 0);
        d.pick(NO_PICTURE);
        // A gallery answer naming no picture gives a toast and adds nothing.
        assertTrue(toast("Can't find pictures"));
        d.tap("photo_list", 0);
        d.pick(png.getPath());
        d.tap("photo_list", 1);
        d.pick(png.getPath());
        // Two photos picked give three grid cells.
        assertEquals(3, ((GridView) d.find("photo_list")).getCount());
        d.type("archive_company_input", "顺丰速运");
        d.type("archive_num_input", "SF1001");
        // The requester asked for a refund meanwhile: the update is refused, then allowed again.
        s.order("1").status = "6";
        d.tap("archive_handle_btn");
        assertShows("当前订单状态不能更新");
        // button2 closes the refusal dialog so the handle button can be tapped again.
        d.tap("button2");
        s.order("1").status = "4";
        // Progress messages are counted before the retry, so only the message from this successful
        // attempt adds one.
        int updates = updateMessages();
        d.tap("archive_handle_btn");
        assertFront("MainActivity");
        // The order went once, after this attempt's two uploads.
        assertEquals(updates + 1, updateMessages());
        Order o = s.order("1");
        assertEquals("顺丰速运|SF1001|2", o.postCompany + "|" + o.postId + "|" + o.files.size());
        // Stored file keys drop the "files/" prefix kept in the order.
        byte[] jpeg = s.files.get(o.files.get(0).substring("files/".length()));
        // The stored upload begins with the JPEG start bytes, so it is not the PNG bytes as they
        // were picked.
        assertEquals("ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
    }

    /**
     * Counts the store's order-progress messages by their title.
     */
    private int updateMessages() {
        int n = 0;
        for (Store.Message m : s.messages) {
            n += m.title.equals("订单有新进展") ? 1 : 0;
        }
        return n;
    }

    /** A next page that fails (network down) is asked for again by the next scroll to the end. */
    @Test
    public void failedNextPageIsAskedForAgain() {
        // Each list gets 12 plain orders, enough to fill a first page of 10 and need a second one.
        inEveryList(12, 0, this::nextPageAfterAFailure);
    }

    private void nextPageAfterAFailure(String list) {
        assertEquals(list, 10, rows(list));
        ((RecyclerView) d.find(list)).scrollToPosition(9);
        d.settle();
        backend.down = true;
        d.swipe(list, true);
        assertShows("网络连接失败,请检查网络设置");
        // button2 closes the network-error dialog; with the backend up again the same swipe must
        // load the next page.
        d.tap("button2");
        backend.down = false;
        d.swipe(list, true);
        d.waitSeconds(1.5);
        // More than 11 rows shows the next page arrived after the failed try.
        assertTrue(list + " " + rows(list), rows(list) > 11);
    }

    @Test
    public void requesterSeesCourierCompanyAndResultImage() {
        Order o = s.order("1");
        o.postCompany = "顺丰速运";
        o.postId = "SF1001";
        o.files.add("files/seed-result.png");
        startLoggedIn("13800000005");
        d.tap("record_received");
        d.tap("received_list", 1);
        assertShows("archive_company: \"顺丰速运\"");
        assertShows("archive_post_num: \"SF1001\"");
        d.tap("photo_list", 0);
        assertFront("ShowImgActivity");
        // The image URL passed to the viewer is the backend URL joined with the order's file path.
        assertEquals(backend.url() + "/files/seed-result.png", d.current().getIntent().getStringExtra("img_url"));
    }

    @Test
    public void handlerCanSubmitAgainAfterTheCourierToast() {
        startLoggedIn("13800000001");
        d.tap("entrust_order");
        d.tap("order_list", 1);
        // Without courier name and number the handle button shows a toast, and it keeps working
        // once both are filled in.
        d.tap("archive_handle_btn");
        assertTrue(toast("请输入物流公司以及物流编号"));
        d.type("archive_company_input", "顺丰速运");
        d.tap("archive_handle_btn");
        assertTrue(toast("请输入物流公司以及物流编号"));
        d.type("archive_num_input", "SF1001");
        d.tap("archive_handle_btn");
        assertEquals("SF1001", s.order("1").postId);
    }

    @Test
    public void urgentLabelShowsOnlyOnUrgentRowsOfEveryList() {
        // Six plain and four urgent orders per list spread the urgent rows over the first and
        // second pages.
        inEveryList(6, 4, this::checkUrgentLabels);
    }

    /**
     * Gives user 1 that many plain and urgent orders in each entrust list (received, not yet
     * accepted, to handle), logs in as user 1 and runs the check on each list in turn.
     */
    private void inEveryList(int plain, int urgent, Consumer<String> check) {
        // User 1's own orders accepted by user 2 at status "4" fill the received list.
        orders("1", "2", "4", plain, urgent);
        // User 1's unaccepted orders fill the missed list.
        orders("1", null, "0", plain, urgent);
        // User 5's orders accepted by user 1 fill the to-handle list.
        orders("5", "1", "4", plain, urgent);
        startLoggedIn("13800000001");
        d.tap("record_received");
        check.accept("received_list");
        d.tap("record_missed_bg");
        check.accept("missed_list");
        d.tap("entrust_order");
        check.accept("order_list");
    }

    private void checkUrgentLabels(String list) {
        // Two swipes to the end load the second page, so recycled rows are checked as well.
        d.swipe(list, true);
        d.swipe(list, true);
        RecyclerView rv = (RecyclerView) d.find(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String content = ((TextView) row.findViewById(R.id.item_archive_con)).getText().toString();
            boolean label = row.findViewById(R.id.item_urgent).getVisibility() == View.VISIBLE;
            // A row should show the urgent label exactly when its content starts with the urgent
            // prefix or, for seed orders, with 调取北京.
            assertEquals(list + " " + content, content.startsWith("加急") || content.startsWith("调取北京"), label);
        }
    }

    @Test
    public void historyListsPageDeleteOneClearAllAndShowDetail() {
        orders("1", null, "0", 10, 0);
        startLoggedIn("13800000001");
        d.tap("bar_right_img");
        d.tap("info_archive_bg");
        // The history list shows 8 rows per page.
        assertEquals(8, rows("history_list"));
        assertShows("status_txt: \"待报价\"");
        d.tap("item_history_delete");
        d.tap("dialog_clean_confirm");
        // Deleting from history sets senderDeleted on order 13 and removes its row.
        assertTrue(s.order("13").senderDeleted);
        assertEquals(7, rows("history_list"));
        d.swipe("history_list", true);
        // The next page adds two rows, making 9; a further swipe adds nothing.
        assertEquals(9, rows("history_list"));
        d.swipe("history_list", true);
        assertEquals(9, rows("history_list"));
        assertShows("content_txt: \"普通4\"");
        d.tap("history_list", 0);
        assertShows("archive_content: \"普通12\"");
        d.back();
        d.back();
        d.tap("info_order_bg");
        assertShows("status_txt: \"已完成\"");
        assertShows("price_txt: \"64.00元\"");
        d.tap("清空");
        assertShows("确定要清空所有记录吗？");
        d.tap("dialog_clean_confirm");
        // Clearing the handled history marks handlerDeleted on exactly the orders accepted by user
        // 1 and on no others.
        assertEquals(0, rows("history_list"));
        for (Order o : s.orders) {
            assertEquals(o.id, "1".equals(o.acceptUserId), o.handlerDeleted);
        }
    }
}
