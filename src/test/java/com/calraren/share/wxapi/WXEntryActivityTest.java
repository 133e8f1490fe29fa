/*
 * Starts WXEntryActivity with Intents shaped like WeChat's replies: handleIntent reads a command
 * plus an error code as a response and a command alone as a request. Each case checks that the
 * activity finished, which toast it showed, the share state it stored under
 * Constants.SP_SHARE_STATE in SPHelper's preferences, and the last broadcast it sent.
 */
package com.calraren.share.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.calraren.share.Constants;
import com.calraren.share.SPHelper;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null errCode leaves the extra out, which turns the Intent into a request. Only create()
     * runs, so the activity must handle the Intent and finish within onCreate.
     */
    private WXEntryActivity answer(int command, Integer errCode) {
        Intent intent = new Intent(app, WXEntryActivity.class).putExtra(ConstantsAPI.EXTRA_COMMAND, command);
        if (errCode != null) {
            intent.putExtra(ConstantsAPI.EXTRA_ERR_CODE, errCode);
        }
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    /**
     * -1 is the default for a key that was never written, so it shows that no state was stored.
     */
    private int shareState() {
        return app.getSharedPreferences(SPHelper.SP_NAME, 0).getInt(Constants.SP_SHARE_STATE, -1);
    }

    /**
     * Broadcasts collect over the whole test, so the last one belongs to the latest answer; the
     * result is null when none was sent.
     */
    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void loginSuccessClosesWithoutShareState() {
        WXEntryActivity activity = answer(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK);
        assertTrue(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(-1, shareState());
        assertEquals(null, lastBroadcast());
    }

    @Test
    public void shareAnswersStoreStateToastAndBroadcast() {
        // Each row holds the error code, toast, stored state and broadcast action: success stores
        // 2, cancel stores 3, and both the denied code and an unknown code such as 99 store 4 and
        // send the cancel action.
        Object[][] cases = {
                {BaseResp.ErrCode.ERR_OK, "微信分享成功", 2, Constants.INTENT_ACTION_SHARE_SUCCESS},
                {BaseResp.ErrCode.ERR_USER_CANCEL, "分享已取消", 3, Constants.INTENT_ACTION_SHARE_CANCELED},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, "认证失败", 4, Constants.INTENT_ACTION_SHARE_CANCELED},
                {99, "授权失败", 4, Constants.INTENT_ACTION_SHARE_CANCELED},
        };
        // The rows share one test, so toasts, preferences and broadcasts carry over, and each row
        // checks only the latest toast, the current state and the last broadcast.
        for (Object[] c : cases) {
            WXEntryActivity activity = answer(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, (Integer) c[0]);
            assertTrue(activity.isFinishing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(c[2], shareState());
            assertEquals(c[3], lastBroadcast());
        }
    }

    @Test
    public void requestFromWeChatStoresDenied() {
        // With no error code the Intent arrives as a request, and the activity stores state 4 for
        // it, the same as a failed share.
        assertTrue(answer(ConstantsAPI.COMMAND_SENDAUTH, null).isFinishing());
        assertEquals(4, shareState());
    }
}
