/*
 * Exercises the cooperation form and the user centre through a backend seeded with accepted
 * orders. Covered are the dashboard counts and message icon, avatar upload and shrinking,
 * certification with four photo uploads, and the phone, payout account, organisation, area and
 * email changes. The message list, recommendation code and QR, about page and customer service are
 * covered too. Tests read users, messages, files and shares straight from the backend or the share
 * recorder to confirm what the screens sent. Class setup sets the seed path before starting the
 * backend, restores the default afterwards, and writes three images to a temporary folder. After
 * each test, backend latency is reset.
 */
package com.fenritix.lst;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritix.lst.utils.SharePreferenceUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.Store;
import cn.sharesdk.framework.ShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cooperation request and the user centre. Seeded users (with accepted orders): 1
 * (certified) for the dashboard, settings and read-mostly screens, 2 for the avatar, 3 (under
 * review) for the phone change, 4 (profile not filled in) for the certification profile.
 */
public class UserCentreTest extends AppTest {
    /**
     * png and jpeg hold the same 64 by 48 picture. big is a 960 by 1600 PNG that the avatar test
     * expects shrunk.
     */
    private static File png;
    private static File jpeg;
    private static File big;

    /** Shadows AppTest's: this class's backend starts from the data with accepted orders. */
    @BeforeClass
    public static void startBackend() throws IOException {
        // The path must be set before AppTest's start runs, so that the backend starts from this
        // data.
        seed = "stubs/backend/seed-paid.json";
        AppTest.startBackend();
    }

    @AfterClass
    public static void defaultSeed() {
        // Classes run after this one start from the default data again.
        seed = Backend.DEFAULT_SEED;
    }

    @BeforeClass
    public static void makePhotos() throws IOException {
        File dir = Files.createTempDirectory("photos").toFile();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // One coloured pixel, so the picture is not a single flat colour.
        image.setRGB(3, 4, 0xff8800);
        png = new File(dir, "a.png");
        jpeg = new File(dir, "b.jpg");
        ImageIO.write(image, "png", png);
        ImageIO.write(image, "jpg", jpeg);
        big = new File(dir, "c.png");
        // Large enough that the upload scales it down to 480 by 800, half on each side.
        ImageIO.write(new BufferedImage(960, 1600, BufferedImage.TYPE_INT_RGB), "png", big);
    }

    @After
    public void networkLatency() {
        // Undoes the slower latency the message test sets, so the next test starts at network
        // speed.
        backend.latency = Backend.NETWORK_MS;
    }

    private void openUserCentre(String phone) {
        startLoggedIn(phone);
        d.tap("bar_right_img");
        assertFront("UserInfoActivity");
    }

    /** The user's messages in the backend, all or only the unread ones. */
    private int messages(Store.User u, boolean unread) {
        int n = 0;
        for (Store.Message m : backend.store().messages) {
            // Counts a message when it belongs to the user and, when only unread ones are asked
            // for, has status 0.
            n += m.userId.equals(u.id) && (!unread || m.status == 0) ? 1 : 0;
        }
        return n;
    }

