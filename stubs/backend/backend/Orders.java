// Backend stand-in (the real backend can't be had): document-retrieval orders — place, list,
// detail, urge, withdraw or refund, courier data and result files, rating, history. Pricing and
// acceptance, which the real backend does, are done here plainly.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.DocType;
import backend.Store.Order;
import backend.Store.Region;
import backend.Store.User;

import static backend.Backend.fail;
import static backend.Backend.obj;

class Orders {

    /** Order statuses: 0 awaiting a price, 1 payable, 2 payment failed (payable), 3 paid, 4 accepted, 5 done, 6 refund asked, 7 withdrawn. */
    static final String[] STATUS_NAMES = {"待报价", "待支付", "支付失败", "已支付,待接单", "已接单", "已完成", "退款申请中", "已撤销"};
    private static final List<String> NOT_ACCEPTED = Arrays.asList("0", "1", "2", "3");

    private final Store s;

    Orders(Backend b) {
        this.s = b.store;
        b.on("/document/initOrder", true, r -> {
            JSONArray list = new JSONArray();
            for (DocType t : s.docTypes) {
                list.add(obj("id", t.id, "name", t.name, "price", price(t.price)));
            }
            return obj("lstDocType", list);
        });
        b.on("/document/placeAnOrder", true, this::place);
        b.on("/document/getDocumentList", true, r -> {
            String flag = r.str("acceptFlag");
            if (!flag.equals("0") && !flag.equals("1")) {
                throw fail("参数错误");
            }
            return page(r, o -> o.userId.equals(r.user.id)
                    && (flag.equals("1") ? o.status.equals("4") : NOT_ACCEPTED.contains(o.status)));
        });
        b.on("/document/getOrderList", true, r -> page(r, o -> r.user.id.equals(o.acceptUserId) && o.status.equals("4")));
        b.on("/document/getAllDocumentList", true, r -> page(r, o -> o.userId.equals(r.user.id) && !o.senderDeleted));
        b.on("/document/getALLOrderList", true, r -> page(r, o -> r.user.id.equals(o.acceptUserId) && !o.handlerDeleted));
        b.on("/document/getOrderInfo", true, r -> {
            Order o = visible(r, r.str("documentId"));
            JSONArray files = new JSONArray();
            for (String f : o.files) {
                files.add(r.url(f));
            }
            return obj("document", json(o), "listFileUrl", files);
        });
        b.on("/document/reminderOrder", true, this::remind);
        b.on("/document/cancelOrder", true, this::cancel);
        b.on("/document/completeOrder", true, this::complete);
        b.on("/document/updateOrder", true, this::update);
        b.on("/document/deleteDocument", true, r -> {
            own(r, r.str("id")).senderDeleted = true;
            return null;
        });
        b.on("/document/deleteAllDocument", true, r -> {
            for (Order o : s.orders) {
                if (o.userId.equals(r.user.id)) {
                    o.senderDeleted = true;
                }
            }
            return null;
        });
        b.on("/document/deleteOrder", true, r -> {
            handled(r, r.str("id")).handlerDeleted = true;
            return null;
        });
        b.on("/document/deleteAllOrder", true, r -> {
            for (Order o : s.orders) {
                if (r.user.id.equals(o.acceptUserId)) {
                    o.handlerDeleted = true;
                }
            }
            return null;
        });
    }

