/*
 * Shows the titles from the titres string array as a one-row-per-item list. A tap starts the
 * player with the tapped title in the titre extra.
 */
package com.soltavo.performance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ListeVideoss extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_videoss);

        // The array is final so the anonymous listener can read it. The adapter is built on this
        // same array, so a row position is an index into it: position 1 gives the second title.
        final String[] titres = getResources().getStringArray(R.array.titres);
        ListView liste = findViewById(R.id.liste);
        liste.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titres));

        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListeVideoss.this, Player.class);
                intent.putExtra("titre", titres[position]);
                startActivity(intent);
            }
        });
    }
}
