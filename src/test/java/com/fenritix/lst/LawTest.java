/*
 * Drives the law tab and the collection screens against one backend that stays up for the whole
 * class, so any test that changes the store must restore it or use a user no other test checks.
 * Laws open in CollectConActivity, whose WebView is inspected through its Robolectric shadow for
 * the loaded URL or the page data. The collect and collections helpers add and count a user's
 * collections straight in the store. Tests toggle backend.down to make paging and refresh requests
 * fail.
 */
package com.fenritix.lst;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The law tab: browse the law library, search it, read, collect and search in a law, the collections. */
public class LawTest extends AppTest {

    @Test
    public void browseTwoLevelsDownAndBackUpByTheBreadcrumbThenOpenALaw() throws IOException {
        startLoggedIn("13800000001");
        d.tap("tab_law");
        // Three top categories; two taps go two levels down, and the breadcrumb tab count tracks
        // the depth.
        assertEquals(3, rows("category_list"));
        d.tap("category_list", 0);
        d.tap("category_list", 0);
        assertEquals(3, rows("category_tab"));
        assertShows("买卖合同");
        d.tap("category_tab", 1);
        assertEquals(2, rows("category_tab"));
        assertShows("婚姻家庭");
        // Tapping an earlier breadcrumb tab goes back to that level, dropping the tabs after it.
        d.tap("category_tab", 0);
        assertEquals(1, rows("category_tab"));
        assertShows("诉讼法");
        d.tap("category_list", 2);
        d.tap("category_list", 0);
        d.tap("category_list", 0);
        assertFront("CollectConActivity");
        assertShows("民事诉讼程序规则（示例）");
        // The page is fetched directly from the backend as well, to check that the loaded URL
        // serves the law text.
        String url = shadowOf(web()).getLastLoadedUrl();
        assertEquals(backend.url() + "/lawPage/10.html", url);
        assertTrue(get(url).contains("当事人有权委托律师作为诉讼代理人"));
        // No dialog is left open once the law has loaded.
        assertNull(d.dialog());
    }

