// Stand-in for the image picker library's pick modes (see ImagePicker).
package unnamed;

public enum PickMode { SINGLE }
