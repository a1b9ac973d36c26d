/*
 * Checks the main menu and exit screens by clicking each button and asserting which activity was
 * started next and whether the source screen finished. It also holds BACK, start and next, which
 * the other tests in this package import.
 */
package com.evvemex.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.evvemex.beauty.camera.momot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * A bare key-down event that is handed to onKeyDown directly rather than dispatched through a
     * window.
     */
    static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start, resume and visible, so views are laid out and isShown can
        // return true.
        return Robolectric.buildActivity(screen).setup().get();
    }

    // The next screen the activity started, which it left when a navigation finishes it
    static Intent next(Activity from, Class<?> screen, boolean finished) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start can be
        // checked only once. If nothing was started it returns null, and the next line then
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(finished, from.isFinishing());
        return intent;
    }

    @Test
    public void launcherOpensMainWithItsMenu() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // iv, lo and z9 must all be shown.
        for (int id : new int[]{R.id.iv, R.id.lo, R.id.z9}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void menuAndExitFlow() {
        int[] buttons = {R.id.iv, R.id.lo, R.id.z9};
        // Buttons and screens pair by index: iv with PicActivity, lo with CameraActivity and z9
        // with AboutActivity.
        Class<?>[] screens = {PicActivity.class, CameraActivity.class, AboutActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh MainActivity is needed each time, because each click finishes the previous
            // one.
            MainActivity main = start(MainActivity.class);
            main.findViewById(buttons[i]).performClick();
            next(main, screens[i], true);
        }
        MainActivity main = start(MainActivity.class);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // Back on the main screen leads to ExitConfirmActivity.
        next(main, ExitConfirmActivity.class, true);

        ExitConfirmActivity confirm = start(ExitConfirmActivity.class);
        // zv goes on to ExitActivity, and q5 goes back to MainActivity.
        confirm.findViewById(R.id.zv).performClick();
        next(confirm, ExitActivity.class, true);
        confirm = start(ExitConfirmActivity.class);
        confirm.findViewById(R.id.q5).performClick();
        next(confirm, MainActivity.class, true);

        ExitActivity exit = start(ExitActivity.class);
        // zh returns to MainActivity, while o only finishes, with no next screen checked.
        exit.findViewById(R.id.zh).performClick();
        next(exit, MainActivity.class, true);
        exit = start(ExitActivity.class);
        exit.findViewById(R.id.o).performClick();
        assertTrue(exit.isFinishing());

        AboutActivity about = start(AboutActivity.class);
        about.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        next(about, MainActivity.class, true);
    }
}
