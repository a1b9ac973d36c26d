/*
 * Lists the picture assets in a folder, going into other entries when recursion is asked for.
 * FilterCatalog turns these paths into filter entries.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageFolderLoader {
    // The image files of an assets folder as asset paths, in name order; subfolders count when recursive
    public static List<String> load(Context context, String folder, boolean recursive) {
        List<String> paths = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            // The sort gives name order within each folder, and a subfolder's files are inserted
            // where that subfolder's name falls.
            Arrays.sort(names);
            for (String name : names) {
                if (name.contains("/")) {
                    continue; // a nested path, not a name in this folder
                }
                // An empty folder means the assets root, where paths have no leading slash.
                String path = folder.isEmpty() ? name : folder + "/" + name;
                if (name.toLowerCase().matches(".*\\.(png|jpe?g|webp)")) {
                    paths.add(path);
                } else if (recursive) {
                    paths.addAll(load(context, path, true));
                }
            }
        } catch (IOException e) {
            // A failed listing ends the scan of that folder, and the paths found so far are still
            // returned.
            e.printStackTrace();
        }
        return paths;
    }
}
