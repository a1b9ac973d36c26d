/*
 * Holds one catalog entry: a label, an asset path that is null for the original, and an intensity
 * the user can change.
 */
package unnamed;

public class FilterItem {
    private final String label;
    private final String imagePath;
    /**
     * A percentage that starts at full strength. FilterBuilder divides it by 100, and the setter
     * applies no bounds.
     */
    private int intensity = 100;

    public FilterItem(String label, String imagePath) {
        this.label = label;
        this.imagePath = imagePath;
    }

    public String getLabel() {
        return label;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
}
