/*
 * Exit screen with an ad banner in R.id.kn. The R.id.zh button returns to MainActivity through the
 * navigator, and the R.id.o button finishes this activity. The navigator and banner are created by
 * initServices during onCreate and released in onDestroy.
 */
package com.evvemex.beauty;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.evvemex.beauty.camera.momot.R;

import unnamed.AdBanner;
import unnamed.AdConstants;
import unnamed.Navigator;
import unnamed.StringDecoder;

public class ExitActivity extends AppCompatActivity {

    private final String appTag = StringDecoder.decode("");
    private AdBanner adBanner = null;
    private final String photoTag = StringDecoder.decode("");
    public Navigator navigator = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.l);
        initServices();
        findViewById(R.id.zh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.navigate(MainActivity.class,true);
            }
        });
        findViewById(R.id.o).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (navigator != null) {
            navigator.release();
            navigator = null;
        }
        if (adBanner != null) {
            adBanner.release();
            adBanner = null;
        }
        super.onDestroy();

    }
    /**
     * Must run after setContentView, because the banner looks up its container in the inflated
     * layout.
     */
    public void initServices() {
        navigator = new Navigator(this, StringDecoder.decode(""));
        adBanner = new AdBanner((ViewGroup) findViewById(R.id.kn), StringDecoder.decode(""), AdConstants.AdPlacement.EXIT);
    }
}
