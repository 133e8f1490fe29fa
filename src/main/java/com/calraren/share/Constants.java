/*
 * Holds the preference key under which the share outcome is stored and the share result broadcast
 * actions, all sharing one prefix.
 */
package com.calraren.share;

public class Constants {

    public static final String SP_SHARE_STATE = "shareState";
    public static final String APP_PKG = "shareUtil05_";
    public static final String INTENT_ACTION_SHARE_SUCCESS = APP_PKG+"for_share_success";
    public static final String INTENT_ACTION_SHARE_CANCELED = APP_PKG+"for_share_canceled";
    public static final String INTENT_ACTION_SHARE_ERR = APP_PKG+"for_share_err";

}
