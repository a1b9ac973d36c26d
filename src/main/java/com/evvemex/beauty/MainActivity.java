/*
 * Acts as the home screen. onCreate builds a Navigator and a primary-placement banner, calls
 * AppHelper.launch once, and wires three buttons that open PicActivity, CameraActivity and
 * AboutActivity. The back key is intercepted and sends the user to ExitConfirmActivity instead of
 * closing this screen. onDestroy releases the banner before the navigator, and each one only if it
 * is still set.
 */
package com.evvemex.beauty;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvemex.beauty.camera.momot.R;

import unnamed.AdBanner;
import unnamed.AdConstants;
import unnamed.AppHelper;
import unnamed.StringDecoder;
import unnamed.Navigator;

public class MainActivity extends Activity {
    private final String placeholderText = StringDecoder.decode("");

    private AdBanner bannerAd = null;

    private final String emptyText = StringDecoder.decode("");

    public Navigator navigator = null;

    private void initHelpers() {
        navigator = new Navigator(this, StringDecoder.decode(""));
        // This must run after setContentView, because findViewById finds nothing until the layout
        // is inflated.
        bannerAd = new AdBanner((ViewGroup) findViewById(R.id.ab), StringDecoder.decode(""), AdConstants.AdPlacement.PRIMARY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f);

        initHelpers();
        AppHelper.launch(this);

        findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.navigate(PicActivity.class, true);
            }
        });
        findViewById(R.id.lo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.navigate(CameraActivity.class, true);
            }
        });
        findViewById(R.id.z9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.navigate(AboutActivity.class, true);
            }
        });
    }

    @Override
    public void onDestroy() {

        if (bannerAd != null) {
            bannerAd.release();
            bannerAd = null;
        }

        if (navigator != null) {
            navigator.release();
            navigator = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Skipping super.onKeyDown here means the default back tracking never starts, so the
            // activity is not finished by the platform. Returning false only reports the key as
            // not consumed.
            case KeyEvent.KEYCODE_BACK:
                navigator.navigate(ExitConfirmActivity.class, true);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
