/*
 * Shows an exit confirmation screen with a banner ad and two buttons. One button goes on to
 * ExitActivity and the other returns to MainActivity, both through the Navigator built in
 * initHelpers. initHelpers must run after setContentView, because the banner looks up its
 * container in the inflated layout. onDestroy releases both helpers and clears them, so a second
 * release is skipped.
 */
package com.evvemex.beauty;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.evvemex.beauty.camera.momot.R;

import unnamed.AdBanner;
import unnamed.AdConstants;
import unnamed.Navigator;
import unnamed.StringDecoder;

public class ExitConfirmActivity extends AppCompatActivity {
    private final String placeholderText = StringDecoder.decode("");

    private AdBanner bannerAd = null;

    private final String emptyText = StringDecoder.decode("");

    public Navigator navigator = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or the platform rejects the
        // request.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.s3);

        initHelpers();

        findViewById(R.id.zv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.navigate(ExitActivity.class, true);
            }
        });

        findViewById(R.id.q5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.navigate(MainActivity.class, true);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (navigator != null) {
            navigator.release();
            navigator = null;
        }
        if (bannerAd != null) {
            bannerAd.release();
            bannerAd = null;
        }

        super.onDestroy();
    }

    public void initHelpers() {
        navigator = new Navigator(this, StringDecoder.decode(""));
        bannerAd = new AdBanner((ViewGroup) findViewById(R.id.kn), StringDecoder.decode(""), AdConstants.AdPlacement.PRIMARY);
    }
}
