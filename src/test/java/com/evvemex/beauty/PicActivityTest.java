/*
 * Drives PicActivity through its picker; every test begins with a click that asks ImagePicker for
 * a picture with request code 10. One test gives the picker a real PNG, hands the result back, and
 * checks the preview and the toggles. It then saves to the app's folder, first failing on purpose
 * and then succeeding. The other test leaves the picker with Back and expects nothing to change.
 */
package com.evvemex.beauty;

import static com.evvemex.beauty.MenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evvemex.beauty.camera.momot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ImagePicker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicActivityTest {
    private PicActivity pic;
    private ShadowActivity.IntentForResult request;

    @Before
    public void openThePicker() {
        // PicActivity is started only after the GL version is reported, using the same step as
        // CameraActivityTest.
        CameraActivityTest.reportOpenGlEs2();
        pic = MenuTest.start(PicActivity.class);
        pic.findViewById(R.id.i5).performClick();
        // The request is kept so its intent can start the picker and the picker's result can be
        // fed back.
        request = shadowOf(pic).getNextStartedActivityForResult();
        assertEquals(10, request.requestCode);
    }

    private void toggles(int button, int target) {
        // The first click must show the target and the second must make it INVISIBLE again.
        View view = pic.findViewById(target);
        pic.findViewById(button).performClick();
        assertEquals(View.VISIBLE, view.getVisibility());
        pic.findViewById(button).performClick();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void pickShowAndSave() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File photo = new File(pictures, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG; its width of 40 is checked later on the preview's bitmap.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity picker = Robolectric.buildActivity(ImagePicker.PickerActivity.class, request.intent).setup().get();
        // The picker's first content child is its list of paths, and item 0 must be the saved
        // photo's path.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(photo.getPath(), list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed to PicActivity by hand, and then queued
        // main-thread work is run.
        shadowOf(pic).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        ImageView preview = (ImageView) pic.findViewById(R.id.s1);
        assertEquals(40, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        // After the pick, f7 and i5 are GONE while s1 and rd are shown.
        assertEquals(View.GONE, pic.findViewById(R.id.f7).getVisibility());
        assertEquals(View.GONE, pic.findViewById(R.id.i5).getVisibility());
        assertTrue(preview.isShown());
        assertTrue(pic.findViewById(R.id.rd).isShown());
        // bw toggles tl, and s1 toggles ma.
        toggles(R.id.bw, R.id.tl);
        toggles(R.id.s1, R.id.ma);

        // A file where the app's folder goes: nothing is saved, and the screen says so and stays
        File folder = new File(pictures + pic.getString(R.string.u3));
        // createNewFile returns false if anything already exists at that path, so this also checks
        // the folder was not made earlier.
        assertTrue(folder.createNewFile());
        pic.findViewById(R.id.rd).performClick();
        assertEquals(pic.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(pic.isFinishing());
        assertTrue(folder.delete());

        pic.findViewById(R.id.rd).performClick();
        // Once the path is free, a second click must leave exactly one file in the folder.
        File[] saved = new File(pictures + pic.getString(R.string.u3)).listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved JPEG has the preview view's size, not the 40 by 30 of the source.
        assertEquals(preview.getWidth(), jpeg.getWidth());
        assertEquals(preview.getHeight(), jpeg.getHeight());
        // A successful save shows toast gx and moves on to CollectionActivity, finishing this
        // screen.
        assertEquals(pic.getString(R.string.gx), ShadowToast.getTextOfLatestToast());
        next(pic, CollectionActivity.class, true);
    }

    @Test
    public void pickerLeftWithBackChangesNothing() {
        Activity picker = Robolectric.buildActivity(ImagePicker.PickerActivity.class, request.intent).setup().get();
        // Back from the picker returns no picked picture, so PicActivity must keep f7 shown and z3
        // GONE.
        picker.onBackPressed();
        shadowOf(pic).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(pic.findViewById(R.id.f7).isShown());
        assertEquals(View.GONE, pic.findViewById(R.id.z3).getVisibility());
    }
}
