// Backend stand-in (the real backend can't be had): the law library — category tree, keyword
// search by level, texts served as HTML pages under lawPage/, in-text search with the keyword
// marked, and each user's collections.
package backend;

import com.alibaba.fastjson.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.Collection;
import backend.Store.LawCategory;

import static backend.Backend.fail;
import static backend.Backend.obj;

class Law {

    /** level "1".."4" → the search flag that selects it */
    private static final String[] LEVEL_FLAGS = {"lawFlag", "judicialFlag", "adminFlag", "rulesFlag"};

    private final Store s;

    Law(Backend b) {
        this.s = b.store;
        b.on("/law/getLawContentForcategory", true, this::category);
        b.on("/law/getLawContent", true, this::search);
        b.on("/law/getContent4Search", true, r -> {
            Store.Law law = law(r.str("id"));
            String keywords = r.str("keywords");
            return obj("lawContent", html(law, keywords), "matchCount", count(law, keywords));
        });
        b.on("/law/collectLawContent", true, r -> {
            Store.Law law = law(r.str("targetId"));
            if (collected(r.user.id, law.id)) {
                throw fail("您已收藏过该内容");
            }
            Collection c = new Collection();
            c.id = s.nextId("collection", s.collections);
            c.userId = r.user.id;
            c.targetId = law.id;
            c.time = System.currentTimeMillis();
            s.collections.add(c);
            return obj("id", c.id);
        });
        b.on("/userCenter/getAllUserCollection", true, this::collections);
        b.on("/userCenter/delUserCollectionById", true, r -> {
            for (Collection c : s.collections) {
                if (c.id.equals(r.str("id")) && c.userId.equals(r.user.id)) {
                    s.collections.remove(c);
                    return null;
                }
            }
            throw fail("收藏不存在");
        });
        b.page("lawPage", (name, r) -> {
            Store.Law law = name.endsWith(".html") ? s.law(name.substring(0, name.length() - 5)) : null;
            return law == null ? null
                    : new Backend.Served("text/html; charset=UTF-8", html(law, "").getBytes(StandardCharsets.UTF_8));
        });
    }

    private Object category(Req r) throws Fail {
        String typeId = r.need("typeId", "参数错误");
        boolean known = typeId.equals("0");
        JSONArray categories = new JSONArray();
        for (LawCategory c : s.lawCategories) {
            known |= c.id.equals(typeId);
            if (c.parentId.equals(typeId)) {
                categories.add(obj("id", c.id, "parentId", c.parentId, "name", c.name));
            }
        }
        if (!known) {
            throw fail("类别不存在");
        }
        List<Store.Law> found = new ArrayList<>();
        for (Store.Law law : s.laws) {
            if (law.categoryId.equals(typeId)) {
                found.add(law);
            }
        }
        return obj("urlPrefix", prefix(r), "categoryList", categories, "lawContentList", page(r, found));
    }

    /** title and content are keywords for the title and the text (each word must occur); the flags pick the levels. */
    private Object search(Req r) throws Fail {
        String[] inTitle = words(r.str("title"));
        String[] inText = words(r.str("content"));
        if (inTitle.length == 0 && inText.length == 0) {
            throw fail("请输入搜索关键字");
        }
        List<String> levels = new ArrayList<>();
        for (int i = 0; i < LEVEL_FLAGS.length; i++) {
            if (r.str(LEVEL_FLAGS[i]).equals("1")) {
                levels.add(String.valueOf(i + 1));
            }
        }
        if (levels.isEmpty()) {
            throw fail("请选择效力等级");
        }
        List<Store.Law> found = new ArrayList<>();
        for (Store.Law law : s.laws) {
            if (levels.contains(law.level) && containsAll(law.title, inTitle) && containsAll(law.text, inText)) {
                found.add(law);
            }
        }
        return obj("urlPrefix", prefix(r), "lawContentList", page(r, found), "total", found.size());
    }

    private Object collections(Req r) throws Fail {
        int start = r.num("start", 0);
        int size = r.num("size", 8);
        List<Collection> mine = new ArrayList<>();
        for (Collection c : s.collections) {
            if (c.userId.equals(r.user.id)) {
                mine.add(0, c);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = Math.max(start, 0); i < mine.size() && list.size() < size; i++) {
            Collection c = mine.get(i);
            Store.Law law = s.law(c.targetId);
            // a law no longer in the library keeps its row with empty content ("该内容已失效")
            list.add(obj("id", c.id, "type", 1, "targetId", c.targetId,
                    "typeName", law == null ? null : levelName(law), "lawTitle", law == null ? null : law.title,
                    "content", law == null ? "" : law.id + ".html"));
        }
        return obj("urlPrefix", prefix(r), "userCollectionInfo", list);
    }

    private JSONArray page(Req r, List<Store.Law> laws) throws Fail {
        int start = r.num("startIndex", 0);
        int size = r.num("pageSize", 20);
        JSONArray list = new JSONArray();
        for (int i = Math.max(start, 0); i < laws.size() && list.size() < size; i++) {
            Store.Law law = laws.get(i);
            list.add(obj("id", law.id, "parentId", law.categoryId, "title", law.title, "content", law.id + ".html",
                    "typeName", levelName(law), "flag", collected(r.user.id, law.id) ? "1" : "0"));
        }
        return list;
    }

    private String prefix(Req r) {
        return r.base + "/lawPage/";
    }

    private Store.Law law(String id) throws Fail {
        Store.Law law = s.law(id);
        if (law == null) {
            throw fail("该内容已失效");
        }
        return law;
    }

    private boolean collected(String userId, String lawId) {
        for (Collection c : s.collections) {
            if (c.userId.equals(userId) && c.targetId.equals(lawId)) {
                return true;
            }
        }
        return false;
    }

    private String levelName(Store.Law law) {
        String name = s.seed.getJSONObject("lawLevels").getString(law.level);
        return name == null ? "" : name;
    }

    private static String[] words(String text) {
        return Arrays.stream(text.trim().split("\\s+")).filter(w -> !w.isEmpty()).toArray(String[]::new);
    }

    private static boolean containsAll(String text, String[] words) {
        for (String w : words) {
            if (!text.toLowerCase().contains(w.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    private static int count(Store.Law law, String keywords) {
        Pattern p = pattern(keywords);
        if (p == null) {
            return 0;
        }
        int n = 0;
        Matcher m = p.matcher(law.title + "\n" + law.text);
        while (m.find()) {
            n++;
        }
        return n;
    }

    private static Pattern pattern(String keywords) {
        String[] words = words(keywords);
        if (words.length == 0) {
            return null;
        }
        Arrays.sort(words, (a, c) -> c.length() - a.length());
        StringBuilder sb = new StringBuilder();
        for (String w : words) {
            sb.append(sb.length() == 0 ? "" : "|").append(Pattern.quote(escape(w)));
        }
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /** The law as an HTML page, with each keyword found marked in red. */
    private String html(Store.Law law, String keywords) {
        Pattern p = pattern(keywords);
        StringBuilder body = new StringBuilder();
        body.append("<h3>").append(mark(escape(law.title), p)).append("</h3>\n<p style=\"color:#999999\">")
                .append(escape(levelName(law))).append("</p>\n");
        for (String paragraph : law.text.split("\n")) {
            body.append("<p>").append(mark(escape(paragraph), p)).append("</p>\n");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>"
                + escape(law.title) + "</title></head>\n<body>\n" + body + "</body></html>\n";
    }

    private static String mark(String html, Pattern p) {
        return p == null ? html : p.matcher(html).replaceAll(m -> "<font color=\"red\">" + Matcher.quoteReplacement(m.group()) + "</font>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
