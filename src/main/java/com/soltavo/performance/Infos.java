package com.soltavo.performance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Infos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infos);

        String nom = getIntent().getStringExtra("nom");
        // Each performer has a string nom_<name>; an empty or unknown name finds none (0).
        int id = getResources().getIdentifier("nom_" + nom, "string", getPackageName());
        // setText(0) would throw Resources.NotFoundException, so an unknown or empty name leaves
        // the text as the layout has it.
        if (id != 0) {
            ((TextView) findViewById(R.id.texteInfos)).setText(id);
        }
    }
}
