/*
 * Shows the main screen, whose three lists all come from the layout rather than from code here.
 */
package com.lorbelix.statusdownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen: the status pictures, the saved pictures and the saved videos, one list above
 * the other.
 */
public class StatusKeeper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_keeper);
    }
}
