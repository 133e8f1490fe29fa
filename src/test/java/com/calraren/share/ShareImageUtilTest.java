/*
 * Checks ShareImageUtil.downloadWebIcon end to end against a local HTTP server. The first download
 * of a URL is fetched, reduced so that its JPEG encoding fits in 32 KB and saved under a folder
 * containing /jky/100赞/icon, with the URL's file name at the end. A second call for the same URL
 * answers from the saved file without a request, and a failed fetch answers with a fallback icon
 * file. Results arrive through a DownloadLister whose value the test polls for.
 */
package com.calraren.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ShareImageUtilTest {

    private String path;

    /**
     * error() leaves the marker "error" in path, so the polling loop ends on failure as it does on
     * success, and the assertions then fail on that text.
     */
    private final ShareImageUtil.DownloadLister lister = new ShareImageUtil.DownloadLister() {
        @Override
        public void finish(String path) {
            ShareImageUtilTest.this.path = path;
        }

        @Override
        public void error() {
            path = "error";
        }
    };

    private String download(String url) throws InterruptedException {
        path = null;
        ShareImageUtil.getInstance().downloadWebIcon(RuntimeEnvironment.getApplication(), url, lister);
        // Waits up to 500 rounds of 20 ms, about 10 s, and idles the main looper each round so
        // that callbacks posted to the main thread get delivered; on timeout path is still null.
        for (int i = 0; path == null && i < 500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return path;
    }

    private static int jpegSize(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encodes at JPEG quality 85, the setting WXMediaMessage.setThumbImage uses, so the
        // size measured is that of the thumbnail a share would send.
        BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.size();
    }

    @Test
    public void downloadsScalesAndReusesTheThumbnail() throws Exception {
        // Noise, so that the served image encodes far above 32 KB.
        int[] pixels = new int[300 * 300];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Opaque alpha with random RGB; the fixed seed 1 makes the image the same on every
            // run.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
        try {
            String saved = download(base + "pic.png");
            assertTrue(saved, saved.contains("/jky/100赞/icon") && saved.endsWith("pic.png"));
            assertTrue(jpegSize(saved) <= 32 * 1024);

            // No polling here: path must be set before downloadWebIcon returns, so a cached file
            // has to be reported synchronously, and the request count shows the server was not
            // called again.
            path = null;
            ShareImageUtil.getInstance().downloadWebIcon(RuntimeEnvironment.getApplication(), base + "pic.png", lister);
            assertEquals(saved, path);
            assertEquals(1, requests.get());

            // The same file name in another directory is another image.
            assertNotEquals(saved, download(base + "other/pic.png"));
            assertEquals(2, requests.get());
        } finally {
            server.stop(0);
        }

        // The server is stopped, so this fetch fails. R.string.app_name is an int resource id, so
        // the expected name holds that number, not the app's name.
        String fallback = download(base + "gone.png");
        assertTrue(fallback, fallback.endsWith("/jky/100赞/icon" + R.string.app_name + ".png"));
        assertTrue(BitmapFactory.decodeFile(fallback) != null);
    }
}
