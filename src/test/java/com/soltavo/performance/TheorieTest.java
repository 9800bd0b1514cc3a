/*
 * Checks that the theory screen loads an asset page chosen from its nom extra. It also checks that
 * every list title, without its .3gp suffix, leads to a page that exists in the assets.
 */
package com.soltavo.performance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TheorieTest {

    private static final String ASSETS = "file:///android_asset/";

    @Test
    public void loadsThePageOfItsNameAndThatPageIsInTheAssets() throws Exception {
        assertEquals(ASSETS + "www/soltavoref.html", page("soltavo"));
        for (String nom : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.titres)) {
            String url = page(nom.replace(".3gp", ""));
            // Cutting the asset URL prefix leaves the asset path. open throws when the page is
            // absent, so a missing page fails the test.
            RuntimeEnvironment.getApplication().getAssets().open(url.substring(ASSETS.length())).close();
        }
    }

    private static String page(String nom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Theorie.class).putExtra("nom", nom);
        Theorie theorie = Robolectric.buildActivity(Theorie.class, intent).setup().get();
        return shadowOf((WebView) theorie.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
