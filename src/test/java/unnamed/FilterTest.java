/*
 * Checks the filter pieces together against the shipped assets: the catalog built from the root's
 * images, a lookup filter built from one entry at a chosen intensity, and FilterDialog's choice
 * reaching its callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.evvemex.beauty.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    private static List<FilterItem> shippedCatalog() {
        // The root folder is read without recursion, so only images sitting directly in assets
        // count.
        return FilterCatalog.build(ImageFolderLoader.load(RuntimeEnvironment.getApplication(), "", false));
    }

    @Test
    public void catalogHasTheOriginalThenOneEntryPerShippedTable() {
        List<FilterItem> items = shippedCatalog();
        assertNull(items.get(0).getImagePath());
        List<String> labels = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (FilterItem item : items.subList(1, items.size())) {
            labels.add(item.getLabel());
            paths.add(item.getImagePath());
        }
        // The shipped tables are cool, mono and warm, in name order after the Original entry.
        assertEquals(Arrays.asList("cool", "mono", "warm"), labels);
        assertEquals(Arrays.asList("cool.png", "mono.png", "warm.png"), paths);
    }

    @Test
    public void builtFilterCarriesTheTableAndIntensity() throws Exception {
        // Index 3 is warm, since 0 is Original, 1 is cool and 2 is mono.
        FilterItem warm = shippedCatalog().get(3);
        warm.setIntensity(40);
        GPUImageLookupFilter filter = (GPUImageLookupFilter) FilterBuilder.build(warm);
        // The warm table image must be 512 pixels wide.
        assertEquals(512, filter.getBitmap().getWidth());
        // The intensity is a private field of GPUImageLookupFilter and is read by reflection; 40
        // must arrive as 0.4.
        Field intensity = GPUImageLookupFilter.class.getDeclaredField("intensity");
        intensity.setAccessible(true);
        assertEquals(0.4f, intensity.getFloat(filter), 1e-6);
    }

    @Test
    public void dialogChoiceReachesTheCallback() {
        // AboutActivity only serves as a host activity for the dialog.
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final GPUImageFilter[] chosen = new GPUImageFilter[1];
        FilterDialog.show(activity, new FilterDialog.FilterCallback() {
            @Override
            public void onFilterSelected(GPUImageFilter filter) {
                chosen[0] = filter;
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 must be Grayscale, and clicking it must hand the callback a
        // GPUImageGrayscaleFilter.
        assertEquals("Grayscale", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        assertTrue(chosen[0] instanceof GPUImageGrayscaleFilter);
    }
}
