/*
 * Runs a live camera preview drawn through a GPUImage bound to a GLSurfaceView, where a horizontal
 * thumbnail strip or a filter dialog swaps the filter applied to it. Camera access waits until the
 * camera, storage and audio permissions are all granted; only then are a CameraManager and
 * CameraController created, and from then on onResume opens the camera and onPause releases it.
 * Shooting writes the captured JPEG bytes to a timestamped temporary file, decodes it, saves it
 * again through GPUImage into a Pictures subfolder, deletes the temporary file and moves to the
 * collection screen.
 */
package com.evvemex.beauty;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvemex.beauty.camera.momot.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import unnamed.AdBanner;
import unnamed.App;
import unnamed.CachePolicy;
import unnamed.CameraManager;
import unnamed.FilterBuilder;
import unnamed.FilterCatalog;
import unnamed.FilterDialog;
import unnamed.FilterItem;
import unnamed.ImageFolderLoader;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.StringDecoder;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener{

    private final String photoTag = StringDecoder.decode("");
    /**
     * Used by the thumbnail adapter, the controller's openCamera and takePicture. It is created in
     * initViews before checkPermissions runs, so it already exists whenever a controller does.
     */
    public GPUImage gpuImage;
    private ImageView shootButton;
    private ImageView toggleButton;
    private ImageView galleryButton;
    /**
     * Stays null until the permissions are granted. CameraController methods dereference it, so a
     * controller is only ever built right after it.
     */
    public CameraManager cameraManager;
    /**
     * Stays null while any permission is missing, which is why onResume and onPause test it;
     * onClick reaches it inside its catch-all try.
     */
    private CameraController cameraController;
    private List<FilterItem> filterItems;
    private RecyclerView thumbnailList;
    private PreviewAdapter thumbnailAdapter;
    private ImageView filterButton;
    private ImageView overlayView;
    private View switchButton;
    private FilterDialog.FilterHolder filterDialog;
    /**
     * Holds the last filter applied through the dialog only; taps on the thumbnail strip call
     * gpuImage.setFilter directly and leave this field unchanged.
     */
    private GPUImageFilter currentFilter;
    private AdBanner adBanner = null;
    private final String appTag = StringDecoder.decode("");

    public Navigator navigator = null;
    /**
     * If any of the three permissions is missing, it asks for all three together with request code
     * 1 and leaves setup to onRequestPermissionsResult. Otherwise it builds the manager and
     * controller at once and hides the switch button unless the device reports both a camera and a
     * front camera.
     */
    private void checkPermissions() {
        String cameraPermission = StringDecoder.decode("");
        String recordAudioPermission = StringDecoder.decode("");
        String localStoragePermission = StringDecoder.decode("");
        if (ContextCompat.checkSelfPermission(this, cameraPermission)  !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, localStoragePermission)!=
                        PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, recordAudioPermission)!=
                        PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    cameraPermission)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{cameraPermission, localStoragePermission,
                        recordAudioPermission},
                        1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{cameraPermission, localStoragePermission,
                        recordAudioPermission},
                        1);

            }
        } else {
            cameraManager = new CameraManager(this);
            cameraController = new CameraController();
            if (!(cameraManager.hasCamera() && cameraManager.hasFrontCamera())) {
                switchButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Returns a File object for a timestamped path inside a folder under the public Pictures
     * directory, creating that folder first if needed. It returns null if the folder cannot be
     * created or if type is anything other than 1. The file itself is not created here;
     * takePicture's output stream does that.
     */
    public static File createImageFile(int type) {
        // External storage file location
        final String appName = StringDecoder.decode("");
        File appStore = new File(Environment.getExternalStoragePublicDirectory(Environment.
                DIRECTORY_PICTURES), appName);
        if (!appStore.exists()) {
            if (!appStore.mkdirs()) {
                Log.d(appName, StringDecoder.decode(""));
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        String mediaFile;
        switch (type) {

            case 1:
                mediaFile = appStore.getPath() + File.separator + StringDecoder.decode("")
                        + timeStamp + StringDecoder.decode("");
                break;

            default:
                return null;
        }
        return new File(mediaFile);
    }
    /**
     * Feeds the horizontal filter strip. It copies the given list into its own, so later changes
     * to filterItems are not seen. Position 0 is the no-filter entry and shows a fixed drawable
     * instead of a loaded thumbnail.
     */
    class PreviewAdapter extends RecyclerView.Adapter {
        private Context context;
        public List<FilterItem> items = new ArrayList<>();

        public PreviewAdapter(Context context, List<FilterItem> items) {
            this.context = context;
            this.items.addAll(items);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ThumbnailHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ThumbnailHolder createHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.c4, parent, false));
        }

        /**
         * A tap on position 0 sets a plain GPUImageFilter, which passes the image through
         * unchanged. Any other position builds its filter from its FilterItem through
         * FilterBuilder, and a Throwable from building or setting it is swallowed.
         */
        public void bindHolder(ThumbnailHolder holder, int position) {
            if ( position == 0 ) {
                holder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.v9));
            } else {
                // The image source is the item's image path placed between a fixed prefix and
                // suffix, loaded with the default cache policy.
                ImageLoader.with(context).load(StringDecoder.decode("") + items
                        .get(position).getImagePath() + StringDecoder.decode("")).cachePolicy
                        (CachePolicy.DEFAULT).into(holder.thumbnail);
            }
            holder.label.setText(items.get(position).getLabel());
            // The listener captures the position from bind time, so a tap maps to the item this
            // holder showed when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (position == 0) {
                            gpuImage.setFilter(new GPUImageFilter());
                        } else {
                            gpuImage.setFilter(FilterBuilder.build(items.get(position)));
                        }
                    } catch (Throwable t) {
                    }

                }
            });
        }
        public class ThumbnailHolder extends RecyclerView.ViewHolder {

            ImageView thumbnail;
            TextView label;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView)itemView.findViewById(R.id.oq);
                label = (TextView)itemView.findViewById(R.id.uk);
            }
        }
    }
    /**
     * Owns the single open Camera and the index of the camera in use. startCamera and stopCamera
     * pair with onResume and onPause, and switchCamera steps through the indices.
     */
    class CameraController {

        private int cameraId = 0;
        public Camera camera;

        private CameraController() {
        }

        /**
         * If opening fails, camera stays null and all setup is skipped. Otherwise the configured
         * focus mode is set only when the device lists it as supported. The camera is then handed
         * to GPUImage with the display orientation, flipped horizontally for a front-facing
         * camera.
         */
        private void openCamera(int cameraId) {
            camera = tryOpenCamera(cameraId);
            if (camera == null) {
                return;
            }

            String focusMode = StringDecoder.decode("");
            Camera.Parameters parameters = camera.getParameters();
            if(parameters.getSupportedFocusModes().contains(focusMode)){
                parameters.setFocusMode(focusMode);
            }
            camera.setParameters(parameters);

            // Orientation and facing are read for this.cameraId rather than the parameter; every
            // caller passes that same field, so they describe the camera just opened.
            int displayAngle = cameraManager.getDisplayOrientation(CameraActivity.this, this.cameraId);


            CameraManager.CameraInfo cameraInfo = new CameraManager.CameraInfo();
            cameraManager.getCameraInfo(this.cameraId, cameraInfo);

            final int facing = cameraInfo.facing;
            final boolean flipHorizontal = facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            gpuImage.setUpCamera(camera, displayAngle, flipHorizontal, false);

        }


        /**
         * Any exception from open is printed and turned into null, so openCamera only has to test
         * for null.
         */
        private Camera tryOpenCamera(int idx) {
            try {
                return cameraManager.open(idx);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The preview callback is cleared before release. Nulling the field makes a second call
         * return early, so onPause can call this without checking state.
         */
        private void release() {
            if (camera == null) {
                return;
            }
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

        public void startCamera() {
            openCamera(cameraId);
        }

        public void stopCamera() {
            release();
        }

        public void switchCamera() {
            release();
            // For example, with getCameraCount() returning 2 and cameraId at 1, (1 + 1) % 2 gives
            // 0, and the next switch gives 1 again. A count of 0 would make the modulo throw, and
            // onClick's catch absorbs that.
            cameraId = (cameraId + 1) % cameraManager.getCameraCount();
            openCamera(cameraId);
        }
    }
    private void initNavigator() {
        navigator = new Navigator(this,
                StringDecoder.decode(""));
    }
    /**
     * Creates gpuImage and looks up switchButton, both of which checkPermissions and the
     * controller need, so it must run before checkPermissions. Filter items come from
     * ImageFolderLoader's result, turned into FilterItems by FilterCatalog.
     */
    private void initViews() {
        gpuImage = new GPUImage(this);
        gpuImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.hw));
        switchButton = findViewById(R.id.oa);
        switchButton.setOnClickListener(this);
        galleryButton = (ImageView)findViewById(R.id.pf);
        shootButton = (ImageView)findViewById(R.id.ag);
        filterButton = (ImageView)findViewById(R.id.o9);
        toggleButton = (ImageView)findViewById(R.id.n5);
        overlayView = (ImageView)findViewById(R.id.p9);
        shootButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);

        thumbnailList = (RecyclerView)findViewById(R.id.d9);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        thumbnailList.setLayoutManager(layoutManager);
        filterItems = FilterCatalog.build(ImageFolderLoader.load(App.getInstance().
                getApplicationContext(), StringDecoder.decode(""), false));
        thumbnailAdapter = new PreviewAdapter(this, filterItems);
        thumbnailList.setAdapter(thumbnailAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                Uri selectedImage = data.getData();
                int sdkVersion = Build.VERSION.SDK_INT;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.oa:// switch to the next camera
                    cameraController.switchCamera();
                    break;
                case R.id.pf:
                    navigator.navigate(CollectionActivity.class,true);
                    break;
                case R.id.ag://拍照前先自动对焦
                    // When the current focus mode equals the configured value, the shot is taken
                    // at once without calling autoFocus. Otherwise takePicture runs from the
                    // callback whether or not focusing succeeded.
                    if (cameraController.camera.getParameters().getFocusMode().
                            equals(StringDecoder.decode(""))) {
                        takePicture();
                        break;
                    }
                    cameraController.camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            takePicture();
                        }
                    });
                    break;
                case R.id.o9:
                    FilterDialog.show(CameraActivity.this, new FilterDialog.FilterCallback() {
                        @Override
                        public void onFilterSelected(GPUImageFilter filter) {
                            switchFilter(filter);
                        }
                    });
                    break;
                case R.id.n5:
                    // Switching between VISIBLE and INVISIBLE, never GONE, keeps the overlay's
                    // layout space while it is hidden.
                    if ( overlayView.getVisibility() == View.VISIBLE ) {
                        overlayView.setVisibility(View.INVISIBLE);
                    } else {
                        overlayView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        } catch (Throwable t) {
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is routed to MainActivity through the navigator instead of the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigator.navigate(MainActivity.class,true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers the case where permissions were never granted and no controller
        // exists.
        if (cameraController != null) {
            cameraController.stopCamera();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h4);
        initNavigator();
        initViews();
        checkPermissions();
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (navigator != null) {
            navigator.release();
            navigator = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reopens the current camera on each resume, pairing with the release in onPause.
        if (cameraController != null) {
            cameraController.startCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The manager and controller are built only if at least three results came back and the
        // first three are granted; the request code is not checked. On any denial the controller
        // stays null, so camera clicks end in onClick's catch.
        if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]
                == PackageManager.PERMISSION_GRANTED && grantResults[2] ==
                PackageManager.PERMISSION_GRANTED) {
            cameraManager = new CameraManager(this);
            cameraController = new CameraController();
        }
    }

    /**
     * Sets a JPEG rotation of 90 degrees and logs every supported picture size before capturing.
     * In the callback the raw bytes go to the file from createImageFile(1). If no file is
     * returned, or opening or writing it fails, the callback logs and returns early.
     */
    public void takePicture() {
        Camera.Parameters params = cameraController.camera.getParameters();
        params.setRotation(90);
        cameraController.camera.setParameters(params);
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        for( Camera.Size size:sizes){
            String sizeLabel = StringDecoder.decode("");
            Log.i(StringDecoder.decode(""), sizeLabel + size.width + "" + size.height);
        }
        cameraController.camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, final Camera camera) {

                String message = "";
                StringBuilder sb = new StringBuilder();
                File file = createImageFile(1);
                String logTag = StringDecoder.decode("");
                if (file == null) {
                    Log.d(logTag, StringDecoder.decode(""));
                    return;
                }
                try (FileOutputStream outStream = new FileOutputStream(file)) {
                    outStream.write(data);
                } catch (FileNotFoundException e) {
                    sb.append(StringDecoder.decode(""));
                    message = e.getMessage();
                    Log.d(logTag, sb.append(message).toString());
                    return;
                } catch (IOException e) {
                    sb.append(StringDecoder.decode(""));
                    message = e.getMessage();
                    Log.d(logTag, sb.append(message).toString());
                    return;
                }
                // The written file is decoded back into a bitmap. The GL view switches to
                // render-on-demand while GPUImage saves a copy into the Pictures folder named by
                // R.string.u3, using the current time in milliseconds plus a suffix as the name.
                Bitmap originBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                GLSurfaceView glSurfaceView = (GLSurfaceView)findViewById(R.id.hw);
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                gpuImage.saveToPictures(originBitmap, getResources().getString(R.string.u3), System.currentTimeMillis() + StringDecoder.decode(""), new GPUImage.OnPictureSavedListener() {
                    @Override
                    public void onPictureSaved(Uri uri) {
                        try {
                            // Once the save finishes, the temporary file is deleted, the preview
                            // is restarted (capturing stops it), continuous rendering is restored
                            // and the collection screen opens.
                            file.delete();
                            camera.startPreview();
                            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                            navigator.navigate(CollectionActivity.class,true);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                    }
                });
                // This runs as soon as saving has started, not after it finishes; on this path sb
                // and message are both still empty.
                Log.d(logTag, sb.append(message).toString());
            }
        });
    }
    public void switchFilter(GPUImageFilter filter) {
        // A filter is applied when none is set yet, or when the new one is non-null and of a
        // different class. Picking the same filter class again is ignored even if its settings
        // differ. An applied filter is also wrapped in a new FilterDialog.FilterHolder.
        if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            gpuImage.setFilter(currentFilter);
            filterDialog = new FilterDialog.FilterHolder(currentFilter);
        }
    }
}
