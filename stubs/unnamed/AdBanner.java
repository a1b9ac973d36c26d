// Stand-in for the ad service's banner: it shows no ad and calls no network.
package unnamed;

import android.view.ViewGroup;

public class AdBanner {
    public AdBanner(ViewGroup container, String unitId, AdConstants.AdPlacement placement) {
    }

    public void release() {
    }
}
