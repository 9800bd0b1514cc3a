/*
 * Checks that the list has ten rows and that tapping the second row starts the player with its
 * title. It also checks that each listed title names a file in the assets.
 */
package com.soltavo.performance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListeVideossTest {

    @Test
    public void aTapOnARowStartsPlayerWithThatTitle() throws Exception {
        ListeVideoss liste = Robolectric.buildActivity(ListeVideoss.class).setup().get();
        ListView vue = liste.findViewById(R.id.liste);
        assertEquals(10, vue.getAdapter().getCount());

        shadowOf(vue).performItemClick(1);
        Intent lancee = shadowOf(liste).getNextStartedActivity();
        assertEquals(Player.class.getName(), lancee.getComponent().getClassName());
        assertEquals("ferrando.3gp", lancee.getStringExtra("titre"));

        // every title of the list has its bundled video
        for (int i = 0; i < vue.getAdapter().getCount(); i++) {
            // openFd throws if the asset is missing or stored compressed, so the loop fails on any
            // title without its bundled video. close releases the descriptor.
            liste.getAssets().openFd((String) vue.getAdapter().getItem(i)).close();
        }
    }
}