    private int messageIcon() {
        // The resource id the icon's drawable was created from, compared with the read and unread
        // icons.
        return shadowOf(((ImageView) d.find("user_message")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cooperationRequestChecksSixFieldsInOrderThenIsSentAndCleared() {
        startLoggedIn("13800000001");
        d.tap("tab_help");
        String[][] fields = {{"content_input", "请输入合作内容", "异地调档合作"}, {"intro_input", "请输入个人简介", "执业十年"},
                {"name_input", "请输入联系人姓名", "张伟"}, {"phone_input", "请输入联系电话", "13800000001"},
                {"organization_input", "请输入所属机构", "明正律所"}, {"email_input", "请输入邮箱", "zw@example.com"}};
        // Each tap reports the first empty field, so the six prompts can only appear in this
        // order. Filling one field moves the check to the next.
        for (String[] f : fields) {
            d.tap("cooperation_btn");
            assertTrue(f[1], toast(f[1]));
            d.type(f[0], f[2]);
        }
        int before = backend.store().cooperationRequests.size();
        d.tap("cooperation_btn");
        assertTrue(toast("发布成功"));
        assertEquals(before + 1, backend.store().cooperationRequests.size());
        // The organisation arrives in the request under the key institute.
        assertEquals("明正律所", backend.store().cooperationRequests.get(before).getString("institute"));
        // The first and last fields are both emptied after sending, so joined they give an empty
        // string.
        assertEquals("", text("content_input") + text("email_input"));
    }

    @Test
    public void dashboardShowsCountsNameUnreadIconAndVersion() {
        startLoggedIn("13800000001");
        d.tap("tab_law");
        d.tap("bar_right_img");
        Store.User u = user("13800000001");
        // sent counts orders the user placed, and accepted counts orders whose acceptUserId is
        // theirs. The seed must hold at least one accepted order.
        int sent = 0;
        int accepted = 0;
        for (Store.Order o : backend.store().orders) {
            sent += o.userId.equals(u.id) ? 1 : 0;
            accepted += u.id.equals(o.acceptUserId) ? 1 : 0;
        }
        assertTrue(accepted > 0);
        assertEquals(String.valueOf(sent), text("send_document_cnt_txt"));
        assertEquals(String.valueOf(accepted), text("order_cnt_txt"));
        assertEquals("张伟", text("real_name_txt"));
        assertEquals("版本1.0", text("version_ad_txt"));
        // The expected icon depends on whether the backend holds any unread message for the user.
        assertEquals(messages(u, true) > 0 ? R.drawable.user_information_new : R.drawable.user_information, messageIcon());
    }

    @Test
    public void avatarIsPickedShrunkUploadedAndShown() throws IOException {
        openUserCentre("13800000002");
        d.tap("user_header_img");
        assertShows("是否修改头像?");
        d.tap("确定");
        // Confirming opens an outside picker app, and the pick returns the big picture.
        assertTrue(d.otherAppInFront());
        d.pick(big.getPath());
        String header = user("13800000002").header;
        assertTrue(header, header.endsWith(".jpg"));
        // The stored file key follows the first six characters of header, so substring(6) fetches
        // the bytes the server received.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(backend.store().files.get(header.substring(6))));
        // 960 by 1600 arrives as 480 by 800: each side is halved and the ratio is kept.
        assertEquals(480, sent.getWidth());
        assertEquals(800, sent.getHeight());
        // The view's controller text must name the new header address, which shows the image came
        // from it.
        String shown = String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) d.find("user_header_img")).getController());
        assertTrue(shown, shown.contains(header));
    }

    /** The slip: headChange stayed set after the upload, so the dashboard never reloaded again. */
    @Test
    public void dashboardReloadsOnReturnAfterAnAvatarChange() {
        openUserCentre("13800000002");
        d.tap("user_header_img");
        d.tap("确定");
        d.pick(png.getPath());
        // After the upload, the dashboard shows the unread icon because this user has unread
        // messages.
        assertEquals(R.drawable.user_information_new, messageIcon());
        d.tap("user_message");
        // Rows are opened from the top until the backend counts no unread message. Each open marks
        // one message read.
        for (int row = 0; messages(user("13800000002"), true) > 0; row++) {
            d.tap("message_list", row);
        }
        d.back();
        assertFront("UserInfoActivity");
        // The read icon after returning shows that the dashboard reloaded after the avatar change.
        assertEquals(R.drawable.user_information, messageIcon());
        // A pick that names no picture changes nothing, and returns still reload.
        d.tap("user_header_img");
        d.tap("确定");
        d.pick(NO_PICTURE);
        assertTrue(toast("Can't find pictures"));
        // The name is changed only on the backend. Seeing it after a return shows the dashboard
        // still reloads after the empty pick.
        user("13800000002").realName = "李娜娜";
        d.tap("user_message");
        d.back();
        assertEquals("李娜娜", text("real_name_txt"));
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        openUserCentre("13800000001");
        String token = SharePreferenceUtil.getString(lstApplication.context, "user_token");
        d.tap("user_out_login_btn");
        assertFront("LoginActivity");
        // The token is dropped both on the server and in preferences.
        assertFalse(backend.store().tokens.containsKey(token));
        assertEquals("", SharePreferenceUtil.getString(lstApplication.context, "user_token"));
    }

