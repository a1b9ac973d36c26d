/*
 * Displays one saved image in a zoomable view and offers delete, AppHelper.launch and a way home.
 * The image path comes from the launching intent's extras and is loaded through MediaStore; a load
 * error only shows a toast. Leaving by the home button or the back key goes straight to
 * MainActivity once the rating flag is stored, and shows the rating dialog first otherwise.
 * setRated and isRated keep that flag in private SharedPreferences, so it persists across
 * launches.
 */
package com.evvemex.beauty;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvemex.beauty.camera.momot.R;
import com.evvemex.beauty.view.SwipeZoomImage;

import java.io.File;

import unnamed.AdBanner;
import unnamed.AdConstants;
import unnamed.AppHelper;
import unnamed.Navigator;
import unnamed.StringDecoder;

public class ShareActivity extends AppCompatActivity {
    Bitmap bitmap;
    SwipeZoomImage imageView;
    String imagePath;
    String storagePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode("");
    private final String placeholderText = StringDecoder.decode("");
    private AdBanner bannerAd = null;
    private final String emptyText = StringDecoder.decode("");
    public Navigator navigator = null;

    private void onImageLoadFailed() {
        Toast.makeText(this, getString(R.string.load_failed), Toast.LENGTH_SHORT).show();
    }

    // Remembers that the rating dialog has been accepted
    public static void setRated(Context context) {
        // apply writes to disk in the background, but a later isRated call in the same process
        // already reads true.
        context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).edit().putBoolean(StringDecoder.decode(""), true).apply();
    }

    public static boolean isRated(Context context) {
        // Returns false until setRated has run, because false is the default when the key is
        // absent.
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE).getBoolean(StringDecoder.decode(""), false);
    }

    private void initHelpers() {
        navigator = new Navigator(this, StringDecoder.decode(""));
        bannerAd = new AdBanner((ViewGroup) findViewById(R.id.ab), StringDecoder.decode(""), AdConstants.AdPlacement.SECONDARY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nk);
        imageView = (SwipeZoomImage) findViewById(R.id.xh);

        initHelpers();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras, imagePath stays null. new File(null) then throws NullPointerException,
        // which the catch below turns into the load-failed toast.
        if (extras != null) {
            imagePath = extras.getString(StringDecoder.decode(""));
        }
        try {
            // Decodes the whole file into memory through a file Uri. Any failure, including a
            // missing file, ends in the toast and leaves the view empty.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(imagePath)));
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            onImageLoadFailed();
        }
        findViewById(R.id.kw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        findViewById(R.id.wf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.launch(ShareActivity.this);
            }
        });
        findViewById(R.id.eq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShareActivity.isRated(ShareActivity.this)) {
                    navigator.navigate(MainActivity.class, true);
                } else {
                    showRateDialog();
                }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // This follows the same rule as the home button. Because super is not called,
                // default back handling never starts, so the user leaves only through the
                // navigator or the dialog.
                if (isRated(ShareActivity.this)) {
                    navigator.navigate(MainActivity.class, true);
                } else {
                    showRateDialog();
                }
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before deleting. On confirm, RESULT_OK is set and the user goes to MainActivity only if
     * delete returns true. If deletion fails, the dialog simply closes without a message.
     */
    public void confirmDelete() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.o));
        alertDialog.setMessage(getString(R.string.jm));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.tu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (new File(imagePath).delete()) {
                    setResult(RESULT_OK);
                    navigator.navigate(MainActivity.class, true);
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.b5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * The positive button starts an intent whose action and URI prefix come from StringDecoder,
     * followed by this package name. If no activity handles that intent, it retries once with a
     * second URI prefix; if the retry also throws, the exception escapes before the flag is
     * stored. The negative button only goes home, so the dialog appears again next time.
     */
    public void showRateDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.v));
        alertDialog.setIcon(R.mipmap.a);
        alertDialog.setMessage(getResources().getString(R.string.x));
        alertDialog.setButton(getResources().getString(R.string.tu), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String action = StringDecoder.decode("");
                try {
                    startActivity(new Intent(action).setData(Uri.parse(StringDecoder.decode("") + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(action, Uri.parse(StringDecoder.decode("") + getPackageName())));
                }
                dialog.dismiss();
                Toast.makeText(ShareActivity.this, getResources().getString(R.string.n9), Toast.LENGTH_SHORT).show();
                // The flag is stored after the launch and the toast, so it is set only when one of
                // the two startActivity calls did not throw.
                ShareActivity.setRated(ShareActivity.this);
            }
        });
        alertDialog.setButton2(getResources().getString(R.string.qd), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                navigator.navigate(MainActivity.class, true);
            }
        });
        alertDialog.show();
    }
}
