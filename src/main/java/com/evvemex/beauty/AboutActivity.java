/*
 * Shows the about screen with the installed version name placed into a formatted string. It sends
 * the Back key to the main screen through a Navigator, which is created in onCreate and released
 * in onDestroy.
 */
package com.evvemex.beauty;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvemex.beauty.camera.momot.R;

import unnamed.Navigator;
import unnamed.StringDecoder;

public class AboutActivity extends AppCompatActivity {
    public Navigator navigator = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; once content is set, the window
        // rejects the change.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
        navigator = new Navigator(this, StringDecoder.decode(""));
        try {
            // The version name is read from the package's own info. If that lookup fails, the
            // version view keeps its layout text and the screen still opens.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (navigator != null) {
            navigator.release();
            navigator = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back starts MainActivity and finishes this screen. The navigator is non-null only
            // between onCreate and onDestroy.
            navigator.navigate(MainActivity.class, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
