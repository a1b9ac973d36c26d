// Stand-in for the ad service's banner: it shows no ad and calls no network.
package unnamed;

import android.view.ViewGroup;

public class AdBanner {
    private ViewGroup container;

    public AdBanner(ViewGroup container, String unitId, AdConstants.AdPlacement placement) {
        this.container = container;
    }

    public void release() {
        container = null;
    }
}