    private Object place(Req r) throws Fail {
        if (r.user.certifyFlag.equals("0")) {
            throw fail("您尚未完善个人信息");
        }
        if (r.user.certifyFlag.equals("1")) {
            throw fail("您的身份信息正在审核中,请稍后再试");
        }
        Region province = s.regions.get(r.str("province"));
        Region city = s.regions.get(r.str("city"));
        Region county = s.regions.get(r.str("area"));
        DocType type = s.docType(r.str("documentType"));
        if (province == null || !"0".equals(province.parentId) || city == null || !city.parentId.equals(province.id)
                || county == null || !county.parentId.equals(city.id) || type == null) {
            throw fail("请选择相关省、市、县,以及档案类型!");
        }
        String resultType = r.str("resultType");
        if (!Arrays.asList("0", "1", "2").contains(resultType)) {
            throw fail("请选择反馈格式!");
        }
        String urgent = r.str("urgentFlag");
        if (!urgent.equals("0") && !urgent.equals("1")) {
            throw fail("请选择是否加急!");
        }
        Order o = new Order();
        o.content = r.need("content", "请输入调档内容");
        o.companyName = r.need("companyName", "请输入单位名称");
        o.contactPerson = r.need("contactPerson", "请输入联系人");
        o.contactTel = r.need("contactTel", "请输入联系电话");
        o.mailAddress = resultType.equals("0") ? r.str("address") : r.need("address", "请输入邮寄地址");
        o.id = s.nextId("order", s.orders);
        o.userId = r.user.id;
        o.provinceId = province.id;
        o.cityId = city.id;
        o.countyId = county.id;
        o.documentTypeId = type.id;
        o.resultType = resultType;
        o.urgentFlag = urgent;
        o.sendPrice = price(type.price);
        o.acceptPrice = price(type.acceptPrice);
        o.status = type.price == null || type.price.isEmpty() ? "0" : "1";
        o.sendTime = Store.now();
        s.orders.add(o);
        return obj("documentId", o.id, "status", o.status, "sendPrice", o.sendPrice);
    }

    private Object remind(Req r) throws Fail {
        Order o = own(r, r.str("documentId"));
        if (!o.status.equals("4")) {
            throw fail("当前订单状态不能催单");
        }
        o.remindCount++;
        s.postMessage(o.acceptUserId, "用户催单", typeName(o), r.user.realName + "催促您尽快办理调档订单（" + typeName(o) + "）。");
        return null;
    }

    /** Withdraws an order not yet accepted; on an accepted one records a refund request. */
    private Object cancel(Req r) throws Fail {
        Order o = own(r, r.str("documentId"));
        if (NOT_ACCEPTED.contains(o.status)) {
            boolean paid = o.status.equals("3");
            o.status = "7";
            s.postMessage(o.userId, "订单已撤销", typeName(o), "您的调档订单（" + typeName(o) + "）已撤销" + (paid ? "，款项将原路退回。" : "。"));
        } else if (o.status.equals("4")) {
            o.status = "6";
            o.sendRefundComment = r.str("sendRefundComment");
            s.postMessage(o.acceptUserId, "用户申请退款", typeName(o),
                    "调档订单（" + typeName(o) + "）的委托人申请退款" + (o.sendRefundComment.isEmpty() ? "。" : "，原因：" + o.sendRefundComment));
        } else {
            throw fail("当前订单状态不能撤销");
        }
        return null;
    }

    private Object complete(Req r) throws Fail {
        Order o = own(r, r.str("documentId"));
        if (!o.status.equals("4")) {
            throw fail("当前订单状态不能确认完成");
        }
        int e1 = r.num("evaluate1", 0);
        int e2 = r.num("evaluate2", 0);
        int e3 = r.num("evaluate3", 0);
        if (e1 < 1 || e1 > 5 || e2 < 1 || e2 > 5 || e3 < 1 || e3 > 5) {
            throw fail("请为服务评分");
        }
        o.evaluate1 = e1;
        o.evaluate2 = e2;
        o.evaluate3 = e3;
        o.evaluateContent = r.str("evaluateContent");
        o.status = "5";
        s.postMessage(o.acceptUserId, "订单已完成", typeName(o), "您承接的调档订单（" + typeName(o) + "）已由委托人确认完成。");
        return null;
    }

    /** The handler's courier data and result files; fileUrlN "" keeps the file at that position. */
    private Object update(Req r) throws Fail {
        Order o = handled(r, r.str("documentId"));
        if (!o.status.equals("4")) {
            throw fail("当前订单状态不能更新");
        }
        o.postId = r.str("postId");
        o.postCompany = r.str("postCompany");
        if (r.params.containsKey("fileUrl1")) {
            List<String> files = new ArrayList<>();
            int i = 1;
            for (; r.params.containsKey("fileUrl" + i); i++) {
                String url = r.str("fileUrl" + i);
                if (!url.isEmpty()) {
                    files.add(Backend.filePath(url));
                } else if (i <= o.files.size()) {
                    files.add(o.files.get(i - 1));
                }
            }
            for (int k = i - 1; k < o.files.size(); k++) {
                files.add(o.files.get(k));
            }
            o.files = files;
        }
        s.postMessage(o.userId, "订单有新进展", typeName(o), "您的调档订单（" + typeName(o) + "）已更新办理结果"
                + (o.postId.isEmpty() ? "。" : "，快递：" + o.postCompany + " " + o.postId + "。"));
        return null;
    }

