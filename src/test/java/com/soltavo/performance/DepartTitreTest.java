/*
 * Robolectric tests of the start screen. One test checks that both buttons are shown with their
 * labels and saves a PNG of the whole window. The other clicks each button and checks the static
 * flag and the activity that was started.
 */
package com.soltavo.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: the launcher activity as the device starts it; its screen lands in target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepartTitreTest {

    @Test
    public void startShowsBothChoices() throws Exception {
        // setup() runs the lifecycle through resume and makes the window visible, so the views are
        // laid out and isShown can return true.
        DepartTitre depart = Robolectric.buildActivity(DepartTitre.class).setup().get();
        Button locales = depart.findViewById(R.id.videosLocales);
        Button web = depart.findViewById(R.id.videosWeb);
        assertTrue(locales.isShown() && web.isShown());
        assertEquals("Vidéos de l'appli", locales.getText().toString());
        assertEquals("Vidéos en ligne", web.getText().toString());

        View ecran = depart.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. The NATIVE graphics mode on the class
        // makes the draw produce real pixels.
        Bitmap image = Bitmap.createBitmap(ecran.getWidth(), ecran.getHeight(), Bitmap.Config.ARGB_8888);
        ecran.draw(new Canvas(image));
        // The target directory must already exist, or the stream throws and the test fails.
        try (FileOutputStream sortie = new FileOutputStream("target/depart-titre.png")) {
            image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
        }
    }

    @Test
    public void eachChoiceSetsChoixWebAndStartsTheList() {
        DepartTitre depart = Robolectric.buildActivity(DepartTitre.class).setup().get();
        // Web is clicked before the local button, so each click visibly flips the flag.
        // getNextStartedActivity removes the intent it returns, so the second check sees the
        // second start.
        depart.findViewById(R.id.videosWeb).performClick();
        assertTrue(DepartTitre.choixWeb);
        assertEquals(ListeVideoss.class.getName(),
                shadowOf(depart).getNextStartedActivity().getComponent().getClassName());

        depart.findViewById(R.id.videosLocales).performClick();
        assertFalse(DepartTitre.choixWeb);
        assertEquals(ListeVideoss.class.getName(),
                shadowOf(depart).getNextStartedActivity().getComponent().getClassName());
    }
}
