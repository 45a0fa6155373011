// Backend stand-in (the real backend can't be had): accounts and the user centre — register,
// login, SMS codes, password reset, profile and certification, settings, messages, recommend code,
// about, customer service, cooperation requests, regions, contact phone, version and uploads.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Message;
import backend.Store.Order;
import backend.Store.Region;
import backend.Store.User;

import static backend.Backend.fail;
import static backend.Backend.obj;

class UserCentre {

    private static final String PHONE = "1\\d{10}";
    private static final String EMAIL = "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+";

    private final Backend b;
    private final Store s;

    UserCentre(Backend b) {
        this.b = b;
        this.s = b.store;
        // without a token
        b.on("/common/getContactTel", false, r -> obj("contactTel", s.seed.getString("contactTel")));
        b.on("/userCenter/getVersion", false, r -> {
            JSONObject v = s.seed.getJSONObject("version");
            return obj("systemDataDO", obj("androidVersion", v.getString("androidVersion"),
                    "androidDownloadUrl", r.url(v.getString("androidDownloadUrl"))));
        });
        b.on("/common/getProvCityArea", false, this::regions);
        b.on("/userInfo/getAgreement", false, r -> obj("content", s.seed.getString("agreement")));
        b.on("/common/sendVerificationCode", false, this::sendCode);
        b.on("/userInfo/register", false, this::register);
        b.on("/userInfo/login", false, this::login);
        b.on("/userInfo/resetPassword", false, this::resetPassword);
        b.on("/userInfo/setUserInfo", false, this::setUserInfo);
        // with a token
        b.on("/userCenter/logout", true, r -> {
            s.tokens.remove(r.str("token"));
            return null;
        });
        b.on("/userCenter/getCenterInfo", true, this::centerInfo);
        b.on("/userInfo/getCertifyFlag", true, r -> obj("certifyFlag", r.user.certifyFlag));
        b.on("/userCenter/saveUserHeaderPic", true, this::saveHeader);
        b.on("/common/uploadFile", true, this::uploadFile);
        b.on("/userCenter/getAlipayId", true, r -> obj("alipayId", r.user.alipayId, "wxpayId", r.user.wxpayId));
        b.on("/userCenter/updAlipayId", true, this::updAlipayId);
        b.on("/userCenter/getEmailHistory", true, this::emailHistory);
        b.on("/userCenter/updEmail", true, this::updEmail);
        b.on("/userCenter/getInstitute", true, r -> obj("institute", r.user.institute));
        b.on("/userCenter/updInstitute", true, r -> {
            r.user.institute = r.need("institute", "请输入所属机构");
            return null;
        });
        b.on("/userCenter/updMobilePhone", true, this::updMobilePhone);
        b.on("/userCenter/getArea", true, r -> obj("address", r.user.address,
                "province", s.regionName(r.user.provinceId), "city", s.regionName(r.user.cityId), "areaId", r.user.cityId));
        b.on("/userCenter/updAreaInfo", true, this::updAreaInfo);
        b.on("/userCenter/getAllSysMsg", true, this::messages);
        b.on("/userCenter/updReadSysMsg", true, r -> {
            message(r).status = 1;
            return null;
        });
        b.on("/userCenter/delSysMsgById", true, r -> {
            s.messages.remove(message(r));
            return null;
        });
        b.on("/userCenter/clearSysMsg", true, r -> {
            s.messages.removeIf(m -> m.userId.equals(r.user.id));
            return null;
        });
        b.on("/userCenter/getRecommendCode", true, r -> {
            JSONObject p = s.seed.getJSONObject("promotion");
            return obj("promotionalTitle", p.getString("promotionalTitle"), "promotionalText", p.getString("promotionalText"),
                    "recommendCode", r.user.recommendCode,
                    "androidLink", r.url(s.seed.getJSONObject("version").getString("androidDownloadUrl")));
        });
        b.on("/userCenter/getAbout", true, r -> {
            JSONObject a = s.seed.getJSONObject("about");
            return obj("aboutInfo", obj("aboutUs", a.getString("aboutUs"), "acceptModule", a.getString("acceptModule")));
        });
        b.on("/userCenter/insertCustomerService", true, this::customerService);
        b.on("/remote/insertRemoteInfo", true, this::cooperation);
    }