    @Test
    public void profileWithFourPhotosCertifiesTheUser() {
        openUserCentre("13800000004");
        d.tap("user_my_info_bg");
        assertShows("您尚未完善个人信息,是否前去完善?");
        d.tap("是");
        assertFront("InfoResetActivity");
        d.tap("register_more_btn");
        assertTrue(toast("请选择省市"));
        // Province 2 and its first city lead later to cityId 4401.
        choose("register_info_province", 2);
        choose("register_info_city", 0);
        // Each row holds the field, the expected prompt and the value. The null row is the payout
        // choice, answered by ticking Alipay.
        String[][] checks = {{"register_name", "请输入真实姓名", "赵强"}, {null, "请选择收款账号", null},
                {"register_account", "请输入收款账户", "zq@example.com"}, {"register_organization", "请输入所在机构单位", "越秀律所"}};
        for (String[] c : checks) {
            d.tap("register_more_btn");
            assertTrue(c[1], toast(c[1]));
            if (c[0] == null) {
                d.tap("register_check_ali");
            } else {
                d.type(c[0], c[2]);
            }
        }
        d.tap("photo_list", 0);
        // A pick without a picture only shows a toast and fills no slot.
        d.pick(NO_PICTURE);
        assertTrue(toast("Can't find pictures"));
        // Before each pick the button asks for four photos. Slots alternate PNG and JPEG, 0 and 2
        // PNG, 1 and 3 JPEG.
        for (int i = 0; i < 4; i++) {
            d.tap("register_more_btn");
            assertTrue(toast("必须上传4张图片"));
            d.tap("photo_list", i);
            d.pick((i % 2 == 0 ? png : jpeg).getPath());
        }
        // Another province without its city: the photos go up, the server refuses the profile.
        choose("register_info_province", 0);
        d.tap("register_more_btn");
        assertShows("请选择省市");
        d.tap("button2");
        Store.User u = user("13800000004");
        // Counted after the refused attempt, so only the successful submit below can add a
        // message.
        int before = messages(u, false);
        choose("register_info_province", 2);
        d.tap("register_more_btn");
        assertTrue(toast("上传成功"));
        assertFront("UserInfoActivity");
        // The profile went once, after this attempt's four uploads.
        assertEquals(before + 1, messages(u, false));
        // The flag, city and four file names come from the resubmitted profile. Every file name,
        // with its six-character prefix dropped, must be a key in the backend's files.
        assertEquals("2", u.certifyFlag);
        assertEquals("4401", u.cityId);
        assertEquals(4, u.certifyFiles.size());
        for (String f : u.certifyFiles) {
            assertTrue(f, backend.store().files.containsKey(f.substring(6)));
        }
        assertEquals("赵强", text("real_name_txt"));
        d.tap("user_my_info_bg");
        assertFront("MyInfoActivity");
    }

    @Test
    public void phoneChangeNeedsTheNewNumbersCodeThenLogsInAgain() {
        openUserCentre("13800000003");
        d.tap("user_my_info_bg");
        assertFront("MyInfoActivity");
        d.tap("change_phone_num");
        // The code goes to the new number, so only that number's code is accepted.
        d.type("reg_phone_edtxt", "13900003333");
        d.tap("identifyingCode_btn");
        d.type("identifyingCode_edtxt", "000000");
        d.tap("save_btn");
        assertShows("验证码错误");
        d.tap("确定");
        d.type("identifyingCode_edtxt", backend.lastCode("13900003333"));
        d.tap("save_btn");
        assertShows("修改成功,请重新登录!");
        // Confirming ends the session. The new number then logs in with the unchanged password.
        d.tap("确定");
        assertFront("LoginActivity");
        d.type("login_username", "13900003333");
        d.type("login_password", "123456");
        d.tap("login_btn");
        assertFront("MainActivity");
    }

