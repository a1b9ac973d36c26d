// Stand-in for an image picker library: an Intent for its own screen, which lists the image files
// under the device's Pictures and DCIM folders and returns the one tapped, in an ArrayList.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds an Intent for PickerActivity, whose extras the activity ignores; the activity lists png,
 * jpg, jpeg and webp files under Pictures and DCIM, depth-first in sorted order, and returns the
 * tapped path as a one-item list.
 */
public class ImagePicker extends Intent {
    public ImagePicker(Context context) {
        super(context, PickerActivity.class);
    }

    public void setMode(PickMode mode) {
        putExtra("mode", mode.name());
    }

    public void setShowCamera(boolean showCamera) {
        putExtra("showCamera", showCamera);
    }

    public void setSelection(ArrayList<String> paths) {
        putStringArrayListExtra("selection", paths);
    }

    public static class PickerActivity extends Activity {
        private final ArrayList<String> paths = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> picked = new ArrayList<>();
                    picked.add(paths.get(position));
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(StringDecoder.decode(""), picked));
                    finish();
                }
            });
            setContentView(list);
        }

        private void collect(File folder) {
            File[] files = folder.listFiles();
            if (files == null) {
                return;
            }
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    collect(file);
                } else if (file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp)")) {
                    paths.add(file.getPath());
                }
            }
        }
    }
}