    private Object regions(Req r) throws Fail {
        String parentId = r.need("parentId", "参数错误");
        JSONArray list = new JSONArray();
        for (Region region : s.regions.values()) {
            if (region.parentId.equals(parentId)) {
                list.add(obj("id", region.id, "name", region.name));
            }
        }
        return list;
    }

    private Object sendCode(Req r) throws Fail {
        String phone = r.str("mobileNumber");
        if (!phone.matches(PHONE)) {
            throw fail("请输入正确的手机号码");
        }
        boolean registered = s.userByPhone(phone) != null;
        switch (r.str("type")) {
            case "1309": // register
            case "1316": // change phone: the new number
                if (registered) {
                    throw fail("该手机号已注册");
                }
                break;
            case "1310": // forgot password
            case "1317": // change payout account
                if (!registered) {
                    throw fail("该手机号未注册");
                }
                break;
            default:
                throw fail("验证码类型错误");
        }
        b.sendCode(phone);
        return null;
    }

    private Object register(Req r) throws Fail {
        String phone = r.str("mobileNumber");
        if (!phone.matches(PHONE)) {
            throw fail("请输入正确的手机号码");
        }
        if (s.userByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        String password = checkPassword(r.str("password"));
        String email = r.str("email");
        if (!email.isEmpty() && !email.matches(EMAIL)) {
            throw fail("邮箱格式不正确");
        }
        User inviter = null;
        String invitation = r.str("invitation");
        if (!invitation.isEmpty()) {
            for (User u : s.users) {
                if (invitation.equalsIgnoreCase(u.recommendCode)) {
                    inviter = u;
                }
            }
            if (inviter == null) {
                throw fail("推荐码不存在");
            }
        }
        b.checkCode(phone, r.str("verification"));
        User u = new User();
        u.id = s.nextId("user", s.users);
        u.phone = phone;
        u.password = password;
        u.email = email;
        if (!email.isEmpty()) {
            u.emails.add(email);
        }
        u.recommendCode = newRecommendCode();
        u.searchLeft = s.seed.getIntValue("newUserSearchTimes");
        s.users.add(u);
        s.postMessage(u.id, "欢迎使用法务助手", "注册成功", "欢迎使用法务助手！完善个人信息并通过认证后即可发布和承接调档委托。");
        if (inviter != null) {
            s.postMessage(inviter.id, "推荐成功", "新用户注册", "您推荐的用户" + maskPhone(phone) + "已注册成功。");
        }
        return null;
    }

    private Object login(Req r) throws Fail {
        User u = s.userByPhone(r.str("mobileNumber"));
        if (u == null || !u.password.equals(r.str("password"))) {
            throw fail("手机号或密码错误");
        }
        String token = b.randomText(32);
        s.tokens.put(token, u.id);
        return obj("token", token, "userId", u.id);
    }

    private Object resetPassword(Req r) throws Fail {
        String phone = r.str("mobileNumber");
        User u = s.userByPhone(phone);
        if (u == null) {
            throw fail("该手机号未注册");
        }
        String password = checkPassword(r.str("password"));
        b.checkCode(phone, r.str("verification"));
        u.password = password;
        return null;
    }

    /** The profile for certification; the backend's staff would review it, the stand-in approves it at once. */
    private Object setUserInfo(Req r) throws Fail {
        User u = s.user(r.str("userId"));
        if (u == null) {
            throw fail("用户不存在");
        }
        Region province = s.regions.get(r.str("province"));
        Region city = s.regions.get(r.str("city"));
        if (province == null || !"0".equals(province.parentId) || city == null || !city.parentId.equals(province.id)) {
            throw fail("请选择省市");
        }
        String name = r.need("name", "请输入真实姓名");
        String alipay = r.str("alipayNo");
        String wxpay = r.str("wxpayNo");
        if (alipay.isEmpty() && wxpay.isEmpty()) {
            throw fail("请输入收款账号");
        }
        List<String> files = new ArrayList<>();
        for (int i = 1; r.params.containsKey("file" + i); i++) {
            if (!r.str("file" + i).isEmpty()) {
                files.add(Backend.filePath(r.str("file" + i)));
            }
        }
        u.realName = name;
        u.provinceId = province.id;
        u.cityId = city.id;
        u.alipayId = alipay;
        u.wxpayId = wxpay;
        u.institute = r.str("lawOffice");
        u.certifyFiles = files;
        u.certifyFlag = "2";
        s.postMessage(u.id, "身份认证通过", "认证结果", "您提交的身份信息已审核通过，现在可以发布和承接调档委托了。");
        return null;
    }

    private Object centerInfo(Req r) {
        int sent = 0;
        int accepted = 0;
        for (Order o : s.orders) {
            if (o.userId.equals(r.user.id)) {
                sent++;
            }
            if (r.user.id.equals(o.acceptUserId)) {
                accepted++;
            }
        }
        int unread = 0;
        for (Message m : s.messages) {
            if (m.userId.equals(r.user.id) && m.status == 0) {
                unread++;
            }
        }
        return obj("sendDocumentCnt", String.valueOf(sent), "acceptDocumentCnt", String.valueOf(accepted),
                "realName", r.user.realName, "header", r.url(r.user.header), "noReadSysMsgCnt", String.valueOf(unread));
    }

    private Object saveHeader(Req r) throws Fail {
        Backend.Upload file = r.uploads.get("file");
        if (file == null || file.bytes.length == 0) {
            throw fail("请选择头像图片");
        }
        if (!Backend.imageType(file.bytes).startsWith("image/")) {
            throw fail("图片格式不正确");
        }
        r.user.header = b.saveFile(file.bytes);
        return obj("header", r.url(r.user.header));
    }

    /** fileContent = the image as Base64 text; type "1" order result, "2" certification photo. */
    private Object uploadFile(Req r) throws Fail {
        String content = r.need("fileContent", "请选择图片");
        if (!r.str("type").equals("1") && !r.str("type").equals("2")) {
            throw fail("文件类型错误");
        }
        int comma = content.indexOf(',');
        if (content.startsWith("data:") && comma > 0) {
            content = content.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            throw fail("图片格式不正确");
        }
        if (!Backend.imageType(bytes).startsWith("image/")) {
            throw fail("图片格式不正确");
        }
        return obj("filePath", r.url(b.saveFile(bytes)));
    }

    private Object updAlipayId(Req r) throws Fail {
        String payId = r.need("payId", "请输入新的收款账号");
        String type = r.str("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw fail("请选择收款方式");
        }
        if (!r.str("mobileNumber").equals(r.user.phone)) {
            throw fail("手机号与当前账号不符");
        }
        b.checkCode(r.user.phone, r.str("verification"));
        r.user.alipayId = type.equals("0") ? payId : "";
        r.user.wxpayId = type.equals("1") ? payId : "";
        return null;
    }

    private Object emailHistory(Req r) throws Fail {
        int start = r.num("start", 0);
        int size = r.num("size", 8);
        JSONArray list = new JSONArray();
        List<String> emails = r.user.emails;
        for (int i = Math.max(start, 0); i < emails.size() && list.size() < size; i++) {
            list.add(obj("email", emails.get(i), "status", emails.get(i).equals(r.user.email) ? 1 : 0));
        }
        return obj("lstUserEmailsDO", list);
    }

    private Object updEmail(Req r) throws Fail {
        String email = r.need("email", "请输入邮箱");
        if (!email.matches(EMAIL)) {
            throw fail("邮箱格式不正确");
        }
        r.user.email = email;
        r.user.emails.remove(email);
        r.user.emails.add(0, email);
        return null;
    }

    /** Checks the code sent to the new number and ends every session of the user. */
    private Object updMobilePhone(Req r) throws Fail {
        String phone = r.str("newRegPhone");
        if (!phone.matches(PHONE)) {
            throw fail("请输入正确的手机号码");
        }
        if (s.userByPhone(phone) != null) {
            throw fail("该手机号已注册");
        }
        String old = r.str("oldRegPhone");
        if (!old.isEmpty() && !old.equals(r.user.phone)) {
            throw fail("原手机号不正确");
        }
        b.checkCode(phone, r.str("identifyingCode"));
        r.user.phone = phone;
        s.tokens.values().removeIf(id -> id.equals(r.user.id));
        s.postMessage(r.user.id, "手机号已修改", "账号安全", "您的登录手机号已修改为" + maskPhone(phone) + "。");
        return null;
    }

    private Object updAreaInfo(Req r) throws Fail {
        Region city = s.regions.get(r.str("areaId"));
        Region province = city == null ? null : s.regions.get(city.parentId);
        if (province == null || !"0".equals(province.parentId)) {
            throw fail("请选择省市范围");
        }
        r.user.address = r.need("address", "请输入详细地址");
        r.user.provinceId = province.id;
        r.user.cityId = city.id;
        return null;
    }

    private Object messages(Req r) throws Fail {
        int start = r.num("start", 0);
        int size = r.num("size", 20);
        List<Message> mine = new ArrayList<>();
        for (Message m : s.messages) {
            if (m.userId.equals(r.user.id)) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparingLong((Message m) -> m.sendTime).thenComparing(m -> Long.parseLong(m.id)).reversed());
        JSONArray list = new JSONArray();
        for (int i = Math.max(start, 0); i < mine.size() && list.size() < size; i++) {
            Message m = mine.get(i);
            list.add(obj("id", m.id, "userId", m.userId, "title", m.title, "title2", m.title2, "content", m.content,
                    "sendTime", m.sendTime, "status", m.status));
        }
        return obj("lstSystemMessageInfo", list, "total", mine.size());
    }

    private Message message(Req r) throws Fail {
        String id = r.str("id");
        for (Message m : s.messages) {
            if (m.id.equals(id) && m.userId.equals(r.user.id)) {
                return m;
            }
        }
        throw fail("消息不存在");
    }

    private Object customerService(Req r) throws Fail {
        String ask = r.need("ask", "请输入提问内容！");
        if (ask.length() > 200) {
            throw fail("提问内容不能超过200字");
        }
        s.customerQuestions.add(obj("userId", r.user.id, "ask", ask, "time", Store.now()));
        s.postMessage(r.user.id, "客服已收到您的问题", "客服中心", "您的问题“" + ask + "”已提交，客服将尽快与您联系。");
        return null;
    }

    private Object cooperation(Req r) throws Fail {
        JSONObject request = obj("userId", r.user.id,
                "content", r.need("content", "请输入合作内容"),
                "profile", r.need("profile", "请输入简介"),
                "contactPerson", r.need("contactPerson", "请输入联系人"),
                "contactTel", r.need("contactTel", "请输入联系电话"),
                "institute", r.need("institute", "请输入所属机构"),
                "email", r.need("email", "请输入邮箱"),
                "time", Store.now());
        s.cooperationRequests.add(request);
        return null;
    }

    private static String checkPassword(String password) throws Fail {
        if (password.length() < 6 || password.length() > 20) {
            throw fail("密码长度为6-20");
        }
        return password;
    }

    private String newRecommendCode() {
        while (true) {
            String code = b.randomText(6).toUpperCase();
            boolean used = false;
            for (User u : s.users) {
                used |= code.equalsIgnoreCase(u.recommendCode);
            }
            if (!used) {
                return code;
            }
        }
    }

    private static String maskPhone(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
