/*
 * Wraps an IWXAPI registered under the app id taken from ShareActivity. It offers install and
 * support checks, opening WeChat, starting an auth login, and sharing a web page. wechatShare
 * first asks ShareImageUtil for a thumbnail file. Only inside that listener's finish does it build
 * and send the web-page message, and WeChat's reply then arrives at WXEntryActivity.
 */
package com.calraren.share.wxapi;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.calraren.share.ShareActivity;
import com.calraren.share.ShareImageUtil;
import com.calraren.share.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WXUtil {
    /**
     * Both values are copied from ShareActivity when this class initialises, so later changes
     * there are not seen.
     */
    public static String WX_APP_ID = ShareActivity.WXAPPID;
    public static String WX_AppSecret = ShareActivity.WX_APPSECRET;
    private IWXAPI api;
    private Context context = null;
    public WXUtil(Context mContext) {
        this.context = mContext;
        // Registering in the constructor means every method of this instance talks to an api that
        // already knows the app id.
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);

    }

    public boolean isInstall() {
        return api.isWXAppInstalled();
    }

    public boolean supportWXShare() {
        boolean isWXAppSupportAPI = api.isWXAppSupportAPI();
        // Both conditions must hold: WeChat must be installed and must report API support.
        return isInstall() && isWXAppSupportAPI;
    }

    public void startWeixin() {

        api.openWXApp();

    }

    /**
     * Minimum getWXAppSupportAPI value that supportWXFriend accepts.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public boolean supportWXFriend() {
        return supportWXShare()
                && api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }

    /**
     * Prefixes the current millisecond count with type, or returns the count alone when type is
     * null. wechatShare does not use this; it builds its own id.
     */
    public String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();

    }

    /**
     * scope and state come from ShareActivity. The reply reaches WXEntryActivity as a
     * COMMAND_SENDAUTH response.
     */
    public void wxLogin() {

        if (!isInstall()) {
            ToastUtil.showToastShort(context, "您还未安装微信客户端");
        } else {
            ToastUtil.showToastShort(context, "正在启动微信");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = ShareActivity.WXSCOPE;
            req.state = ShareActivity.WXSTATE;
            api.sendReq(req);
        }
    }

    /**
     * flag 0 shares to a chat session and any other value shares to the timeline. An empty
     * imageUrl gives the launcher icon as the thumbnail.
     */
    public void wechatShare(final int flag, final String url, final String title,
            final String description, final String imageUrl) {
        if (!isInstall()) {
            ToastUtil.showToastShort(context, "您还未安装微信客户端，无法进行微信分享");
        } else {
            ToastUtil.showToastShort(context, "正在启动微信分享");

            // finish runs either synchronously, for a cached file or an empty URL, or later
            // through ShareImageUtil's Handler on the thread that called this method.
            ShareImageUtil.getInstance().downloadWebIcon(context, imageUrl,
                    new ShareImageUtil.DownloadLister() {

                        @Override
                        public void finish(String path) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = url;
                            WXMediaMessage wxmsg = new WXMediaMessage(webpage);
                            wxmsg.title = title;
                            wxmsg.description = description;

                            // The thumbnail is decoded again from the saved file at the path
                            // ShareImageUtil reports.
                            wxmsg.setThumbImage(BitmapFactory
                                    .decodeFile(path));

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current millisecond count serves as the request's transaction
                            // id.
                            req.transaction = String.valueOf(System
                                    .currentTimeMillis());
                            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                                    : SendMessageToWX.Req.WXSceneTimeline;
                            req.message = wxmsg;
                            api.sendReq(req);
                        }

                        @Override
                        public void error() {

                            // A failed thumbnail only shows a toast. No request is sent, so
                            // WXEntryActivity writes no state and sends no broadcast.
                            ToastUtil.showToastShort(context, "分享失败，图片下载出错");

                        }
                    });
        }

    }
}
