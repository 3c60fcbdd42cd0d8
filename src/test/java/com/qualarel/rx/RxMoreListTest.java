/*
 * Runs RxMoreList end to end: its real request fails, then a canned answer is fed to the handler
 * and a row tap is checked.
 */
package com.qualarel.rx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RxMoreListTest {

    @Test
    public void showsTheGamesFromTheAnswerAndOpensATappedOne() throws Exception {
        RxMoreList activity = Robolectric.buildActivity(RxMoreList.class).setup().get();
        // setContentView put the ListView straight into the content frame, so it is child 0.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // The games server's address stays encoded here, so the request fails: the list is empty.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("PTHttpClient").isEmpty(); i++) {
            // Polls at most 250 times 20 ms, about 5 s, for the failure log written by the
            // background thread.
            Thread.sleep(20);
        }
        // Exactly one entry, because onCreate sends exactly one request.
        assertEquals(1, ShadowLog.getLogsForTag("PTHttpClient").size());
        assertEquals(0, list.getAdapter().getCount());

        // gamesResponseHandler is package-visible, so the test calls it directly on the main
        // thread, as PTHttpClient would.
        activity.gamesResponseHandler.handle("[{\"name\":\"Racer\",\"link\":\"https://games.example/racer\"},"
                + "{\"name\":\"Puzzle\",\"link\":\"https://games.example/puzzle\"}]");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Puzzle", list.getAdapter().getItem(1));

        // Row 1 maps to gameLinks index 1, which is the Puzzle link.
        shadowOf(list).performItemClick(1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://games.example/puzzle", opened.getDataString());
    }
}
