/*
 * Receives the WeChat SDK's callbacks after a login or share. onCreate and onNewIntent hand the
 * launching intent to IWXAPI.handleIntent, which dispatches to onReq or onResp. Each handled
 * outcome writes a code under SP_SHARE_STATE: 2 for share success, 3 for a user cancel, and 4 for
 * a denied, unknown or incoming request. Failures and cancels also broadcast the canceled action.
 * Every handled branch then finishes the activity.
 */
package com.calraren.share.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calraren.share.Constants;
import com.calraren.share.SPHelper;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private SPHelper spHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be created before handleIntent, because the callbacks it dispatches write
        // through spHelper.
        spHelper = SPHelper.make(this);
        api = WXAPIFactory.createWXAPI(this, WXUtil.WX_APP_ID, false);
        api.registerApp(WXUtil.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the newest callback rather
        // than the launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Every incoming request type falls to default: state 4 is stored and the activity closes,
        // with no toast or broadcast.
        switch (req.getType()) {
        default:
        	spHelper.setIntData(Constants.SP_SHARE_STATE, 4);
            finish();
            break;
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        // Every failure path broadcasts INTENT_ACTION_SHARE_CANCELED; this class never sends
        // INTENT_ACTION_SHARE_ERR.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            showToast("认证失败");
            spHelper.setIntData(Constants.SP_SHARE_STATE, 4);
            sendBroadcast(new Intent(Constants.INTENT_ACTION_SHARE_CANCELED));
            finish();
            break;
        case BaseResp.ErrCode.ERR_OK:
            // Any other response type leaves this inner switch without finishing or writing any
            // state.
            switch (resp.getType()) {
            // A successful login writes no state and sends no broadcast.
            case ConstantsAPI.COMMAND_SENDAUTH:
                finish();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                showToast("微信分享成功");
                spHelper.setIntData(Constants.SP_SHARE_STATE, 2);
                sendBroadcast(new Intent(Constants.INTENT_ACTION_SHARE_SUCCESS));
                finish();
                break;
            }
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            showToast("分享已取消");
            spHelper.setIntData(Constants.SP_SHARE_STATE, 3);
            sendBroadcast(new Intent(Constants.INTENT_ACTION_SHARE_CANCELED));
            finish();
            break;
        default:
            showToast("授权失败");
            spHelper.setIntData(Constants.SP_SHARE_STATE, 4);
            sendBroadcast(new Intent(Constants.INTENT_ACTION_SHARE_CANCELED));
            finish();
            break;
        }
    }

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

}
