/*
 * Checks that the info screen shows the text found for a known performer name. For an unknown or
 * empty name it must leave the text view empty.
 */
package com.soltavo.performance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfosTest {

    @Test
    public void showsThePerformerForAKnownNameAndNothingOtherwise() {
        assertEquals("Bartolomé Ferrando", texte("ferrando"));
        assertEquals("", texte("inconnu"));
        assertEquals("", texte(""));
    }

    /**
     * Builds Infos with the nom extra, as a caller would, and returns what the TextView holds
     * after setup.
     */
    private static String texte(String nom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Infos.class).putExtra("nom", nom);
        Infos infos = Robolectric.buildActivity(Infos.class, intent).setup().get();
        return ((TextView) infos.findViewById(R.id.texteInfos)).getText().toString();
    }
}
