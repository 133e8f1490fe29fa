/* Stand-in for the WeChat SDK and the WeChat app (see README): only what this module calls. */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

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
        void toBundle(Bundle extras) {
            extras.putInt(ConstantsAPI.EXTRA_SCENE, scene);
            extras.putString(ConstantsAPI.EXTRA_TITLE, message.title);
            extras.putString(ConstantsAPI.EXTRA_DESCRIPTION, message.description);
            extras.putString(ConstantsAPI.EXTRA_WEBPAGE_URL, message.mediaObject.webpageUrl);
            extras.putByteArray(ConstantsAPI.EXTRA_THUMB_DATA, message.thumbData);
        }
    }
}
