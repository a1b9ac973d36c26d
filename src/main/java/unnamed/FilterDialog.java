/*
 * Offers a fixed set of GPUImage filters in a list dialog and hands the chosen one to the caller's
 * callback. The positions in NAMES and the cases in create must match, so they have to change
 * together.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class FilterDialog {
    /**
     * An index here is the which value passed to create; index 1, Grayscale, gives a
     * GPUImageGrayscaleFilter.
     */
    private static final String[] NAMES = {"Contrast", "Grayscale", "Sepia", "Invert", "Sketch", "Vignette"};

    public interface FilterCallback {
        void onFilterSelected(GPUImageFilter filter);
    }

    public static class FilterHolder {
        public final GPUImageFilter filter;

        public FilterHolder(GPUImageFilter filter) {
            this.filter = filter;
        }
    }

    public static void show(Activity activity, final FilterCallback callback) {
        new AlertDialog.Builder(activity).setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new filter is created on every click, so two picks never share one instance.
                callback.onFilterSelected(create(which));
            }
        }).show();
    }

    private static GPUImageFilter create(int which) {
        switch (which) {
            case 0:
                // 2f is the contrast level; a value of 1 would leave the image unchanged.
                return new GPUImageContrastFilter(2f);
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaToneFilter();
            case 3:
                return new GPUImageColorInvertFilter();
            case 4:
                return new GPUImageSketchFilter();
            // Every position past 4, including 5 for Vignette, falls through to this default.
            default:
                return new GPUImageVignetteFilter();
        }
    }
}
