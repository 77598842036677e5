package dorvarix.org.englishtutorial.Utility;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text, date, clipboard, keyboard and sound helpers of the games and tools.
 */
public class AppUtils {

    /**
     * The content API's date format, and the one dates are shown and compared in.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * The plain text of an HTML fragment; null gives "".
     */
    public static String stripHtml(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }

    public static String cleanHtmlText(String html) {
        return stripHtml(html);
    }

    public static String getTodayDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * A server date or timestamp ("2024-06-01", "2024-06-01 10:00:00") as the date alone; text that
     * is no date comes back as it is.
     */
    public static String convertDateFormat(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        try {
            return format.format(format.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * A short tone for "correct", "wrong" or "click", unless game sound is off.
     */
    public static void playAnswerSound(Context context, String kind) {
        if (!PreferenceHelper.isSoundPlay(context)) {
            return;
        }
        int tone = "correct".equals(kind) ? ToneGenerator.TONE_PROP_ACK
                : "wrong".equals(kind) ? ToneGenerator.TONE_PROP_NACK : ToneGenerator.TONE_PROP_BEEP;
        try {
            ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            generator.startTone(tone, 150);
        } catch (RuntimeException e) {
            // No audio device: the game goes on without sound.
        }
    }

    public static void toastIfOffline(Context context) {
        if (!AppUtil.isNetworkConnected(context)) {
            AppUtil.showNoInternetToast(context);
        }
    }

    /**
     * The clipboard's text, or null when it holds none.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
