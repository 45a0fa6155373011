package com.fenritix.lst;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenritix.lst.utils.SharePreferenceUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;

import backend.Backend;
import backend.Store;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the app from its start, on the host, against a fresh backend stand-in for each class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static Backend backend;
    protected Device d;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = Backend.start(0, seed);
        System.setProperty("lst.url", backend.url());
    }

    /** A gallery answer that names no picture (one deleted since it was listed, say). */
    protected static final String NO_PICTURE = "content://media/external/images/media/999999";

    /** The data file the next class's backend starts from. */
    protected static String seed = Backend.DEFAULT_SEED;

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void newDevice() {
        // The app keeps these in statics, which outlive one test's application.
        ReflectionHelpers.setStaticField(SharePreferenceUtil.class, "sp", null);
        ReflectionHelpers.setStaticField(lstApplication.class, "activityList", new ArrayList<>());
        backend.down = false;
        d = new Device();
    }

    protected String screen() {
        return d.screen();
    }

    protected void assertFront(String activity) {
        assertEquals(screen(), activity, d.current().getClass().getSimpleName());
    }

    protected void assertShows(String text) {
        assertTrue(screen(), screen().contains(text));
    }

    protected boolean toast(String text) {
        return d.toasts().contains(text);
    }

    /** The number of rows of the list with this id. */
    protected int rows(String list) {
        return ((RecyclerView) d.find(list)).getAdapter().getItemCount();
    }

    /** The text of the view with this id. */
    protected String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** Opens the picker and chooses that row of its popup. */
    protected void choose(String picker, int row) {
        d.tap(picker);
        d.tap("pop_select_list_small", row);
    }

    protected Store.User user(String phone) {
        return backend.store().userByPhone(phone);
    }

    /** Starts the app for the first time and goes through the intro to the login screen. */
    protected void startToLogin() {
        d.launch();
        d.waitSeconds(6);
        d.tap("begin_view_pager");
        assertFront("LoginActivity");
    }

    /** Starts the app and logs in as the given seeded user (password 123456). */
    protected void startLoggedIn(String phone) {
        startToLogin();
        d.type("login_username", phone);
        d.type("login_password", "123456");
        d.tap("login_btn");
        assertFront("MainActivity");
    }
}
