/*
 * Opens ShareActivity with a sample page and prints its title and the text of each visible button
 * in the row that holds the chat share button. Nothing is asserted, and no WeChat package is
 * installed.
 */
package com.calraren.share;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts ShareActivity under Robolectric with a sample page and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class ShareStart {

    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("url", "https://example.com/")
                .putExtra("title", "Example page")
                .putExtra("description", "A page to share");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        System.out.println("Title: " + activity.getTitle());
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.btn_share_session).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every child of the row is cast to Button, so any other view placed there makes this
            // throw ClassCastException.
            Button button = (Button) buttons.getChildAt(i);
            // Buttons set to GONE or INVISIBLE are skipped, so the output lists only what a user
            // would see.
            if (button.getVisibility() == View.VISIBLE) {
                System.out.println("Button: " + button.getText());
            }
        }
    }
}
