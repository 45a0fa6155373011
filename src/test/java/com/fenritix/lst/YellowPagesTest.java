/*
 * Drives the yellow-pages tab end to end and checks what the app shows (screen text, toasts, front
 * activity) against what the backend store holds. Each test logs in by phone and picks the
 * province, city, county and department menus in that order, because a lower menu refuses to open
 * before its parent is chosen. It then ticks item rows and searches, and a successful search
 * lowers the user's searchLeft by one. The last test changes shared store data (a yellow page's
 * items and the page list) and puts it back in a finally block, so later tests see the seed as it
 * was.
 */
package com.fenritix.lst;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Yellow pages — pick a department and tick items, search, price list, search history. */
public class YellowPagesTest extends AppTest {

    /** Logs in, opens the yellow-pages tab and picks 北京市, 北京市, 东城区 and the department in that row. */
    private void openDepartment(String phone, int department) {
        startLoggedIn(phone);
        d.tap("tab_yellow");
        choose("province_select", 0);
        choose("city_select", 0);
        choose("county_select", 0);
        choose("department_select", department);
    }

    /**
     * Reads the server's records directly rather than the history screen, keeping in store order
     * only those whose userId matches the logged-in phone's user.
     */
    private List<Store.History> historyOf(String phone) {
        List<Store.History> own = new ArrayList<>();
        for (Store.History h : backend.store().histories) {
            if (h.userId.equals(user(phone).id)) {
                own.add(h);
            }
        }
        return own;
    }

    @Test
    public void pickRegionAndDepartmentThenTickItems() {
        startLoggedIn("13800000001");
        d.tap("tab_yellow");
        // Opening the city menu before any province is chosen only raises the toast, and no list
        // appears.
        d.tap("city_select");
        assertTrue(d.toasts().contains("请先选择上级菜单"));
        choose("province_select", 0);
        choose("city_select", 0);
        choose("county_select", 0);
        d.tap("department_select");
        assertShows("北京市市场监督管理局");
        // Row 0 of the department popup becomes the chosen department, shown afterwards in the
        // department field.
        d.tap("pop_select_list_small", 0);
        assertShows("department_select: \"东城区人民法院\"");
        // Each tap toggles one item row. Rows 1 and 3 are ticked here, so the marks read unticked,
        // ticked, unticked, ticked for 地址, 立案庭电话, 办公时间, 邮编.
        d.tap("judicial_item_bg", 1);
        d.tap("judicial_item_bg", 3);
        assertShows("( ) \"地址\"");
        assertShows("(x) \"立案庭电话\"");
        assertShows("( ) \"办公时间\"");
        assertShows("(x) \"邮编\"");
    }

    @Test
    public void searchSpendsOneAndShowsTheTickedValues() {
        openDepartment("13800000001", 0);
        // Read before searching, so the later check tests a drop of exactly one rather than a
        // fixed count.
        int left = user("13800000001").searchLeft;
        d.tap("judicial_item_bg", 0);
        d.tap("judicial_item_bg", 2);
        d.tap("judicial_search");
        assertFront("SearchDetailActivity");
        assertShows("department_name: \"东城区人民法院\"");
        assertShows("\"地址\"\n      item_detail_value: \"北京市东城区示例路1号\"");
        assertShows("\"办公时间\"\n      item_detail_value: \"周一至周五 9:00-12:00，13:30-17:00\"");
        // Only rows 0 and 2 were ticked, so this value must not reach the detail page.
        assertFalse(screen().contains("010-60000001"));
        assertEquals(left - 1, user("13800000001").searchLeft);
        // Back on the tab the picks are gone, ready for the next search.
        d.back();
        // An empty TextView with no quoted text means the province pick was cleared on return.
        assertShows("province_select: <TextView>");
        d.tap("judicial_search");
        assertTrue(d.toasts().contains("请选择对应部门"));
    }

    @Test
    public void historyListsTheSearchesAndDeletesOne() {
        openDepartment("13800000004", 0);
        d.tap("judicial_item_bg", 0);
        d.tap("judicial_search");
        d.back();
        // Without a county the departments are the city's.
        choose("province_select", 0);
        choose("city_select", 0);
        // No county is chosen here, so department row 0 is the city-level 北京市市场监督管理局 that the
        // history shows.
        choose("department_select", 0);
        d.tap("judicial_item_bg", 1);
        d.tap("judicial_search");
        d.back();
        d.tap("bar_left_text");
        assertFront("SearchHistoryActivity");
        assertShows("history_name: \"北京市市场监督管理局\"");
        assertShows("工商档案查询电话: 010-60000003");
        assertShows("history_name: \"东城区人民法院\"");
        assertShows("地址: 北京市东城区示例路1号");
        // The first delete button belongs to the later search (the 市场监督管理局 record), since its
        // phone value is what disappears.
        d.tap("item_history_delete");
        d.tap("dialog_clean_confirm");
        assertFalse(screen().contains("010-60000003"));
        assertShows("地址: 北京市东城区示例路1号");
        // Checks that the deletion reached the server too, and that only the court search is left.
        assertEquals(1, historyOf("13800000004").size());
        assertEquals("东城区人民法院", historyOf("13800000004").get(0).department);
    }

