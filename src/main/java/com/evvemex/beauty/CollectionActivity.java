/*
 * Shows the images in the app's Pictures subfolder as a grid of downsampled thumbnails, and
 * tapping one opens ShareActivity with that image's path. Loading runs on a worker thread behind a
 * non-cancelable progress dialog. The worker decodes the files into local lists and posts them to
 * the UI thread, which replaces imagePaths and thumbnails together so their indices stay aligned.
 * The grid reloads when an OK result arrives for request code 1001, and both the Back key and the
 * R.id.eq button go to MainActivity.
 */
package com.evvemex.beauty;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvemex.beauty.camera.momot.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdBanner;
import unnamed.AdConstants;
import unnamed.Navigator;
import unnamed.StringDecoder;

public class CollectionActivity extends AppCompatActivity {

    private final String appTag = StringDecoder.decode("");
    private AdBanner adBanner = null;
    private final String photoTag = StringDecoder.decode("");
    public Navigator navigator = null;

    /**
     * Works with thumbnails as a parallel list: entry i here is the file whose thumbnail is
     * thumbnails entry i. Only the UI runnable in loadImages replaces them, and it always replaces
     * both.
     */
    public List<String> imagePaths = new ArrayList<String>();
    public List<Bitmap> thumbnails = new ArrayList<>();
    public ImageAdapter imageAdapter;
    public TextView emptyView;
    private GridView gridView;
    private boolean isLoading = false;

    /**
     * After loading, the worker sleeps one second before dismissing, so unless loading throws, the
     * dialog stays up at least that long. Dismissal then triggers another notifyDataSetChanged
     * through the dismiss listener.
     */
    private void loadImagesWithDialog() {
        final ProgressDialog pd = ProgressDialog.show
                (this, "", getString(R.string.zg), true);
        pd.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadImages();
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pd.dismiss();

            }
        }).start();
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                imageAdapter.notifyDataSetChanged();
            }
        });
    }
    private void initNavigatorAndBanner() {
        // The banner goes into container R.id.ab with the COLLECTION placement; onDestroy releases
        // both the banner and the navigator.
        navigator = new Navigator(this, StringDecoder.decode(""));
        adBanner = new AdBanner((ViewGroup) findViewById(R.id.ab), StringDecoder.decode(""), AdConstants.AdPlacement.COLLECTION);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK triggers a reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                loadImagesWithDialog();
            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rd);
        emptyView = (TextView) findViewById(R.id.mg);
        gridView = (GridView) findViewById(R.id.b1);
        initNavigatorAndBanner();
        // The adapter must be set before loadImagesWithDialog, because the loader's runnable and
        // the dismiss listener both call imageAdapter.
        imageAdapter = new ImageAdapter();
        gridView.setAdapter(imageAdapter);
        loadImagesWithDialog();
        initState();
        findViewById(R.id.eq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigator.navigate(MainActivity.class,true);
            }
        });
    }
    private void initState(){

    }
    @Override
    public void onDestroy()
    {
        // Nulling each field after release means each one is released only once.
        if (navigator != null) {
            navigator.release();
            navigator = null;
        }
        if (adBanner != null) {
            adBanner.release();
            adBanner = null;
        }
        super.onDestroy();

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigator.navigate(MainActivity.class,true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImageAdapter() {
            this.inflater = LayoutInflater.from(CollectionActivity.this);
        }

        @Override
        public int getCount() {
            // getItem and getItemId both return the position itself rather than a bitmap.
            return thumbnails.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse their ImageHolder through the view tag, and the image view's id is
         * overwritten with the position. The empty-view check here only runs while rows are being
         * drawn; loadImages sets the empty view itself after each load, which covers the zero-item
         * case. A click opens ShareActivity with the path at this position through the navigator.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageHolder holder;
            if (convertView == null) {
                holder = new ImageHolder();
                convertView = inflater.inflate(R.layout.gj, null);
                holder.imageView=(ImageView) convertView.findViewById(R.id.a0);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }
            holder.imageView.setId(position);
            Log.e(StringDecoder.decode(""), "" + position);
            if (this.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                Log.e(StringDecoder.decode(""), "" + position);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
                Log.e(StringDecoder.decode(""), "" + position);
            }
            holder.imageView.setImageBitmap(thumbnails.get(position));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CollectionActivity.this, ShareActivity.class);
                    intent.putExtra(StringDecoder.decode(""), imagePaths.get(position));
                    navigator.startIntent(intent,true);
                }
            });
            return convertView;
        }
    }

    class ImageHolder {
        ImageView imageView;
    }
    public void loadImages() {

        // The folder path is the Pictures path with the resource string appended directly, with no
        // separator added, so that string must begin with a separator to name a subfolder. If the
        // result is not a directory, nothing is posted and both lists keep their old contents.
        String picturesPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES));
        String folderName = "" + getResources().getString(R.string.u3);
        File file = new File(picturesPath + folderName);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // Read on this worker, handed to the grid's lists on the main thread
            final List<String> loadedPaths = new ArrayList<String>();
            final List<Bitmap> loadedThumbnails = new ArrayList<>();
            // A null listing counts as zero files.
            int filesLength = files == null ? 0 : files.length;

            // Files are walked from last to first, so the grid shows them in reverse listFiles
            // order. A file that fails to decode still adds its path along with a null bitmap,
            // which keeps the indices aligned.
            for (int i = filesLength - 1; i >= 0; i--) {

                loadedPaths.add(files[i].getAbsolutePath());
                Log.e(StringDecoder.decode(""), "" + filesLength);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The decoder rounds inSampleSize down to a power of two, so 5 acts as 4. For
                // example, a 4000x3000 photo decodes to 1000x750.
                options.inSampleSize = 5;
                Bitmap bitmap = BitmapFactory.decodeFile(files[i].getAbsolutePath(), options);
                loadedThumbnails.add(bitmap);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imagePaths.clear();
                    imagePaths.addAll(loadedPaths);
                    thumbnails.clear();
                    thumbnails.addAll(loadedThumbnails);
                    imageAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(thumbnails.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

}
