/* Stand-in for the WeChat SDK and the WeChat app (see README): only what this module calls. */
package com.tencent.mm.sdk.openapi;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;

    /** The extras of the Intents that go to WeChat and come back from it. */
    String EXTRA_COMMAND = "wx_command_type";
    String EXTRA_TRANSACTION = "wx_transaction";
    String EXTRA_APP_ID = "wx_app_id";
    String EXTRA_ERR_CODE = "wx_err_code";
    String EXTRA_SCOPE = "wx_scope";
    String EXTRA_STATE = "wx_state";
    String EXTRA_SCENE = "wx_scene";
    String EXTRA_TITLE = "wx_title";
    String EXTRA_DESCRIPTION = "wx_description";
    String EXTRA_WEBPAGE_URL = "wx_webpage_url";
    String EXTRA_THUMB_DATA = "wx_thumb_data";
}
