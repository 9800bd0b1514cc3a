/*
 * Start screen with two buttons. Each button stores in the static choixWeb whether videos come
 * from the assets or from the web, then opens the video list. The flag must be set before the list
 * and the player start.
 */
package com.soltavo.performance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class DepartTitre extends AppCompatActivity {

    // false plays the videos bundled in the assets; true streams them from Player.vidAddress.
    static boolean choixWeb = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_depart_titre);

        choisit(findViewById(R.id.videosLocales), false);
        choisit(findViewById(R.id.videosWeb), true);
    }

    /**
     * The click writes choixWeb before startActivity, so screens opened afterwards read the choice
     * just made. The flag is static and outlives this activity.
     */
    void choisit(Button bouton, final boolean web) {
        bouton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choixWeb = web;
                startActivity(new Intent(DepartTitre.this, ListeVideoss.class));
            }
        });
    }
}
