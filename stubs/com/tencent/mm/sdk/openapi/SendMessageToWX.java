/* Stand-in for the WeChat SDK and the WeChat app (see README): only what this module calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public int scene;
        public WXMediaMessage message;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }

        @Override
        void putExtras(Intent intent) {
            intent.putExtra(ConstantsAPI.EXTRA_SCENE, scene);
            intent.putExtra(ConstantsAPI.EXTRA_TITLE, message.title);
            intent.putExtra(ConstantsAPI.EXTRA_DESCRIPTION, message.description);
            intent.putExtra(ConstantsAPI.EXTRA_WEBPAGE_URL, message.mediaObject.webpageUrl);
            intent.putExtra(ConstantsAPI.EXTRA_THUMB_DATA, message.thumbData);
        }
    }
}