    @Test
    public void payoutAccountOrganisationAndAreaAreChanged() {
        openUserCentre("13800000001");
        d.tap("user_my_info_bg");
        d.tap("change_ali_account");
        // The current account shown is the seeded one. The checks then run for the new account
        // first and the code second.
        assertEquals("zhangwei@example.com", text("cur_ali_id_txt"));
        d.tap("save_btn");
        assertTrue(toast("请输入新的收款账号！"));
        d.tap("register_check_weixin");
        d.type("ali_id_edtxt", "zw_wx");
        d.tap("save_btn");
        assertTrue(toast("请输入验证码！"));
        d.tap("identifyingCode_btn");
        d.type("identifyingCode_edtxt", backend.lastCode("13800000001"));
        d.tap("save_btn");
        assertTrue(toast("修改成功！"));
        // Ticking WeChat stores the new account in wxpayId.
        assertEquals("zw_wx", user("13800000001").wxpayId);

        d.tap("change_organization");
        // The current organisation is shown, and saving an empty field is refused.
        assertShows("北京明正律师事务所");
        d.tap("ok_btn");
        assertTrue(toast("请输入相关信息！"));
        d.type("institute_txt", "北京正言律师事务所");
        d.tap("ok_btn");
        assertEquals("北京正言律师事务所", user("13800000001").institute);

        d.tap("change_range");
        // The area screen opens on the user's province. Index 1 with its first city gives cityId
        // 3101.
        assertEquals("北京市", text("register_info_province"));
        choose("register_info_province", 1);
        choose("register_info_city", 0);
        // An empty address fails even though a new area is chosen.
        d.type("detail_address_edtxt", "");
        d.tap("save_btn");
        assertTrue(toast("请输入详细地址。"));
        d.type("detail_address_edtxt", "上海市静安区南京西路1号");
        d.tap("save_btn");
        assertTrue(toast("修改成功！"));
        assertEquals("3101", user("13800000001").cityId);
        assertFront("MyInfoActivity");
    }

    @Test
    public void emailIsCheckedThenSavedAndListedInHistory() {
        openUserCentre("13800000001");
        d.tap("user_my_info_bg");
        d.tap("change_email");
        assertShows("zhangwei@example.com");
        d.tap("action_text_top");
        assertTrue(toast("邮箱必须输入！"));
        d.type("email_edtxt", "zw@bad");
        d.tap("action_text_top");
        // "zw@bad" is refused by the format check before anything is sent.
        assertTrue(toast("邮箱验证不合法！"));
        d.type("email_edtxt", "zw@mingzheng.cn");
        d.tap("action_text_top");
        assertTrue(toast("修改成功！"));
        assertEquals("zw@mingzheng.cn", user("13800000001").email);
        // The new address now leads the history, so row 1 holds the old one, and tapping it copies
        // it into the field.
        d.tap("change_email");
        assertShows("zw@mingzheng.cn");
        d.tap("email_list", 1);
        assertEquals("zhangwei@example.com", text("email_edtxt"));
    }

    /** On a small phone the history scrolls: the tick stays with its address while rows are reused. */
    @Test
    @Config(qualifiers = "w320dp-h360dp-xhdpi")
    public void emailTickStaysWithItsAddressWhileTheHistoryScrolls() {
        Store.User u = user("13800000001");
        // Eight extra addresses make the list taller than the 360dp-high screen, so rows are
        // reused while it scrolls.
        for (int i = 0; i < 8; i++) {
            u.emails.add("old" + i + "@example.com");
        }
        openUserCentre("13800000001");
        d.tap("user_my_info_bg");
        d.tap("change_email");
        d.tap("email_list", 0);
        d.swipe("email_list", true);
        d.swipe("email_list", true);
        // Row 0 was ticked and then scrolled away. No reused row on screen may carry that tick.
        assertEquals("[]", tickedEmails().toString());
        int last = rows("email_list") - 1;
        // Ticking the bottom row must tick only its own address and copy it into the field.
        d.tap("email_list", last);
        assertEquals("[" + u.emails.get(last) + "]", tickedEmails().toString());
        assertEquals(u.emails.get(last), text("email_edtxt"));
    }

