package com.calraren.share;

import android.content.Context;
import android.widget.Toast;

/**
 * Static wrappers; Toast needs a thread with a Looper, usually the main thread.
 */
public class ToastUtil {
	/**
	 * 显示时间短的提示
	 * 
	 * @param context
	 * @param text
	 *            要显示的内容
	 */
	public static void showToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示时间长的提示
	 * 
	 * @param context
	 * @param text
	 *            要显示的内容
	 */
	public static void showToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

}
