/*
 * Lets the user pick one image, apply a GPUImage filter chosen from a horizontal list, tune its
 * intensity and save the rendered preview as a JPEG. onCreate runs initHelpers, then initViews,
 * which binds the views and builds the filter list. It then seeds selectedPaths with a marker and
 * creates gpuImage, which the listeners use later. A pick result goes through setSelectedPaths,
 * which keeps the chosen path first and the marker last. Tapping a filter decodes the first path
 * into gpuImage and records selectedIndex, which the seek bar then uses to rebuild the filter.
 */
package com.evvemex.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvemex.beauty.camera.momot.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import unnamed.AdBanner;
import unnamed.AdConstants;
import unnamed.AppHelper;
import unnamed.App;
import unnamed.CachePolicy;
import unnamed.FilterBuilder;
import unnamed.FilterCatalog;
import unnamed.FilterItem;
import unnamed.ImageFolderLoader;
import unnamed.ImagePicker;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.PickMode;
import unnamed.StringDecoder;

public class PicActivity extends Activity {
    /**
     * The adapter treats index 0 of this list as the unfiltered original. The seek bar reaches
     * into this same list through selectedIndex.
     */
    public List<FilterItem> filterItems;
    public GPUImage gpuImage;
    /**
     * Position of the last tapped filter, or -1 before any tap. While it is -1, seek bar changes
     * are ignored.
     */
    public int selectedIndex = -1;
    /**
     * After a pick, index 0 holds the picked path and a marker entry sits at the end. Before any
     * pick the list holds only the marker.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public RecyclerView filterList;
    public ImageView previewImage;
    public AppCompatSeekBar intensityBar;
    private TextView hintText;
    private ImageView pickButton;
    private FilterAdapter filterAdapter;
    private RelativeLayout previewLayout;
    private TextView filterButton;
    private TextView saveButton;
    private TextView launchButton;
    private FrameLayout previewFrame;
    private LinearLayout toolsLayout;
    private final String placeholderText = StringDecoder.decode("");
    private AdBanner bannerAd = null;
    private final String emptyText = StringDecoder.decode("");
    public Navigator navigator = null;

    /**
     * Draws the view's current contents into a new ARGB_8888 bitmap of the view's width and
     * height. The saved file is therefore what the preview shows, at view resolution rather than
     * the source image's resolution. A null view gives null.
     */
    private Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void initViews() {
        this.hintText = (TextView) findViewById(R.id.f7);
        this.pickButton = (ImageView) findViewById(R.id.i5);
        this.previewFrame = (FrameLayout) findViewById(R.id.v5);
        this.toolsLayout = (LinearLayout) findViewById(R.id.fv);
        this.previewImage = (ImageView) findViewById(R.id.s1);
        this.intensityBar = (AppCompatSeekBar) findViewById(R.id.ma);
        this.previewLayout = (RelativeLayout) findViewById(R.id.z3);
        this.filterButton = (TextView) findViewById(R.id.bw);
        this.saveButton = (TextView) findViewById(R.id.rd);
        this.launchButton = (TextView) findViewById(R.id.mu);
        this.filterList = (RecyclerView) findViewById(R.id.tl);
        // The horizontal orientation makes the filter list scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.filterList.setLayoutManager(linearLayoutManager);
        // The adapter gets its own list that holds the same FilterItem objects. Intensity set
        // through filterItems is therefore seen by the adapter's items as well.
        this.filterItems = FilterCatalog.build(ImageFolderLoader.load(App.getInstance().getApplicationContext(), StringDecoder.decode(""), false));
        this.filterAdapter = new FilterAdapter(this, this.filterItems);
        this.filterList.setAdapter(this.filterAdapter);
        this.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a visible seek bar becomes INVISIBLE, which keeps its layout space, and
                // any other state makes it visible.
                int visibility = View.VISIBLE;
                if (PicActivity.this.intensityBar.getVisibility() == View.VISIBLE) {
                    visibility = View.INVISIBLE;
                }
                PicActivity.this.intensityBar.setVisibility(visibility);
            }
        });
        this.intensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step rebuilds the filter from the item and re-renders the full
                // bitmap on the UI thread. Nothing happens until a filter has been tapped, because
                // only that tap puts an image into gpuImage.
                if (PicActivity.this.selectedIndex != -1) {
                    PicActivity.this.filterItems.get(PicActivity.this.selectedIndex).setIntensity(progress);
                    PicActivity.this.gpuImage.setFilter(FilterBuilder.build(PicActivity.this.filterItems.get(PicActivity.this.selectedIndex)));
                    PicActivity.this.previewImage.setImageBitmap(PicActivity.this.gpuImage.getBitmapWithFilterApplied());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        this.pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker in single mode with a camera option and the current paths
                // preselected. Request code 10 marks a first pick, and onActivityResult answers it
                // by revealing the editing panels.
                ImagePicker imagePicker = new ImagePicker(PicActivity.this);
                imagePicker.setMode(PickMode.SINGLE);
                imagePicker.setShowCamera(true);
                imagePicker.setSelection(PicActivity.this.selectedPaths);
                PicActivity.this.startActivityForResult(imagePicker, 10);
            }
        });
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = View.VISIBLE;
                if (PicActivity.this.filterList.getVisibility() == View.VISIBLE) {
                    visibility = View.INVISIBLE;
                }
                PicActivity.this.filterList.setVisibility(visibility);
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name starts with the current time in milliseconds, so saves made at
                // different moments get different names.
                boolean saved = PicActivity.this.saveBitmap(Calendar.getInstance().getTimeInMillis() + StringDecoder.decode(""));
                PicActivity activity = PicActivity.this;
                // On failure a toast is shown and the user stays here. On success the save is
                // confirmed and the user moves to CollectionActivity.
                if (!saved) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.gx), Toast.LENGTH_SHORT).show();
                PicActivity.this.navigator.navigate(CollectionActivity.class, true);
            }
        });
        this.launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.launch(PicActivity.this);
            }
        });
    }

    /**
     * Replaces selectedPaths with the given paths plus the marker. If the marker is already in
     * paths, its first occurrence is removed before it is added again. For example, [a, marker]
     * stays [a, marker] and [a] becomes [a, marker]. The list passed in is modified. When only the
     * marker remains, index 0 is the marker and no preview is loaded.
     */
    private void setSelectedPaths(ArrayList<String> paths) {
        if (this.selectedPaths != null && this.selectedPaths.size() > 0) {
            this.selectedPaths.clear();
        }
        // The marker entry is always kept at the end of the list
        String marker = StringDecoder.decode("");
        if (paths.contains(marker)) {
            paths.remove(marker);
        }
        paths.add(marker);
        this.selectedPaths.addAll(paths);
        this.previewLayout.setVisibility(View.VISIBLE);
        String firstPath = this.selectedPaths.get(0);
        if (!firstPath.equals(marker)) {
            ImageLoader.with(this).load(firstPath).placeholder(R.mipmap.v).error(R.mipmap.v).centerCrop().fade().into(this.previewImage);
        }
    }

    private void initHelpers() {
        navigator = new Navigator(this, StringDecoder.decode(""));
        bannerAd = new AdBanner((ViewGroup) findViewById(R.id.ab), StringDecoder.decode(""), AdConstants.AdPlacement.SECONDARY);
    }

    /**
     * Results that are not RESULT_OK are ignored. Code 10 also hides the hint and pick button and
     * shows the preview and tools. Code 20 only refreshes the paths and the preview image and
     * leaves the layout as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10) {
            setSelectedPaths(intent.getStringArrayListExtra(StringDecoder.decode("")));
            this.hintText.setVisibility(View.GONE);
            this.pickButton.setVisibility(View.GONE);
            this.previewFrame.setVisibility(View.VISIBLE);
            this.toolsLayout.setVisibility(View.VISIBLE);
        } else if (requestCode == 20) {
            setSelectedPaths(intent.getStringArrayListExtra(StringDecoder.decode("")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and fullscreen flag are set before setContentView, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.k8);
        initHelpers();

        initViews();
        // Seeds the list with the marker so that, before any pick, it already has the shape
        // setSelectedPaths maintains.
        this.selectedPaths.add(StringDecoder.decode(""));
        // Created after initViews. The order works because the listeners set up there read
        // gpuImage only when a filter is tapped or the seek bar moves.
        this.gpuImage = new GPUImage(this);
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
            case KeyEvent.KEYCODE_BACK:
                // Back returns to MainActivity through the navigator. Because super is not called,
                // the default back handling never starts.
                navigator.navigate(MainActivity.class, true);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Captures the preview view rather than the full-resolution filtered bitmap and writes it as a
     * JPEG at quality 90. The target is the public Pictures directory followed by a folder name
     * from resources, and the folder is created when missing. Returns true once the stream has
     * been written and closed. Returns false on any IOException, including FileNotFoundException,
     * after printing it.
     */
    public boolean saveBitmap(String fileName) {
        String TAG = StringDecoder.decode("");
        Bitmap captureView = viewToBitmap(previewImage);
        String name = getResources().getString(R.string.u3);
        String dstDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "" + name;
        try {
            File file = new File(dstDir);
            if (!file.exists()) {
                Log.d(TAG, StringDecoder.decode("") + dstDir);
                file.mkdirs();
                Log.d(TAG, StringDecoder.decode("") + dstDir);
            }
            File imageFile = new File(dstDir + "" + fileName);
            imageFile.createNewFile();
            // try-with-resources closes the stream even when compress or flush throws, and the
            // exception then reaches the catch blocks below.
            try (FileOutputStream fOut = new FileOutputStream(imageFile)) {
                captureView.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                fOut.flush();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows one cell per filter item, with a thumbnail and a label. Tapping a cell applies that
     * filter to the picked image and shows the result in previewImage. The adapter fills its own
     * list once in the constructor, so entries added to filterItems later would not appear.
     */
    class FilterAdapter extends RecyclerView.Adapter {
        public List<FilterItem> items = new ArrayList<>();
        private Context context;

        public FilterAdapter(Context context, List<FilterItem> list) {
            this.context = context;
            this.items.addAll(list);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder((ViewHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return createHolder(viewGroup, viewType);
        }

        public ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            // The cell is inflated without attaching it, because RecyclerView adds the view to its
            // parent itself.
            return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.c4, viewGroup, false));
        }

        public void bindHolder(ViewHolder viewHolder, final int position) {
            // The first entry shows the unfiltered original
            if (position == 0) {
                viewHolder.image.setBackground(this.context.getResources().getDrawable(R.drawable.v9));
            } else {
                // Every other entry loads its thumbnail through ImageLoader from a location built
                // around the item's image path, using the default cache policy.
                ImageLoader.with(this.context).load(StringDecoder.decode("") + this.items.get(position).getImagePath() + StringDecoder.decode("")).cachePolicy(CachePolicy.DEFAULT).into(viewHolder.image);
            }
            viewHolder.title.setText(this.items.get(position).getLabel());
            // A new listener is set on every bind and captures this bind's position. A recycled
            // cell therefore acts for its new position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicActivity.this.selectedIndex = position;
                    // The picked file is decoded again on every tap, so each filter applies to the
                    // original picture instead of stacking on the previous result.
                    PicActivity.this.gpuImage.setImage(BitmapFactory.decodeFile(PicActivity.this.selectedPaths.get(0)));
                    if (position == 0) {
                        // A plain GPUImageFilter passes the image through unchanged, which gives
                        // the original look for entry 0.
                        PicActivity.this.gpuImage.setFilter(new GPUImageFilter());
                    } else {
                        PicActivity.this.gpuImage.setFilter(FilterBuilder.build(FilterAdapter.this.items.get(position)));
                    }
                    // Rendering errors are printed, and the preview keeps its previous image.
                    try {
                        PicActivity.this.previewImage.setImageBitmap(PicActivity.this.gpuImage.getBitmapWithFilterApplied());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Holds the thumbnail and label views of one cell, so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;

            public ViewHolder(View view) {
                super(view);
                this.image = (ImageView) view.findViewById(R.id.oq);
                this.title = (TextView) view.findViewById(R.id.uk);
            }
        }
    }
}
