/*
 * Checks the screen right after start, the two TV tabs, and that a destroyed activity can be
 * garbage-collected. The first test reads the toolbar, drawer, tab and banner setup. The second
 * walks both pager pages, checking each tab title, WebView settings and loaded embed address, then
 * selects the second tab. The third drops every strong reference to a destroyed activity and waits
 * for the collector.
 */
package br.com.lannorio.tvgideoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import br.com.lannorio.tvgideoes.adapters.ViewPagerAdapter;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J1 start and J2 TV tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithTransparentToolbarDrawerTabsAndBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ActionBar bar = activity.getSupportActionBar();
        Toolbar toolbar = activity.findViewById(R.id.toolBar);
        assertTrue(bar.isShowing());
        assertNotNull(toolbar.getLogo());
        // Alpha 0 on the toolbar's color background means it is fully transparent.
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getAlpha());
        int options = bar.getDisplayOptions();
        assertTrue((options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, options & ActionBar.DISPLAY_SHOW_TITLE);

        RecyclerView drawer = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // 19 drawer items, the same count that DrawerTest indexes by position.
        assertEquals(19, drawer.getAdapter().getItemCount());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertTrue(activity.findViewById(R.id.banner).isShown());
    }

    @Test
    public void eachTabPlaysItsOwnVideoAndATapMovesThePager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewPager);

        String[] titles = {"TV Pavilhão", "TV Ginásio"};
        String[] ids = {MainActivity.urlTv, MainActivity.urlTv2};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // getItem returns the fragment the adapter holds; after setup its view is the WebView
            // that VideoFragment created, and index i lines up with titles and ids.
            WebView page = (WebView) ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertTrue(page.getSettings().getJavaScriptEnabled());
            assertEquals("https://www.youtube.com/embed/" + ids[i], shadowOf(page).getLastLoadedUrl());
        }

        // The looper is idled so that any work the selection queued runs before the pager's
        // current item is read.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aDestroyedActivityCanBeCollected() throws InterruptedException {
        WeakReference<MainActivity> destroyed = startAndDestroy();
        // System.gc is only a request, so the loop retries up to 20 times with 50 ms pauses before
        // concluding the activity is still reachable.
        for (int i = 0; i < 20 && destroyed.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull("nothing static keeps its views", destroyed.get());
    }

    /**
     * Building and destroying the activity in a separate method leaves no local on the test's
     * stack pointing at it; only the weak reference escapes.
     */
    private static WeakReference<MainActivity> startAndDestroy() {
        return new WeakReference<>(Robolectric.buildActivity(MainActivity.class).setup()
                .pause().stop().destroy().get());
    }
}
