/*
 * Checks two behaviours of the main screen. In landscape only the pager shows, full screen, and a
 * change to portrait brings back the tabs, banner and action bar in the same activity instance.
 * With no network, or a disconnected one, a notice appears that back does not close but the
 * negative button does, and the tabs are still shown afterwards. assertShown gathers the four
 * visibility checks used for both orientations.
 */
package br.com.lannorio.tvgideoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J11 orientation and J12 no connection. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsOnlyThePagerFullScreenAndPortraitRestoresTheRest() {
        // setup runs the activity through create, start, resume and visible, so the landscape
        // layout is in place before it is checked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertShown(activity, false);

        // Switching qualifiers and delivering the new configuration through the controller mimics
        // a rotation; assertSame then requires that the activity handled it itself rather than
        // being recreated.
        RuntimeEnvironment.setQualifiers("port");
        controller.configurationChange(activity.getResources().getConfiguration());
        assertSame("handled without being recreated", activity, controller.get());
        assertShown(activity, true);
    }

    private static void assertShown(MainActivity activity, boolean shown) {
        // One flag drives all four checks: shown means tabs and banner VISIBLE, the action bar
        // showing and FLAG_FULLSCREEN clear; hidden means GONE, a hidden bar and the flag set.
        int visibility = shown ? View.VISIBLE : View.GONE;
        assertEquals(visibility, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(visibility, activity.findViewById(R.id.bannerContainer).getVisibility());
        assertEquals(shown, activity.getSupportActionBar().isShowing());
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(!shown, (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void withoutAConnectionANoticeOnlyOkCloses() {
        // The shadowed connectivity service starts with a connected network, so the first build
        // must show no notice.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull("connected: no notice", ShadowDialog.getLatestDialog());

        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // A null active network and a disconnected one must both count as no connection.
        for (NetworkInfo network : new NetworkInfo[] {null, disconnected}) {
            // Clears the dialog recorded by the previous round, so getLatestDialog returns only
            // this activity's notice.
            ShadowDialog.reset();
            shadowOf(cm).setActiveNetworkInfo(network);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ProgressDialog notice = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.no_connection), shadowOf(notice).getTitle().toString());
            assertEquals(activity.getString(R.string.no_connection_desc), shadowOf(notice).getMessage().toString());
            // A back press must leave the notice open. Only the negative button dismisses it, and
            // the looper is idled so the dismissal is processed before isShowing is read.
            notice.onBackPressed();
            assertTrue(notice.isShowing());
            notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(notice.isShowing());
            assertTrue("the app goes on", activity.findViewById(R.id.tabs).isShown());
        }
    }
}
