// Stand-in for the image loader library's request (see ImageLoader): the placeholder first, then
// the picture (or the error image when it can't be read), centre-cropped and faded in on request;
// CachePolicy.DEFAULT keeps decoded pictures in ImageLoader's small memory cache.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the placeholder, then reuses the cached bitmap under the DEFAULT policy or decodes the
 * path as a file, else as an asset; a path that can't be decoded shows the error image and stops.
 */
public class ImageRequest {
    private final Context context;
    private final String path;
    private int placeholderId;
    private int errorId;
    private boolean centerCrop;
    private boolean fade;
    private CachePolicy cachePolicy;

    ImageRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public ImageRequest placeholder(int resId) {
        placeholderId = resId;
        return this;
    }

    public ImageRequest error(int resId) {
        errorId = resId;
        return this;
    }

    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageRequest fade() {
        fade = true;
        return this;
    }

    public ImageRequest cachePolicy(CachePolicy policy) {
        cachePolicy = policy;
        return this;
    }

    public void into(ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        Bitmap bitmap = cachePolicy == CachePolicy.DEFAULT ? ImageLoader.CACHE.get(path) : null;
        if (bitmap == null) {
            bitmap = decode();
        }
        if (bitmap == null) {
            if (errorId != 0) {
                view.setImageResource(errorId);
            }
            return;
        }
        if (cachePolicy == CachePolicy.DEFAULT) {
            ImageLoader.CACHE.put(path, bitmap);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
        if (fade) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(300);
        }
    }

    private Bitmap decode() {
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
