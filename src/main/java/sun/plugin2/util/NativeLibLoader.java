package sun.plugin2.util;

/** Loads the plug-in's native libraries from java.library.path. */
public class NativeLibLoader {
    public static void load(String[] libraries) {
        for (String library : libraries) {
            // The first library not found throws UnsatisfiedLinkError and skips the rest.
            System.loadLibrary(library);
        }
    }
}