    /** Called by Pay once an order's transaction is paid: the order is accepted by another certified user. */
    void paid(Order o) {
        o.status = "3";
        User handler = null;
        for (User u : s.users) {
            if (!u.id.equals(o.userId) && u.certifyFlag.equals("2")
                    && (handler == null || (!handler.cityId.equals(o.cityId) && u.cityId.equals(o.cityId)))) {
                handler = u;
            }
        }
        if (handler == null) {
            return;
        }
        User sender = s.user(o.userId);
        o.acceptUserId = handler.id;
        o.acceptTime = Store.now();
        o.status = "4";
        s.postMessage(o.userId, "订单已被接单", typeName(o), "您的调档订单（" + typeName(o) + "）已由" + handler.realName + "律师接单办理。");
        s.postMessage(handler.id, "您有新的订单", typeName(o), "您已承接" + sender.realName + "律师的调档订单（" + typeName(o)
                + "），请及时办理。");
    }

    private JSONArray page(Req r, Predicate<Order> filter) throws Fail {
        int start = r.num("startIndex", 0);
        int size = r.num("pageSize", 10);
        List<Order> found = new ArrayList<>();
        for (Order o : s.orders) {
            if (filter.test(o)) {
                found.add(o);
            }
        }
        found.sort((a, c) -> Long.compare(Long.parseLong(c.id), Long.parseLong(a.id)));
        JSONArray list = new JSONArray();
        for (int i = Math.max(start, 0); i < found.size() && list.size() < size; i++) {
            list.add(json(found.get(i)));
        }
        return list;
    }

    /** An order as the app reads it: region fields and documentType carry names. */
    JSONObject json(Order o) {
        User handler = o.acceptUserId == null ? null : s.user(o.acceptUserId);
        return obj("id", o.id, "documentType", typeName(o), "documentTypeId", o.documentTypeId,
                "status", o.status, "statusName", STATUS_NAMES[Integer.parseInt(o.status)],
                "sendPrice", o.sendPrice, "acceptPrice", o.acceptPrice,
                "sendTime", o.sendTime, "acceptTime", o.acceptTime == null ? "" : o.acceptTime,
                "provinceId", s.regionName(o.provinceId), "cityId", s.regionName(o.cityId), "countyId", s.regionName(o.countyId),
                "areaId", o.countyId, "content", o.content, "companyName", o.companyName,
                "resultType", o.resultType, "urgentFlag", o.urgentFlag, "mailAddress", o.mailAddress,
                "contactPerson", o.contactPerson, "contactTel", o.contactTel,
                "postCompany", o.postCompany, "postId", o.postId,
                "acceptUserName", handler == null ? "" : handler.realName, "acceptUserTel", handler == null ? "" : handler.phone,
                "evaluate1", o.evaluate1, "evaluate2", o.evaluate2, "evaluate3", o.evaluate3,
                "evaluateContent", o.evaluateContent == null ? "" : o.evaluateContent,
                "sendRefundComment", o.sendRefundComment == null ? "" : o.sendRefundComment);
    }

    private String typeName(Order o) {
        DocType t = s.docType(o.documentTypeId);
        return t == null ? "" : t.name;
    }

    private static String price(String p) {
        return p == null || p.isEmpty() ? "0.00" : p;
    }

    /** An order the user sent. */
    Order own(Req r, String id) throws Fail {
        Order o = s.order(id);
        if (o == null || !o.userId.equals(r.user.id)) {
            throw fail("订单不存在");
        }
        return o;
    }

    private Order handled(Req r, String id) throws Fail {
        Order o = s.order(id);
        if (o == null || !r.user.id.equals(o.acceptUserId)) {
            throw fail("订单不存在");
        }
        return o;
    }

    private Order visible(Req r, String id) throws Fail {
        Order o = s.order(id);
        if (o == null || !(o.userId.equals(r.user.id) || r.user.id.equals(o.acceptUserId))) {
            throw fail("订单不存在");
        }
        return o;
    }
}
