/*
 * Covers the saved-pictures screen and the screen for a single picture. It checks listing files
 * from the app's folder under Pictures with a background load, passing the tapped path on,
 * reloading after a result, and the empty text. It also checks deleting only after OK and a rating
 * dialog that keeps appearing until it is accepted. Real JPEGs are written, which needs native
 * graphics mode.
 */
package com.evvemex.beauty;

import static com.evvemex.beauty.MenuTest.BACK;
import static com.evvemex.beauty.MenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.evvemex.beauty.camera.momot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectionShareTest {
    private static File saved(String name) throws Exception {
        // The folder path is Pictures followed by the string u3, joined by plain concatenation in
        // the same way PicActivityTest builds it.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + RuntimeEnvironment.getApplication().getString(R.string.u3));
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 20 by 20 ARGB bitmap compressed at quality 90 gives a JPEG that can be decoded.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static CollectionActivity loadedCollection() throws Exception {
        return loaded(Robolectric.buildActivity(CollectionActivity.class).setup().get());
    }

    private static CollectionActivity loaded(CollectionActivity collection) throws Exception {
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closes when the background read finishes. This polls up to 100 times
        // at 50 ms each, about 5 seconds, and runs queued main-thread work after each sleep so the
        // result can be posted.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the load took longer than that bound.
        assertFalse(loading.isShowing());
        return collection;
    }

    private static ShareActivity share(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        // The picture reaches ShareActivity as a string extra holding the file path.
        return Robolectric.buildActivity(ShareActivity.class, intent.putExtra(StringDecoder.decode(""), file.getPath())).setup().get();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectionListsSavedPicturesAndHandsOnTheTappedOne() throws Exception {
        File first = saved("1.jpg");
        File second = saved("2.jpg");
        CollectionActivity collection = loadedCollection();
        GridView grid = (GridView) collection.findViewById(R.id.b1);
        // Two files were saved, so there must be two grid cells and the empty view must be hidden.
        assertEquals(2, grid.getChildCount());
        assertFalse(collection.emptyView.isShown());
        // Cell 1 is compared with imagePaths at index 1 rather than a fixed name, because the test
        // doesn't fix the order; either file's path is accepted.
        grid.getChildAt(1).performClick();
        Intent intent = next(collection, ShareActivity.class, true);
        String path = intent.getStringExtra(StringDecoder.decode(""));
        assertEquals(collection.imagePaths.get(1), path);
        assertTrue(Arrays.asList(first.getPath(), second.getPath()).contains(path));
        // A ShareActivity opened with that path keeps it unchanged in imagePath.
        assertEquals(path, share(new File(path)).imagePath);
    }

    @Test
    public void reloadChangesTheGridOnTheMainThread() throws Exception {
        saved("1.jpg");
        File second = saved("2.jpg");
        CollectionActivity collection = loadedCollection();
        GridView grid = (GridView) collection.findViewById(R.id.b1);
        second.delete();
        // Request code 1001 with RESULT_OK makes the collection read its folder again; the data
        // intent is passed as null.
        collection.onActivityResult(1001, Activity.RESULT_OK, null);
        // Gives the background read time to run while the main looper is still not idled.
        Thread.sleep(200);
        // The folder is read, but the grid keeps what it shows until the main thread takes the new list
        assertEquals(2, grid.getAdapter().getCount());
        // Idling the main looper through loaded delivers the new list, and the deleted file's cell
        // is gone.
        loaded(collection);
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void emptyCollectionShowsTheEmptyText() throws Exception {
        // With no files saved, the empty text must be shown.
        assertTrue(loadedCollection().emptyView.isShown());
    }

    @Test
    public void deleteOnlyAfterOk() throws Exception {
        File file = saved("1.jpg");
        ShareActivity share = share(file);
        // kw asks for confirmation: the negative answer keeps the file, and the positive one
        // deletes it and goes to MainActivity, finishing this screen.
        share.findViewById(R.id.kw).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        share.findViewById(R.id.kw).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        next(share, MainActivity.class, true);
    }

    @Test
    public void rateGate() throws Exception {
        File file = saved("1.jpg");
        ShareActivity share = share(file);
        share.findViewById(R.id.eq).performClick();
        // eq shows a dialog titled with the string v; declining it goes to MainActivity.
        assertEquals(share.getString(R.string.v), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answer(AlertDialog.BUTTON_NEGATIVE);
        next(share, MainActivity.class, true);

        share = share(file);
        share.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Accepting starts an activity whose data ends with the package name, shows toast n9 and
        // keeps the screen open.
        Intent store = shadowOf(share).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith(share.getPackageName()));
        assertEquals(share.getString(R.string.n9), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        // Once the dialog has been accepted, both Back and eq go straight to MainActivity with no
        // dialog, so the acceptance outlives the activity that received it.
        share = share(file);
        share.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        next(share, MainActivity.class, true);
        share = share(file);
        share.findViewById(R.id.eq).performClick();
        next(share, MainActivity.class, true);
    }
}
