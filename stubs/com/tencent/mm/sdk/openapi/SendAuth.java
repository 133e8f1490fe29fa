/* Stand-in for the WeChat SDK and the WeChat app (see README): only what this module calls. */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        void toBundle(Bundle extras) {
            extras.putString(ConstantsAPI.EXTRA_SCOPE, scope);
            extras.putString(ConstantsAPI.EXTRA_STATE, state);
        }
    }
}
