package dorvarix.org.englishtutorial.Utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
    /**
     * Return the directory where files for the app are stored.
     */
    public static File getAppDir(Context context) {
        File dir;
        // Below Android 11 (R), files go in a shared folder on external storage. From R on, the
        // app's own files directory is used, which needs no storage permission.
        if (isLegacyStorage()) {
            String directory = Environment.getExternalStorageDirectory() + "/LearnEnglishSpeaking";
            dir = new File(directory);
        } else {
            dir = context.getFilesDir();
        }
        return dir;
    }

    public static boolean isLegacyStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }

    /**
     * Return a file object for a given file name.
     */
    public static File getAppFile(Context context, String name) {
        return new File(getAppDir(context), name);
    }

    /**
     * Return true if the storage permission has not been granted.
     */
    public static boolean lacksStoragePermission(Context context) {
        // Only legacy storage needs the write permission, and runtime grants exist only above API
        // 22, so this is always false on API 22 and below and on R and above.
        return isLegacyStorage()
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }
}