    @Test
    public void searchNeedsADepartmentThenAnItem() {
        startLoggedIn("13800000003");
        int left = user("13800000003").searchLeft;
        d.tap("tab_yellow");
        d.tap("judicial_search");
        assertTrue(d.toasts().contains("请选择对应部门"));
        choose("province_select", 0);
        choose("city_select", 0);
        choose("department_select", 0);
        d.tap("judicial_search");
        assertTrue(d.toasts().contains("请选择相应条目"));
        d.tap("judicial_item_bg", 0);
        // A second tap on the same row unticks it, so the search below still has no item and is
        // refused.
        d.tap("judicial_item_bg", 0);
        d.tap("judicial_search");
        assertTrue(d.toasts().contains("请选择相应条目"));
        assertFront("MainActivity");
        // Refused searches cost nothing: searchLeft is unchanged.
        assertEquals(left, user("13800000003").searchLeft);
    }

    /** Slip: a new province emptied the department shown, but search still took the old one. */
    @Test
    public void newProvinceDropsTheDepartmentPicked() {
        openDepartment("13800000003", 0);
        int left = user("13800000003").searchLeft;
        d.tap("judicial_item_bg", 0);
        // A new province clears city, county, department and the item list, so the old
        // department's pick can no longer be searched.
        choose("province_select", 1);
        assertShows("city_select: <TextView>");
        assertShows("department_select: <TextView>");
        assertFalse(screen().contains("查询条目"));
        d.tap("county_select");
        assertTrue(d.toasts().contains("请先选择上级菜单"));
        d.tap("judicial_search");
        assertTrue(d.toasts().contains("请选择对应部门"));
        assertFront("MainActivity");
        assertEquals(left, user("13800000003").searchLeft);
    }

    @Test
    public void emptyOrFailedLoadsShowTheirNotices() {
        Store.YellowPage archive = backend.store().yellowPage("2");
        // The items are copied before being cleared, so the finally block can restore them and the
        // history record below can reuse the first one.
        List<Store.Item> items = new ArrayList<>(archive.items);
        archive.items.clear();
        try {
            openDepartment("13800000001", 0);
            d.tap("judicial_item_bg", 0);
            // Another department at once: the first one's items and ticks go with it.
            choose("department_select", 1);
            assertShows("该部门暂无可查询条目");
            assertFalse(screen().contains("\"查询条目\""));
            d.tap("judicial_search");
            assertTrue(d.toasts().contains("请选择相应条目"));
            // A department gone from the server between listing and choosing.
            d.tap("department_select");
            // Removed after the popup has listed it but before it is picked, so loading its items
            // fails.
            backend.store().yellowPages.remove(archive);
            d.tap("pop_select_list_small", 1);
            assertShows("条目加载失败，请重新选择部门");
            assertFalse(screen().contains("该部门暂无可查询条目"));
            choose("department_select", 0);
            assertShows("\"查询条目\"");
            assertFalse(screen().contains("条目加载失败"));
        } finally {
            archive.items.addAll(items);
            // Puts the page back at index 1 so the department rows keep the order the other tests
            // pick by.
            backend.store().yellowPages.add(1, archive);
        }
        // A record already deleted elsewhere can't be deleted again.
        Store.History h = new Store.History();
        h.id = "900";
        h.userId = user("13800000001").id;
        h.yellowPagesId = "2";
        h.department = "东城区档案馆";
        h.items.add(items.get(0));
        backend.store().histories.add(h);
        d.tap("bar_left_text");
        assertShows("地址: 北京市东城区示例胡同8号");
        // The record leaves the store after the history screen has shown it, so the delete is
        // refused with 删除失败 and the row stays on screen.
        backend.store().histories.remove(h);
        d.tap("item_history_delete");
        d.tap("dialog_clean_confirm");
        assertTrue(d.toasts().contains("删除失败"));
        assertShows("地址: 北京市东城区示例胡同8号");
    }
}
