/* Stand-in for the WeChat SDK and the WeChat app (see README): only what this module calls. */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * WeChat is the package com.tencent.mm in the package manager; its versionCode is the API level
 * it supports. Requests start it with an Intent whose extras are named in ConstantsAPI, and its
 * answers come back as Intents with the same extras.
 */
public final class WXAPIFactory {
    public static final String WX_PACKAGE = "com.tencent.mm";

    /**
     * checkSignature is ignored here, unlike the SDK, which verifies WeChat's signing certificate
     * when it is true.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // Only stores the id, unlike the SDK, which also registers the app with WeChat.
            this.appId = appId;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent.getExtras();
            if (extras == null || !extras.containsKey(ConstantsAPI.EXTRA_COMMAND)) {
                return false;
            }
            final int type = extras.getInt(ConstantsAPI.EXTRA_COMMAND);
            if (extras.containsKey(ConstantsAPI.EXTRA_ERR_CODE)) {
                handler.onResp(new BaseResp(type, extras.getInt(ConstantsAPI.EXTRA_ERR_CODE)));
            } else {
                BaseReq req = new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                req.transaction = extras.getString(ConstantsAPI.EXTRA_TRANSACTION);
                handler.onReq(req);
            }
            return true;
        }

        private PackageInfo wechat() {
            try {
                return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechat() != null;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return getWXAppSupportAPI() > 0;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = wechat();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean openWXApp() {
            return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Unlike the SDK, which runs the request's argument checks (a thumbnail over 32 KB
            // among them) and refuses a failing request, this stub sends any request.
            Intent intent = new Intent()
                    .putExtra(ConstantsAPI.EXTRA_COMMAND, req.getType())
                    .putExtra(ConstantsAPI.EXTRA_TRANSACTION, req.transaction)
                    .putExtra(ConstantsAPI.EXTRA_APP_ID, appId);
            req.putExtras(intent);
            return start(intent);
        }

        private boolean start(Intent intent) {
            if (!isWXAppInstalled()) {
                return false;
            }
            intent.setPackage(WX_PACKAGE);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
