// Backend stand-in (the real backend can't be had): its state, loaded from a seed data file and
// kept in memory. Public so that tests can read it.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class User {
        public String id, phone, password, email = "", realName = "", certifyFlag = "0";
        public String provinceId = "", cityId = "", address = "", institute = "";
        public String alipayId = "", wxpayId = "", recommendCode, header = "";
        public int searchLeft;
        public List<String> emails = new ArrayList<>();   // newest first
        public List<String> certifyFiles = new ArrayList<>();
    }

    public static class Order {
        public String id, userId, acceptUserId, provinceId, cityId, countyId, documentTypeId;
        public String companyName, content, mailAddress, urgentFlag, resultType, contactPerson, contactTel;
        public String sendPrice, acceptPrice, status, sendTime, acceptTime;
        public String postId = "", postCompany = "", evaluateContent = "", sendRefundComment;
        public int evaluate1, evaluate2, evaluate3, remindCount;
        public boolean senderDeleted, handlerDeleted;
        public List<String> files = new ArrayList<>();
    }

    /** kind "order" (targetId = order id) or "times" (targetId = price option id); status "0" open, "1" paid, "2" failed. */
    public static class Transaction {
        public String id, userId, kind, targetId, payMethod, price, key, status, payNo;
    }

    public static class Message {
        public String id, userId, title, title2, content;
        public long sendTime;
        public int status;
    }

    public static class Collection {
        public String id, userId, targetId;
        public long time;
    }

    public static class Region {
        public String id, name, parentId;
    }

    public static class DocType {
        public String id, name, price, acceptPrice;
    }

    public static class LawCategory {
        public String id, parentId, name;
    }

    public static class Law {
        public String id, categoryId, level, title, text;
    }

    public static class Item {
        public String id, name, value;
    }

    public static class YellowPage {
        public String id, areaId, name;
        public List<Item> items = new ArrayList<>();
    }

    public static class TimesPrice {
        public String id, name, value1;
        public int times;
    }

    /** One yellow-pages search: the department and a copy of the items found. */
    public static class History {
        public String id, userId, yellowPagesId, department, time;
        public List<Item> items = new ArrayList<>();
    }

    public final JSONObject seed;
    public final Map<String, Region> regions = new LinkedHashMap<>();
    public final List<DocType> docTypes;
    public final List<User> users;
    public final List<Order> orders;
    public final List<Transaction> transactions;
    public final List<Message> messages;
    public final List<LawCategory> lawCategories;
    public final List<Law> laws;
    public final List<YellowPage> yellowPages;
    public final List<TimesPrice> timesPrices;
    public final List<Collection> collections;
    public final List<History> histories;
    public final List<JSONObject> customerQuestions = new ArrayList<>();
    public final List<JSONObject> cooperationRequests = new ArrayList<>();
    /** token → user id */
    public final Map<String, String> tokens = new HashMap<>();
    /** stored files: name → bytes */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();

    public Store(String seedPath) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        addRegions(seed.getJSONArray("regions"), "0");
        docTypes = list("documentTypes", DocType.class);
        users = list("users", User.class);
        orders = list("orders", Order.class);
        transactions = list("transactions", Transaction.class);
        messages = list("messages", Message.class);
        lawCategories = list("lawCategories", LawCategory.class);
        laws = list("laws", Law.class);
        yellowPages = list("yellowPages", YellowPage.class);
        timesPrices = list("searchTimesPrices", TimesPrice.class);
        collections = list("collections", Collection.class);
        histories = list("searchHistories", History.class);
        JSONObject seedFiles = seed.getJSONObject("files");
        if (seedFiles != null) {
            for (String name : seedFiles.keySet()) {
                files.put(name, Base64.getMimeDecoder().decode(seedFiles.getString(name)));
            }
        }
    }

    private <T> List<T> list(String key, Class<T> clazz) {
        JSONArray array = seed.getJSONArray(key);
        return array == null ? new ArrayList<T>() : new ArrayList<>(array.toJavaList(clazz));
    }

    private void addRegions(JSONArray array, String parentId) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            Region r = new Region();
            r.id = o.getString("id");
            r.name = o.getString("name");
            r.parentId = parentId;
            regions.put(r.id, r);
            addRegions(o.getJSONArray("children"), r.id);
        }
    }

    /** The next free numeric id of a kind, above every id the list held when first asked. */
    public String nextId(String kind, List<?> existing) {
        Long last = lastIds.get(kind);
        if (last == null) {
            last = 0L;
            for (Object o : existing) {
                try {
                    String id = (String) o.getClass().getField("id").get(o);
                    if (id != null && id.matches("\\d{1,15}")) {
                        last = Math.max(last, Long.parseLong(id));
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        lastIds.put(kind, last + 1);
        return String.valueOf(last + 1);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    public Transaction transaction(String id) {
        for (Transaction t : transactions) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public DocType docType(String id) {
        for (DocType t : docTypes) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public Law law(String id) {
        for (Law l : laws) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    public YellowPage yellowPage(String id) {
        for (YellowPage y : yellowPages) {
            if (y.id.equals(id)) {
                return y;
            }
        }
        return null;
    }

    public TimesPrice timesPrice(String id) {
        for (TimesPrice p : timesPrices) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public String regionName(String id) {
        Region r = id == null ? null : regions.get(id);
        return r == null ? "" : r.name;
    }

    /** Posts a system message to a user (what the real backend would push). */
    public Message postMessage(String userId, String title, String title2, String content) {
        Message m = new Message();
        m.id = nextId("message", messages);
        m.userId = userId;
        m.title = title;
        m.title2 = title2;
        m.content = content;
        m.sendTime = System.currentTimeMillis();
        messages.add(m);
        return m;
    }
}
