// Stand-in for the runtime of the tool that hid this app's strings. It decodes nothing:
// each hidden string stays as the caller passes it.
package unnamed;

public class StringDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
