/*
 * Shows the main layout and wires its Play button to start the game activity.
 */
package com.zalteno.dehlapakadoffline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The main screen: Play opens the game at its first round. */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras. The tests check that the game then opens at round
                // one with dealer index 3 and playerA1 to play.
                startActivity(new Intent(MainActivity.this, GameActivityHard.class));
            }
        });
    }
}
