/*
 * Builds the list of filters offered to the user from asset paths, labelling each entry after its
 * file name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FilterCatalog {
    // Position 0 stands for the unfiltered original, then one entry per lookup image
    public static List<FilterItem> build(List<String> imagePaths) {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem("Original", null));
        for (String path : imagePaths) {
            // The label is the part after the last slash and before the last dot, so
            // "luts/warm.png" gives "warm". A name beginning with its only dot, such as ".png",
            // stays whole because dot must be above 0.
            String name = path.substring(path.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            items.add(new FilterItem(dot > 0 ? name.substring(0, dot) : name, path));
        }
        return items;
    }
}
