/*
 * Reads the page to share from the starting Intent's extras, builds one WXUtil for the activity
 * and routes its four buttons to that helper: share to a chat, share to Moments, WeChat login and
 * opening WeChat. The Moments button is hidden at creation unless WXUtil reports support for it,
 * so it can only be clicked when sharing there was judged possible. The fields are filled once in
 * onCreate and read on every click, so a missing extra stays null and is passed on as null.
 */
package com.calraren.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calraren.share.wxapi.WXUtil;

/**
 * The module's start. A caller opens it with the page to share in the extras "url", "title",
 * "description" and "imageUrl" (without imageUrl the launcher icon is the thumbnail).
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    /** The app's WeChat app id and secret: placeholders that an app fills in. */
    public static final String WXAPPID = "wx_your_app_id";
    public static final String WX_APPSECRET = "your_app_secret";
    /**
     * Scope and state travel with the login request; ShareActivityTest checks that both reach
     * WeChat unchanged.
     */
    public static final String WXSCOPE = "snsapi_userinfo";
    public static final String WXSTATE = "calraren_share";

    private WXUtil wxUtil;
    private String url, title, description, imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        imageUrl = getIntent().getStringExtra("imageUrl");
        wxUtil = new WXUtil(this);

        findViewById(R.id.btn_share_session).setOnClickListener(this);
        View timeline = findViewById(R.id.btn_share_timeline);
        timeline.setOnClickListener(this);
        timeline.setVisibility(wxUtil.supportWXFriend() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        findViewById(R.id.btn_open_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_share_session) {
            // Scene 0 is a chat and 1 is Moments, matching SendMessageToWX.Req.WXSceneSession and
            // WXSceneTimeline as the tests check.
            wxUtil.wechatShare(0, url, title, description, imageUrl);
        } else if (id == R.id.btn_share_timeline) {
            wxUtil.wechatShare(1, url, title, description, imageUrl);
        } else if (id == R.id.btn_wx_login) {
            wxUtil.wxLogin();
        } else if (id == R.id.btn_open_wx) {
            wxUtil.startWeixin();
        }
    }
}
