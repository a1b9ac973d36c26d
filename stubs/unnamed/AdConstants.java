// Stand-in for the ad service's constants: the places a banner can stand in.
package unnamed;

public class AdConstants {
    public enum AdPlacement { PRIMARY, SECONDARY, EXIT, COLLECTION }
}