    /** The addresses of the history rows on screen whose box is ticked. */
    private List<String> tickedEmails() {
        List<String> ticked = new ArrayList<>();
        RecyclerView list = (RecyclerView) d.find("email_list");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows currently attached to the list are read, so rows scrolled away never
            // count.
            if (((CheckBox) row.findViewById(R.id.item_mail_check)).isChecked()) {
                ticked.add(((TextView) row.findViewById(R.id.email_txt)).getText().toString());
            }
        }
        return ticked;
    }

    @Test
    public void messagesAreListedRefreshedReadDeletedAndCleared() {
        Store.User u = user("13800000001");
        backend.store().postMessage(u.id, "订单已接单", "订单通知", "您的调档委托已被接单。");
        openUserCentre("13800000001");
        // The list's spinner is started on the first frame: let the answer take a network's time.
        backend.latency = 300;
        d.tap("user_message");
        int rows = messages(u, false);
        assertEquals(rows, rows("message_list"));
        assertShows("订单已接单");
        // A message posted after loading appears only after the pull-down refresh.
        Store.Message m = backend.store().postMessage(u.id, "订单已完成", "订单通知", "您的调档委托已完成。");
        d.swipe("message_list", false);
        assertEquals(rows + 1, rows("message_list"));
        d.tap("message_list", 0);
        // Opening row 0, the message just posted, marks it read with status 1.
        assertEquals(1, m.status);
        // Sliding row 0 reveals its delete action. The message then leaves both the backend and
        // the list.
        d.slide("message_list", 0);
        d.tap("删除");
        assertFalse(backend.store().messages.contains(m));
        assertEquals(rows, rows("message_list"));
        d.tap("action_text_top");
        assertShows("确定要清空所有记录吗？");
        d.tap("dialog_clean_confirm");
        // Clearing removes all of the user's messages on the backend, not only those on screen.
        assertEquals(0, messages(u, false));
        assertEquals(0, rows("message_list"));
    }

    @Test
    public void recommendShowsCodeAndQrAndSharesToThreePlaces() throws Exception {
        openUserCentre("13800000001");
        d.tap("user_recommend_bg");
        assertEquals("ZW8K2M", text("recommend_cd_txt"));
        // The QR bitmap's pixels are passed to ZXing, which must decode the same code shown in
        // text.
        Bitmap qr = ((BitmapDrawable) ((ImageView) d.find("recommend_img")).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("ZW8K2M", new QRCodeReader().decode(image).getText());
        // Clears earlier shares so that exactly the three taps below are counted, in tap order.
        ShareSDK.shares.clear();
        d.tap("qq_img");
        d.tap("weixin_img");
        d.tap("moments_img");
        assertEquals(3, ShareSDK.shares.size());
        String[] platforms = {"QQ", "Wechat", "WechatMoments"};
        for (int i = 0; i < 3; i++) {
            ShareSDK.Share s = ShareSDK.shares.get(i);
            assertEquals(platforms[i], s.platform);
            assertEquals("法务助手，律师的好帮手", s.title);
            assertTrue(s.text, s.text.endsWith("ZW8K2M"));
            // Each shared link points at the backend's download path.
            assertTrue(s.url, s.url.startsWith(backend.url() + "/download/"));
        }
    }

    @Test
    public void aboutShowsVersionAndServerTexts() {
        openUserCentre("13800000001");
        d.tap("user_about_bg");
        assertEquals("版本1.0", text("version_ad_txt"));
        assertEquals(backend.store().seed.getJSONObject("about").getString("aboutUs"), text("about_con_text"));
        assertEquals(backend.store().seed.getJSONObject("about").getString("acceptModule"), text("about_company_text"));
    }

    @Test
    public void customerServiceTakesAQuestionAndDials() {
        openUserCentre("13800000001");
        d.tap("user_customer_bg");
        d.tap("bar_right_img");
        // The first intent sent in this test is the dial intent, with the support number as a tel
        // URI.
        assertEquals("tel:400-800-1234", String.valueOf(d.sent().get(0).getData()));
        d.tap("submit_btn");
        assertTrue(toast("请输入提问内容！"));
        d.type("message_input", "问".repeat(201));
        // 201 characters are cut to 200, and the counter reads 200/200. The shorter question then
        // counts 9.
        assertEquals(200 + "|200/200", text("message_input").length() + "|" + text("message_num"));
        d.type("message_input", "调档需要哪些材料？");
        assertEquals("9/200", text("message_num"));
        d.tap("submit_btn");
        assertFront("UserInfoActivity");
        int n = backend.store().customerQuestions.size();
        // The question is stored under the key ask as the newest entry.
        assertEquals("调档需要哪些材料？", backend.store().customerQuestions.get(n - 1).getString("ask"));
    }
}
