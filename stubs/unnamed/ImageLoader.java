// Stand-in for an image loading library: with(context).load(path) makes an ImageRequest, which
// reads a file path or an asset path with BitmapFactory into an ImageView.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageLoader {
    static final LruCache<String, Bitmap> CACHE = new LruCache<>(16);

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context.getApplicationContext());
    }

    public ImageRequest load(String path) {
        return new ImageRequest(context, path);
    }
}
