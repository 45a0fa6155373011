// Backend stand-in (the real backend can't be had): payments — payPrepare for an order or for
// search times (merchant data DES-encrypted with a fresh key), the WeChat prepay id, and settling
// (payOrder, addYellowPageTimes) or failing (payFail) a transaction once.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Order;
import backend.Store.TimesPrice;
import backend.Store.Transaction;

import static backend.Backend.fail;
import static backend.Backend.obj;

class Pay {

    static final String[] STATUS_NAMES = {"待支付", "已支付", "支付失败"};

    private final Backend b;
    private final Store s;
    private final Orders orders;
    private int count;

    Pay(Backend b, Orders orders) {
        this.b = b;
        this.s = b.store;
        this.orders = orders;
        b.on("/document/payPrepare", true, r -> {
            Order o = orders.own(r, r.str("documentId"));
            if (!o.status.equals("1") && !o.status.equals("2")) {
                throw fail("该订单当前不能支付");
            }
            return prepare(r, "order", o.id, o.sendPrice);
        });
        b.on("/userInfo/payPrepare", true, r -> {
            TimesPrice p = s.timesPrice(r.str("codeId"));
            if (p == null) {
                throw fail("套餐不存在");
            }
            return prepare(r, "times", p.id, p.value1);
        });
        b.on("/pay/getPayIdByWX", true, this::wechatPrepay);
        b.on("/document/payOrder", true, r -> {
            Transaction t = open(r, "order", r.str("documentId"));
            settle(t);
            Order o = s.order(t.targetId);
            orders.paid(o);
            return obj("documentId", o.id, "status", o.status);
        });
        b.on("/yellowPages/addYellowPageTimes", true, r -> {
            Transaction t = open(r, "times", r.str("codeId"));
            settle(t);
            TimesPrice p = s.timesPrice(t.targetId);
            r.user.searchLeft += p.times;
            s.postMessage(r.user.id, "购买成功", "司法黄页", "您已成功购买" + p.name + "，当前剩余查询次数" + r.user.searchLeft + "次。");
            return obj("leftCnt", r.user.searchLeft);
        });
        b.on("/pay/payFail", true, r -> {
            Transaction t = transaction(r);
            if (!t.status.equals("0")) {
                throw fail("该交易已处理");
            }
            t.status = "2";
            Order o = t.kind.equals("order") ? s.order(t.targetId) : null;
            if (o != null && o.status.equals("1")) {
                o.status = "2";
            }
            return null;
        });
    }

    /** A new transaction and the merchant data of the chosen method, DES-encrypted with its key. */
    private Object prepare(Req r, String kind, String targetId, String price) throws Fail {
        String method = r.str("payMethod");
        if (!method.equals("0") && !method.equals("1")) {
            throw fail("请选择支付方式");
        }
        if (!samePrice(r.str("price"), price)) {
            throw fail("支付金额不正确");
        }
        Transaction t = new Transaction();
        t.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++count % 10000);
        t.userId = r.user.id;
        t.kind = kind;
        t.targetId = targetId;
        t.payMethod = method;
        t.price = price;
        // 7 nonce characters, 1 skipped, then the 8-character DES key (the app takes key.substring(0,7) and key.substring(8))
        t.key = b.randomText(16);
        t.status = "0";
        s.transactions.add(t);
        String desKey = t.key.substring(8);
        JSONObject merchant = s.seed.getJSONObject("merchant");
        JSONObject reply = obj("transactionId", t.id, "key", t.key, "price", price);
        if (method.equals("0")) {
            JSONObject ali = merchant.getJSONObject("alipay");
            reply.put("private_key", encrypt(ali.getString("privateKey"), desKey));
            reply.put("partner", encrypt(ali.getString("partner"), desKey));
            reply.put("account", encrypt(ali.getString("account"), desKey));
        } else {
            JSONObject wx = merchant.getJSONObject("wechat");
            reply.put("appId", encrypt(wx.getString("appId"), desKey));
            reply.put("private_key", encrypt(wx.getString("key"), desKey));
            reply.put("mchId", encrypt(wx.getString("mchId"), desKey));
        }
        return reply;
    }

    private Object wechatPrepay(Req r) throws Fail {
        Transaction t = transaction(r);
        if (!t.payMethod.equals("1")) {
            throw fail("该交易不是微信支付");
        }
        if (!t.status.equals("0")) {
            throw fail("该交易已处理");
        }
        long fen;
        try {
            fen = Long.parseLong(r.str("price"));
        } catch (NumberFormatException e) {
            throw fail("支付金额不正确");
        }
        if (new BigDecimal(t.price).movePointRight(2).compareTo(BigDecimal.valueOf(fen)) != 0) {
            throw fail("支付金额不正确");
        }
        t.payNo = "wx" + new SimpleDateFormat("ddHHmmss").format(new Date()) + b.randomText(20);
        return obj("payNo", t.payNo);
    }

    private Transaction transaction(Req r) throws Fail {
        Transaction t = s.transaction(r.str("transactionId"));
        if (t == null || !t.userId.equals(r.user.id)) {
            throw fail("交易不存在");
        }
        return t;
    }

    /** The user's open transaction of that kind for that target. */
    private Transaction open(Req r, String kind, String targetId) throws Fail {
        Transaction t = transaction(r);
        if (!t.kind.equals(kind) || !t.targetId.equals(targetId)) {
            throw fail("交易不存在");
        }
        if (!t.status.equals("0")) {
            throw fail("该交易已处理");
        }
        return t;
    }

    private static void settle(Transaction t) {
        t.status = "1";
    }

    private static boolean samePrice(String given, String price) {
        try {
            return new BigDecimal(given).compareTo(new BigDecimal(price)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** DES/ECB/PKCS5Padding, key = the first 8 UTF-8 bytes of desKey, Base64 text — what DesUtil.Decrypt opens. */
    static String encrypt(String text, String desKey) {
        try {
            byte[] key = Arrays.copyOf(desKey.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
