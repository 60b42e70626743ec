/*
 * Checks that the banner image is loaded from MainActivity.urlBanner and that a tap starts a view
 * of urlBannerLink. A local HTTP server serves a generated PNG, and urlBanner points at it only
 * while the test runs. The finally block puts back the configured value and stops the server, so
 * later tests see neither.
 */
package br.com.lannorio.tvgideoes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/** J10: the banner shows the image at urlBanner and a tap opens urlBannerLink. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void showsTheImageAtUrlBannerAndATapOpensTheLink() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The 12 by 5 size is unlikely to match any placeholder, so matching width and height
        // shows the served image is the one displayed.
        Bitmap.createBitmap(12, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back below to build the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String configured = MainActivity.urlBanner;
        MainActivity.urlBanner = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ImageButton banner = activity.findViewById(R.id.banner);
            // Waits up to 100 rounds, each sleeping 50 ms and then running queued main-looper
            // work, until the banner has a drawable; if none arrives, the cast on the next line
            // fails.
            for (int i = 0; i < 100 && banner.getDrawable() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
            assertEquals(12, shown.getWidth());
            assertEquals(5, shown.getHeight());

            banner.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(MainActivity.urlBannerLink, started.getDataString());
        } finally {
            MainActivity.urlBanner = configured;
            server.stop(0);
        }
    }
}
