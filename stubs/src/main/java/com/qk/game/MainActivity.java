/*
 * Stand-in for the game's screen, which runs in a game engine that is not rebuilt here: it shows a
 * plain placeholder and nothing more.
 */
package com.qk.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("game (stand-in)");
        setContentView(placeholder);
    }
}
