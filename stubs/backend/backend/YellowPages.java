// Backend stand-in (the real backend can't be had): the judicial yellow pages — departments per
// area with their items, searches counted against each user's searches left, search history, and
// the price options for buying more searches.
package backend;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.History;
import backend.Store.Item;
import backend.Store.TimesPrice;
import backend.Store.YellowPage;

import static backend.Backend.fail;
import static backend.Backend.obj;

class YellowPages {

    private final Store s;

    YellowPages(Backend b) {
        this.s = b.store;
        // departments of the area and of the areas above it (a county also shows its city's)
        b.on("/yellowPages/getAreaYellowPage", true, r -> {
            String areaId = r.need("areaId", "请选择地区");
            JSONArray list = new JSONArray();
            for (YellowPage y : s.yellowPages) {
                if (areaId.startsWith(y.areaId)) {
                    list.add(obj("id", y.id, "name", y.name));
                }
            }
            return obj("yellowPageList", list);
        });
        b.on("/yellowPages/getYellowPageItem", true, r -> {
            YellowPage y = department(r.str("departId"));
            JSONArray list = new JSONArray();
            for (Item item : y.items) {
                list.add(obj("id", item.id, "name", item.name, "yellowPagesId", y.id));
            }
            return obj("itemList", list);
        });
        b.on("/yellowPages/checkLeftCnt", true, r -> {
            for (String id : itemIds(r.str("aryItemList"))) {
                if (find(id) == null) {
                    throw fail("条目不存在");
                }
            }
            return obj("status", r.user.searchLeft > 0 ? "0" : "1", "leftCnt", r.user.searchLeft);
        });
        b.on("/yellowPages/getYellowPageTimesType", true, r -> {
            JSONArray list = new JSONArray();
            for (TimesPrice p : s.timesPrices) {
                list.add(obj("id", p.id, "name", p.name, "value1", p.value1, "times", p.times));
            }
            return obj("codeList", list);
        });
        b.on("/yellowPages/getYellowPages", true, this::search);
        b.on("/yellowPages/getYellowPagesHistory", true, this::history);
        b.on("/yellowPages/delYellowPages", true, r -> {
            s.histories.remove(ownHistory(r));
            return null;
        });
        b.on("/yellowPages/deleteYellowPages", true, r -> {
            History h = ownHistory(r);
            if (!h.items.removeIf(i -> i.id.equals(r.str("yellowPagesItemId")))) {
                throw fail("条目不存在");
            }
            if (h.items.isEmpty()) {
                s.histories.remove(h);
            }
            return null;
        });
    }

    /** Spends one search, answers the chosen items' values and records the search in the user's history. */
    private Object search(Req r) throws Fail {
        YellowPage y = department(r.str("yellowPagesId"));
        List<String> ids = itemIds(r.str("aryItemList"));
        History h = new History();
        for (Item item : y.items) {
            if (ids.contains(item.id)) {
                Item copy = new Item();
                copy.id = item.id;
                copy.name = item.name;
                copy.value = item.value;
                h.items.add(copy);
            }
        }
        if (h.items.isEmpty() || h.items.size() != ids.size()) {
            throw fail("请选择相应条目");
        }
        if (r.user.searchLeft <= 0) {
            throw fail("您的查询次数已用完，请购买查询次数");
        }
        r.user.searchLeft--;
        h.id = s.nextId("history", s.histories);
        h.userId = r.user.id;
        h.yellowPagesId = y.id;
        h.department = y.name;
        h.time = Store.now();
        s.histories.add(h);
        JSONArray list = new JSONArray();
        for (Item item : h.items) {
            list.add(obj("id", item.id, "name", item.name, "value", item.value, "department", y.name, "yellowPagesId", y.id));
        }
        return obj("yellowPage", list, "leftCnt", r.user.searchLeft);
    }

    /** Newest first; each entry's yellowPagesId is the history entry's id (what delYellowPages takes). */
    private Object history(Req r) {
        JSONArray list = new JSONArray();
        for (History h : s.histories) {
            if (h.userId.equals(r.user.id)) {
                JSONArray children = new JSONArray();
                for (Item item : h.items) {
                    children.add(obj("name", h.department, "itemName", item.name, "value", item.value,
                            "yellowPagesId", h.id, "yellowPagesItemId", item.id));
                }
                list.add(0, obj("id", h.id, "departmentId", h.yellowPagesId, "department", h.department,
                        "searchTime", h.time, "cldList", children));
            }
        }
        return obj("listYellowPagesHistory", list);
    }

    private History ownHistory(Req r) throws Fail {
        for (History h : s.histories) {
            if (h.id.equals(r.str("yellowPagesId")) && h.userId.equals(r.user.id)) {
                return h;
            }
        }
        throw fail("记录不存在");
    }

    private YellowPage department(String id) throws Fail {
        YellowPage y = s.yellowPage(id);
        if (y == null) {
            throw fail("请选择对应部门");
        }
        return y;
    }

    private Item find(String itemId) {
        for (YellowPage y : s.yellowPages) {
            for (Item item : y.items) {
                if (item.id.equals(itemId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** "[101, 103]" → [101, 103] */
    static List<String> itemIds(String text) throws Fail {
        List<String> ids = new ArrayList<>();
        for (String part : text.replace("[", "").replace("]", "").split(",")) {
            if (!part.trim().isEmpty() && !ids.contains(part.trim())) {
                ids.add(part.trim());
            }
        }
        if (ids.isEmpty()) {
            throw fail("请选择相应条目");
        }
        return ids;
    }
}
