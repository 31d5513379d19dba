/*
 * Shows a full-screen splash layout, then after three seconds opens StatusKeeper and finishes
 * itself, so going back does not return here.
 */
package com.lorbelix.statusdownloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class KeeperSplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.keeper_splash_screen);

        Thread thread = new Thread(){
            @Override
            public void run() {
                try {
                    // The wait runs on a background thread, so the UI thread keeps drawing. If the
                    // sleep is interrupted, the catch only prints the exception and StatusKeeper
                    // is never started.
                    sleep(3000);
                    Intent intent = new Intent(getApplicationContext(),StatusKeeper.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
