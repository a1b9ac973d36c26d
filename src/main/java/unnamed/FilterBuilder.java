/*
 * Turns a FilterItem into a GPUImage lookup filter and loads the table image from assets through
 * App.getInstance, so the App must already have started.
 */
package unnamed;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class FilterBuilder {
    // A lookup filter with the entry's image as its table, at the entry's intensity (0-100)
    public static GPUImageFilter build(FilterItem item) {
        // An intensity of 40 becomes 0.4f.
        GPUImageLookupFilter filter = new GPUImageLookupFilter(item.getIntensity() / 100f);
        try (InputStream in = App.getInstance().getAssets().open(item.getImagePath())) {
            // If the asset can't be opened, the filter is still returned, but without a table
            // bitmap.
            filter.setBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filter;
    }
}