    @Test
    public void searchNeedsAKeywordAndALevelThenShowsTheLawsOfTheTickedLevels() {
        startLoggedIn("13800000001");
        d.tap("tab_law");
        d.tap("law_find");
        d.tap("search_law");
        // The keyword is checked before the level, so each tap reports just one missing input.
        d.tap("law_search_btn");
        assertTrue(d.toasts().contains("请输入搜索关键字"));
        d.type("law_content", "档案");
        d.tap("search_law");
        d.tap("law_search_btn");
        assertTrue(d.toasts().contains("请选择效力等级"));
        // Tapping search_law again unticks it, leaving only the judicial level.
        d.tap("search_law");
        d.tap("search_judicial");
        d.tap("law_search_btn");
        assertFront("LawSearchActivity");
        // The administrative rule on files (level 3) is left out.
        assertEquals(3, rows("law_search_list"));
        assertShows("婚姻家庭规则（示例）");
        assertShows("关于审理婚姻家庭纠纷案件的解释（示例）");
        assertShows("档案管理规则（示例）");
        assertFalse(screen().contains("档案管理实施办法"));
        d.tap("law_search_list", 1);
        assertFront("CollectConActivity");
        assertShows("收藏");
        assertEquals(backend.url() + "/lawPage/5.html", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void allTicksEveryLevelAndUntickingOneLeavesTheOthers() {
        startLoggedIn("13800000001");
        d.tap("tab_law");
        d.tap("law_find");
        d.type("law_content", "制定");
        d.tap("search_all");
        d.tap("search_rules");
        // Unticking one level also unticks all, and the other levels stay ticked.
        assertTrue(screen(), screen().contains("search_all: ( )") && screen().contains("search_law: (x)")
                && screen().contains("search_administration: (x)") && screen().contains("search_rules: ( )"));
        d.tap("law_search_btn");
        // Levels 1-3 only: the two local rules (level 4) that also say 制定 are left out.
        assertEquals(3, rows("law_search_list"));
        assertFalse(screen().contains("条例"));
        d.back();
        d.tap("search_rules");
        // Ticking the last level again ticks all, and unticking all clears every level.
        assertTrue(screen().contains("search_all: (x)"));
        d.tap("search_all");
        assertTrue(screen(), screen().contains("search_law: ( )") && screen().contains("search_rules: ( )"));
    }

    @Test
    public void readingALawCollectsItOnceAndMarksTheWordSearchedInIt() {
        startLoggedIn("13800000002");
        openContractLaw();
        d.tap("收藏");
        assertTrue(d.toasts().contains("收藏成功"));
        assertShows("已收藏");
        // The user's collection count in the store shows exactly one collect.
        assertEquals(1, collections("2"));
        d.tap("action_text_top_left_text");
        d.type("search_edt", "合同");
        d.tap("search_btn");
        String page = shadowOf(web()).getLastLoadDataWithBaseURL().data;
        // The searched word is wrapped in a red font tag in the page data handed to the WebView.
        assertTrue(page, page.contains("第二条 <font color=\"red\">合同</font>是平等主体"));
        assertNull(d.dialog());

        // The list still says "not collected": a second collect is refused.
        d.back();
        // The list row still reports the law as not collected, so the second collect reaches the
        // server and is refused.
        d.tap("category_list", 0);
        d.tap("收藏");
        assertTrue(d.toasts().contains("收藏失败"));
        assertEquals(1, collections("2"));
    }

    @Test
    public void collectionsOpenOneOrTellItIsGoneAndSlideToDelete() {
        // The newest is of a law no longer in the library.
        Store.Collection gone = collect("3", "4", "6", "404").get(2);
        startLoggedIn("13800000003");
        d.tap("bar_right_img");
        d.tap("我的收藏");
        assertFront("CollectActivity");
        assertEquals(3, rows("collect_list"));
        d.tap("collect_list", 0);
        assertShows("该内容已失效");
        d.tap("确定");
        d.tap("collect_list", 1);
        assertFront("CollectConActivity");
        assertShows("档案管理规则（示例）");
        assertShows("已收藏");
        assertEquals(backend.url() + "/lawPage/6.html", shadowOf(web()).getLastLoadedUrl());
        d.back();
        // Sliding a row shows a delete button; deleting removes that collection from the store.
        d.slide("collect_list", 0);
        d.tap("删除");
        assertEquals(2, rows("collect_list"));
        assertFalse(backend.store().collections.contains(gone));
        assertEquals(2, collections("3"));
    }

    @Test
    public void collectionsComeEightAtATimeAndPullingRefreshes() {
        // Ten collections for user 4, the oldest made first.
        Store.Collection oldest = collect("4", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10").get(0);
        startLoggedIn("13800000004");
        d.tap("bar_right_img");
        d.tap("我的收藏");
        assertEquals(8, rows("collect_list"));
        // With the network down the next page fails; it is asked for again once it is back.
        backend.down = true;
        d.swipe("collect_list", true);
        // With the network down the next page fails and the list stays at 8 rows.
        assertEquals(8, rows("collect_list"));
        backend.down = false;
        d.swipe("collect_list", true);
        d.waitSeconds(1.5);
        // Once the network is back the next swipe asks again and adds the last two rows.
        assertEquals(10, rows("collect_list"));
        d.swipe("collect_list", true);
        assertShows("合同通则（示例）");
        backend.store().collections.remove(oldest);
        // A pull refreshes from the first page, so after one collection is removed the list
        // restarts at 8 and then pages to 9.
        d.swipe("collect_list", false);
        d.waitSeconds(1.5);
        assertEquals(8, rows("collect_list"));
        d.swipe("collect_list", true);
        d.waitSeconds(1.5);
        assertEquals(9, rows("collect_list"));
        // A pull that fails stops its spinner.
        backend.down = true;
        d.swipe("collect_list", false);
        d.swipe("collect_list", false);
        // A failed refresh leaves the list empty and still stops the spinner.
        assertEquals(0, rows("collect_list"));
        assertFalse(((SwipeRefreshLayout) d.find("swipe")).isRefreshing());
    }

    @Test
    public void failedInPageSearchClosesItsProgressDialogAndTellsWhy() {
        startLoggedIn("13800000001");
        openContractLaw();
        Store.Law law = backend.store().law("1");
        // Law 1 is removed for the in-page search and put back at index 0 in the finally block,
        // because the store is shared by the whole class.
        backend.store().laws.remove(law);
        try {
            d.tap("action_text_top_left_text");
            d.type("search_edt", "合同");
            d.tap("search_btn");
            assertShows("该内容已失效");
            assertFalse(screen(), screen().contains("检索中"));
            // The failed search never loads data into the WebView.
            assertNull(shadowOf(web()).getLastLoadDataWithBaseURL());
        } finally {
            backend.store().laws.add(0, law);
        }
    }

    /** Law tab, 民商法, 合同, then its first law (合同通则). */
    private void openContractLaw() {
        d.tap("tab_law");
        d.tap("category_list", 0);
        d.tap("category_list", 0);
        d.tap("category_list", 0);
        assertFront("CollectConActivity");
    }

    /**
     * The WebView of the current activity, checked through shadowOf for its loads.
     */
    private WebView web() {
        return (WebView) d.current().findViewById(R.id.collect_web);
    }

    /** The user's collections of these laws, made in this order (the last is the newest, shown first). */
    private static List<Store.Collection> collect(String userId, String... lawIds) {
        Store s = backend.store();
        List<Store.Collection> made = new ArrayList<>();
        for (String lawId : lawIds) {
            Store.Collection c = new Store.Collection();
            c.id = s.nextId("collection", s.collections);
            c.userId = userId;
            c.targetId = lawId;
            s.collections.add(c);
            made.add(c);
        }
        return made;
    }

    /**
     * Counts the collections in the store that belong to this user.
     */
    private static int collections(String userId) {
        int n = 0;
        for (Store.Collection c : backend.store().collections) {
            n += c.userId.equals(userId) ? 1 : 0;
        }
        return n;
    }

    private static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at end of stream, then decodes the
            // bytes as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
