/*
 * Drives the navigation drawer item by item and checks what each tap starts. Link, contact and app
 * items should start a view intent, headers nothing, and the Facebook page and the shares should
 * take app-dependent routes. Each test builds a fresh activity in @Before. click runs pending
 * main-looper work, taps the drawer row at a position and returns the next started intent.
 * Package-manager shadows register fake resolvers or installed packages to switch between the
 * fallback and app paths.
 */
package br.com.lannorio.tvgideoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J3 to J9: the drawer's links, contacts, shares and apps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DrawerTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the drawer item at the position and returns what that started, if anything. */
    private Intent click(int position) {
        ShadowLooper.idleMainLooper();
        RecyclerView drawer = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // findViewHolderForAdapterPosition is null for a row that is not laid out, so every
        // position tapped here must fit on the class's h1600dp screen.
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a minimal resolver entry naming a package and an activity, enough for the
     * package-manager shadow to report that package as handling an intent.
     */
    private static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void linkContactAndAppItemsViewTheirAddressesAndHeadersDoNothing() {
        // Indexed by drawer position, with 19 slots to match the drawer's item count; a null slot
        // marks a header, whose tap must start nothing.
        String[] addresses = new String[19];
        addresses[1] = MainActivity.urlSite;
        // This address is written out rather than read from MainActivity, so it must match the
        // activity's link exactly.
        addresses[2] = "http://www.org.example/contribuir";
        addresses[4] = MainActivity.urlTwitter;
        addresses[5] = MainActivity.urlInstagram;
        addresses[6] = MainActivity.urlYoutube;
        addresses[8] = MainActivity.urlTelefone;
        addresses[9] = MainActivity.urlWhatsApp;
        addresses[10] = MainActivity.urlEmail;
        addresses[16] = MainActivity.urlApp;
        addresses[17] = MainActivity.urlApp2;
        addresses[18] = MainActivity.urlLannorio;
        // Positions 3 and 12 to 14 are left out because the Facebook page and the three shares
        // have their own tests below.
        for (int position : new int[] {0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 15, 16, 17, 18}) {
            Intent started = click(position);
            if (addresses[position] == null) {
                assertNull("header " + position, started);
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(addresses[position], started.getDataString());
            }
        }
    }

    @Test
    public void facebookPageOpensTheAppOrElseTheSite() {
        assertEquals("fb://page/" + MainActivity.urlFacebook, click(3).getDataString());

        String site = "https://www.facebook.com/" + MainActivity.urlFacebook;
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(site)), app("com.example.browser"));
        assertEquals(site, click(3).getDataString());
    }

    @Test
    public void facebookShareGoesToTheAppOrElseToTheSharer() {
        // With no app registered for plain-text sends, the share item opens the web sharer with
        // urlShareLink appended as the u parameter.
        Intent sharer = click(12);
        assertEquals(Intent.ACTION_VIEW, sharer.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + MainActivity.urlShareLink, sharer.getDataString());

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Two apps answer a text/plain send, and the expected intent is pinned to
        // com.facebook.katana, so the lookup must pick that package out of the list rather than
        // take the first entry.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("com.example.other"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, app("com.facebook.katana"));
        Intent pinned = click(12);
        assertEquals(Intent.ACTION_SEND, pinned.getAction());
        assertEquals("com.facebook.katana", pinned.getPackage());
        assertEquals(MainActivity.urlShareLink, pinned.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsAppShareNeedsWhatsApp() {
        // Without the com.whatsapp package installed, nothing starts and a toast says so.
        assertNull(click(13));
        assertEquals("WhatsApp não está instalado", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        // With the package installed, the started intent carries the real send in EXTRA_INTENT,
        // pinned to com.whatsapp and carrying urlShareAW as its text.
        Intent send = click(13).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(MainActivity.urlShareAW, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreOptionsOffersAChooserWithTitleAndLink() {
        Intent chooser = click(14);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartilhe via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MainActivity.urlShareTitle, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(MainActivity.urlShareLink, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
