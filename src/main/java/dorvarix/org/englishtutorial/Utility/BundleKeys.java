package dorvarix.org.englishtutorial.Utility;

/**
 * Keys of the bundle that tells CategoriesActivity which kind of tutorial opened it.
 */
public class BundleKeys {

    public static String bundleKey = "bundle";
    public static String fromKey = "from";

    public enum TutorialType {
        PHRASES
    }
}
