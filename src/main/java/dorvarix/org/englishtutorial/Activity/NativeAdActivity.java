package dorvarix.org.englishtutorial.Activity;

/**
 * Base of the game and grammar-check screens, which show their banner and native ads themselves.
 */
public class NativeAdActivity extends BaseActivity2 {
}
