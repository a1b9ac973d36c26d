/*
 * Runs CameraActivity under Robolectric with shadow cameras. It checks opening on resume,
 * switching between two cameras, toggling an overlay, and leaving for the collection or the main
 * screen. It also checks hiding the switch with one camera, focusing before a shot, and recovering
 * after a failed open. The static helpers are shared with the other tests in this package.
 */
package com.evvemex.beauty;

import static com.evvemex.beauty.MenuTest.BACK;
import static com.evvemex.beauty.MenuTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;

import com.evvemex.beauty.camera.momot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import unnamed.CameraManager;
import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    // The permissions as CameraActivity names them
    private static final String PERMISSION = StringDecoder.decode("");

    @Before
    public void setUp() {
        // Each test gets a fresh Robolectric application, so the GL version is reported again
        // before every test.
        reportOpenGlEs2();
    }

    // GPUImage can be made once the device reports OpenGL ES 2
    static void reportOpenGlEs2() {
        ConfigurationInfo info = new ConfigurationInfo();
        // 0x20000 is the reqGlEsVersion format, with major version 2 in the upper 16 bits and
        // minor version 0 in the lower bits.
        info.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // ShadowCamera then reports this id through getNumberOfCameras and getCameraInfo; its
        // orientation stays at 0.
        ShadowCamera.addCameraInfo(id, info);
    }

    static Camera camera(CameraActivity activity) throws Exception {
        // The controller is read by reflection from the private field cameraController, so
        // renaming that field breaks every test that uses this helper. A null result means no
        // camera is held.
        Field field = CameraActivity.class.getDeclaredField("cameraController");
        field.setAccessible(true);
        CameraActivity.CameraController controller = (CameraActivity.CameraController) field.get(activity);
        return controller == null ? null : controller.camera;
    }

    @Test
    public void cameraScreen() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).create().start();
        CameraActivity activity = controller.get();
        // After only create and start, no camera may be open yet; it opens on resume.
        assertNull(camera(activity));
        controller.resume().visible();
        Camera back = camera(activity);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // After a click on oa, the last opened id must be 1 and the first Camera must have been
        // released.
        activity.findViewById(R.id.oa).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());

        View overlay = activity.findViewById(R.id.p9);
        // Two clicks on n5 must first show p9 and then hide it again as INVISIBLE, not GONE.
        activity.findViewById(R.id.n5).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.findViewById(R.id.n5).performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // pf leads to CollectionActivity and finishes this screen. Back on a fresh activity leads
        // to MainActivity in the same way.
        activity.findViewById(R.id.pf).performClick();
        next(activity, CollectionActivity.class, true);
        activity = MenuTest.start(CameraActivity.class);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        next(activity, MainActivity.class, true);
    }

    @Test
    public void oneCameraHidesTheSwitch() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        CameraActivity activity = MenuTest.start(CameraActivity.class);
        // With a single camera the oa view is GONE, so it takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.oa).getVisibility());
    }

    @Test
    public void focusesBeforeTakingThePicture() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        CameraActivity activity = MenuTest.start(CameraActivity.class);
        // The camera is read after the click on ag, so it is the one that click acted on.
        activity.findViewById(R.id.ag).performClick();
        Camera camera = camera(activity);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // takePicture sets the rotation: no picture is taken before the focus answers
        assertNull(camera.getParameters().get("rotation"));
    }

    @Test
    public void pauseAfterTheCameraFailedToOpen() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // setup runs create, start, resume and visible, so the real camera is already open before
        // open is replaced.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        // This override makes every later open throw, as if the camera were in use.
        activity.cameraManager = new CameraManager(activity) {
            @Override
            public Camera open(int id) {
                throw new RuntimeException("Camera is in use");
            }
        };
        // The pause releases the open camera, and the resume that follows must survive the
        // throwing open with no camera held instead of crashing.
        controller.pause().resume();
        assertNull(camera(activity));
        controller.pause();
        // Once a working manager is back, the next resume must open the camera again, so a failed
        // open must not leave the activity stuck.
        activity.cameraManager = new CameraManager(activity);
        controller.resume();
        assertNotNull(camera(activity));
    }
}
