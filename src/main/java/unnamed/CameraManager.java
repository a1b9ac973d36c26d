/*
 * Wraps the android.hardware.Camera statics: it counts and opens cameras and copies a camera's
 * facing and sensor orientation into its own CameraInfo. From those and the screen rotation it
 * works out a preview rotation. Because these are instance methods, they can be overridden, as
 * CameraActivityTest does with open.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

public class CameraManager {
    public CameraManager(Context context) {
    }

    public boolean hasCamera() {
        return getCameraCount() > 0;
    }

    public boolean hasFrontCamera() {
        CameraInfo info = new CameraInfo();
        // The count is read again on every pass, and the loop stops at the first front-facing
        // camera.
        for (int id = 0; id < getCameraCount(); id++) {
            getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public Camera open(int id) {
        return Camera.open(id);
    }

    public void getCameraInfo(int id, CameraInfo info) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(id, cameraInfo);
        info.facing = cameraInfo.facing;
        info.orientation = cameraInfo.orientation;
    }

    // The preview's rotation; a front camera's mirror is undone apart, by flipping the preview
    public int getDisplayOrientation(Activity activity, int id) {
        CameraInfo info = new CameraInfo();
        getCameraInfo(id, info);
        // getRotation returns 0 to 3, so multiplying by 90 gives degrees. For a front sensor at
        // 270 with the screen at 90 the result is (270+90)%360=0; for a back sensor at 90 it is
        // (90-90+360)%360=0.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        // Adding 360 keeps the value positive before the modulo, since Java's % keeps the sign of
        // its left side.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class CameraInfo {
        public int facing;
        public int orientation;
    }
}
