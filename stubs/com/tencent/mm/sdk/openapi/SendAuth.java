/* Stand-in for the WeChat SDK and the WeChat app (see README): only what this module calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        void putExtras(Intent intent) {
            intent.putExtra(ConstantsAPI.EXTRA_SCOPE, scope);
            intent.putExtra(ConstantsAPI.EXTRA_STATE, state);
        }
    }
}
