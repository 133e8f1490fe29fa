/*
 * Drives ShareActivity under Robolectric against the WeChat SDK classes used here, which treat a
 * package named WXAPIFactory.WX_PACKAGE in the shadow package manager as WeChat and its
 * versionCode as its API level. Each test installs WeChat or leaves it out, opens the activity
 * with sample extras, clicks one button and inspects the Intent the activity started, which
 * carries the request in ConstantsAPI extras. Without the package nothing is started, and the test
 * checks the toasts instead.
 */
package com.calraren.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * The level becomes the versionCode that is read as WeChat's supported API level; level 1 is
     * enough for a chat share, login and opening WeChat, but not for Moments.
     */
    private static void installWeChat(int level) {
        PackageInfo info = new PackageInfo();
        info.packageName = WXAPIFactory.WX_PACKAGE;
        info.versionCode = level;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("url", "https://example.com/page")
                .putExtra("title", "标题")
                .putExtra("description", "描述");
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * Returns the next Intent the activity started after the click, or null when the click started
     * nothing, as when WeChat is missing.
     */
    private static Intent tap(ShareActivity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Samples one pixel in the middle, so the JPEG thumbnail can be compared with the icon it came
     * from without matching every pixel or the size.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void shareToChatSendsThePageWithTheIconThumbnail() {
        installWeChat(1);
        ShareActivity activity = open();
        Intent sent = tap(activity, R.id.btn_share_session);
        assertEquals(WXAPIFactory.WX_PACKAGE, sent.getPackage());
        assertEquals(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, sent.getIntExtra(ConstantsAPI.EXTRA_COMMAND, -1));
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra(ConstantsAPI.EXTRA_SCENE, -1));
        assertEquals("https://example.com/page", sent.getStringExtra(ConstantsAPI.EXTRA_WEBPAGE_URL));
        assertEquals("标题", sent.getStringExtra(ConstantsAPI.EXTRA_TITLE));
        assertEquals("描述", sent.getStringExtra(ConstantsAPI.EXTRA_DESCRIPTION));
        byte[] thumb = sent.getByteArrayExtra(ConstantsAPI.EXTRA_THUMB_DATA);
        int got = centre(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        int icon = centre(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
        // JPEG is lossy, so each of the blue (shift 0), green (8) and red (16) bytes may differ by
        // up to 8, and alpha is not compared; for example, an icon red of 200 passes against 205
        // and fails against 209.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals((icon >> shift) & 0xff, (got >> shift) & 0xff, 8);
        }
    }

    @Test
    public void momentsNeedsTheTimelineLevel() {
        // The two installs pin the threshold: 0x21020000 hides the Moments button, and one level
        // more shows it.
        installWeChat(0x21020000);
        assertEquals(View.GONE, open().findViewById(R.id.btn_share_timeline).getVisibility());

        // Installing again under the same package name replaces the level, and a fresh activity is
        // opened because visibility is set only in onCreate.
        installWeChat(0x21020001);
        ShareActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share_timeline).getVisibility());
        Intent sent = tap(activity, R.id.btn_share_timeline);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra(ConstantsAPI.EXTRA_SCENE, -1));
    }

    @Test
    public void loginSendsScopeAndState() {
        installWeChat(1);
        Intent sent = tap(open(), R.id.btn_wx_login);
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, sent.getIntExtra(ConstantsAPI.EXTRA_COMMAND, -1));
        assertEquals(ShareActivity.WXAPPID, sent.getStringExtra(ConstantsAPI.EXTRA_APP_ID));
        assertEquals(ShareActivity.WXSCOPE, sent.getStringExtra(ConstantsAPI.EXTRA_SCOPE));
        assertEquals(ShareActivity.WXSTATE, sent.getStringExtra(ConstantsAPI.EXTRA_STATE));
    }

    @Test
    public void openWeChatStartsItsLauncher() {
        installWeChat(1);
        Intent sent = tap(open(), R.id.btn_open_wx);
        assertEquals(Intent.ACTION_MAIN, sent.getAction());
        assertTrue(sent.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(WXAPIFactory.WX_PACKAGE, sent.getPackage());
    }

    @Test
    public void withoutWeChatNothingStarts() {
        // No package is installed, so each click starts nothing and only the toasts tell the share
        // and login failures apart; opening WeChat is checked for no toast.
        ShareActivity activity = open();
        assertNull(tap(activity, R.id.btn_share_session));
        assertEquals("您还未安装微信客户端，无法进行微信分享", ShadowToast.getTextOfLatestToast());
        assertNull(tap(activity, R.id.btn_wx_login));
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(tap(activity, R.id.btn_open_wx));
    }
}
