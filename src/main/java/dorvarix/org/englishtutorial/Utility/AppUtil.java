/*
 * Static helpers used across the app's screens. They cover picking a translation direction, toasts
 * and connectivity checks, launching share, browser, store, category and leaderboard screens,
 * grouping flat IdiomsDb rows into quiz beans, and placing banner and native ads into a
 * RelativeLayout. The two grouping methods pass each row to a private add step that fills a
 * SparseArray keyed by an id, then copy its values out in key order. Several launchers check
 * connectivity or login state first and show a toast instead of launching when the check fails.
 */
package dorvarix.org.englishtutorial.Utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.midanix.AdsSDK;
import com.midanix.NativeUnifiedAdsFullViewHolder;
import com.midanix.NativeUnifiedAdsViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.config.util.ConfigUtil;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockBean;

import dorvarix.org.englishtutorial.Activity.BrowserActivity;
import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.model.IdiomsDb;
import dorvarix.org.englishtutorial.model2.MockTestData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppUtil {
    public static String supportTag = "Support Util";

    /**
     * Returns "hi-en" as soon as the input holds even one Devanagari character, otherwise "en-hi",
     * so a mixed string such as "go जाओ" counts as Hindi-to-English. mUserInput must be non-null
     * because containsDevanagari calls toCharArray on it.
     */
    public static String getTranslationDirection(String mUserInput) {
        if (AppUtil.containsDevanagari(mUserInput)) {
            return "hi-en";
        }
        return "en-hi";
    }

    /**
     * Checks the Unicode block of each UTF-16 char and stops at the first DEVANAGARI hit; an empty
     * string returns false.
     */
    public static boolean containsDevanagari(String word) {
        boolean found = false;
        char[] chars = word.toCharArray();
        for (char ch : chars) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
            if (block == Character.UnicodeBlock.DEVANAGARI) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * With a null context no resource can be read, so Color.GRAY is returned instead of throwing.
     */
    public static int resolveColor(int colorId, Context context) {
        if (context != null) {
            return ContextCompat.getColor(context, colorId);
        } else {
            return Color.GRAY;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Centred on screen rather than shown at the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNoInternetToast(Context context){
        Toast toast = Toast.makeText(context, "No Internet Connection. ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null context
     * returns false without querying the system service.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }
        return isConnected;
    }

    public static boolean isNullOrEmpty(String string) {
        // Besides null and "", the literal text "null" in any letter case counts as empty, so
        // "NULL" returns true; this catches values that were turned into text from a null.
        return string == null || TextUtils.isEmpty(string) || string.equalsIgnoreCase("null");
    }

    //Check if the package/ app is installed or not
    private static boolean isPackageInstalled(String packagename, Context context) {
        // Installation is detected by asking for the package's info, and NameNotFoundException is
        // the only signal that the package is absent.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * When isPromptImage is true, the bundled drawable is shared through MediaStore and bitmap is
     * ignored. Otherwise bitmap is written as a quality-100 JPEG to one fixed file name, replacing
     * the previous content on each share, and is shared through MediaStore too. The share only
     * ever targets WhatsApp; without it only a toast appears.
     */
    public static void shareBitmap(Context mContext, boolean isPromptImage, Bitmap bitmap, String message) {
        String bitmapPath = "";

        // The link ends at "id=" because the package name is appended when the extra is set.
        String shareBody = "Download " + mContext.getString(R.string.app_name) + " app. \n" + "Link : " + "http://play.google.com/store/apps/details?id=";

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");


        if (isPromptImage) {
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.whatsappimage);
            bitmapPath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), icon, "title", null);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            File file = StorageUtil.getAppFile(mContext, "temporary_file.jpg");
            // A failure while creating or writing the file is only printed, so the share still
            // goes ahead using the in-memory bitmap.
            try {
                file.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(file)) {
                    byte[] imageBytes = bytes.toByteArray();
                    fo.write(imageBytes);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            bitmapPath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "title", null);
        }


        // The string returned by the MediaStore insert is parsed into the Uri handed to the
        // receiving app.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(bitmapPath));
        share.putExtra(Intent.EXTRA_TEXT, shareBody + mContext.getPackageName() + " \n \n");

        // setPackage limits the intent so the chooser offers only that one package.
        if (AppUtil.isPackageInstalled("com.whatsapp", mContext)) {
            share.setPackage("com.whatsapp");
            mContext.startActivity(Intent.createChooser(share, "Share Image"));
        } else {
            Toast.makeText(mContext, "Please Install Whatsapp", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * catId is the category id (228, 1878, 6, 2, 3). A null activity, repository or category list,
     * or an unknown id, does nothing.
     */
    public static void openCategory(Activity activity, int catId) {
        if (activity != null) {
            // getInstance is called up to three times here, and the category list must already be
            // loaded before getCategory is asked for catId.
            if (CategoryRepository.getInstance(activity) != null && CategoryRepository.getInstance(activity).getCategories() != null) {
                MCQCategoryProperty category = CategoryRepository.getInstance(activity).getCategory(catId);
                if (category != null) {
                    AppApplication.getInstance().openCategory(category, activity);
                }
            }
        }
    }

    /**
     * When offline, a toast replaces the launch; the title and address travel as the "Title" and
     * "web_url" extras.
     */
    public static void openBrowser(Activity context, String header, String url) {
        if (context != null) {
            if (AppUtil.isNetworkConnected(context)) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("Title", header);
                intent.putExtra("web_url", url);
                context.startActivity(intent);
            } else {
                showNoInternetToast(context);
            }
        }
    }

    public static void rateApp(Context context) {
        // Tries the store app's market scheme first; if no activity handles it,
        // ActivityNotFoundException triggers the web address instead, and that second launch is
        // not guarded.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the store as a separate task document that leaves no history entry
        // behind.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void openDeveloperPage(Context context) {
        // Follows the same store-then-web launch as rateApp, but for a fixed developer page.
        Uri uri = Uri.parse("market://developer?id=Sample Developer");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/developer?id=Sample Developer")));
        }
    }

    /**
     * Share the given text together with the app's store link.
     */
    public static void shareText(String text, Context context) {
        String shareFooter = "Download " + context.getString(R.string.app_name) + " app. \n" + "Link : " + "http://play.google.com/store/apps/details?id=";
        // Null, empty or "null" text becomes "" so only the footer is shared; otherwise a newline
        // is added, e.g. "Hi" gives "Hi\nDownload <app name> app. \nLink : …" followed by the
        // package name.
        if (!AppUtil.isNullOrEmpty(text)) {
            text += "\n";
        } else {
            text = "";
        }
        String shareBody = text + shareFooter;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + context.getPackageName());
        sharingIntent.setType("text/plain");
        // Started directly rather than through a chooser, so the system decides how the target is
        // picked.
        context.startActivity(sharingIntent);
    }

    /**
     * Groups come out in ascending category id because SparseArray keeps its keys sorted, while
     * rows within a group keep their input order. For example, rows with cat ids 5, 2, 5 yield
     * [[the row with id 2], [first 5, second 5]]. An empty input gives an empty result.
     */
    public static List<List<MCQMockBean>> groupByCategoryId(List<IdiomsDb> idiomsDbList) {
        List<List<MCQMockBean>> sectionedList = new ArrayList<>();
        SparseArray<List<MCQMockBean>> group = new SparseArray<>();
        for (IdiomsDb idiomsDb : idiomsDbList) {
            AppUtil.addToCategory(group, idiomsDb);
        }
        for (int i = 0; i < group.size(); i++) {
            sectionedList.add(group.valueAt(i));
        }
        return sectionedList;
    }

    /**
     * Uses the same bucketing as groupByCategoryId but keys by mock test id, so tests come out in
     * ascending mock test id order, each holding its questions in input order.
     */
    public static List<MockTestData> groupByMockTest(List<IdiomsDb> idiomsDbList) {
        List<MockTestData> sectionedList = new ArrayList<>();
        SparseArray<MockTestData> group = new SparseArray<>();
        for (IdiomsDb idiomsDb : idiomsDbList) {
            AppUtil.addToMockTest(group, idiomsDb);
        }
        for (int i = 0; i < group.size(); i++) {
            sectionedList.add(group.valueAt(i));
        }
        return sectionedList;
    }

    /**
     * Copies only id, category id and title; no question fields are set.
     */
    private static MCQMockBean toMockBean(IdiomsDb idiomsDb) {
        MCQMockBean mockBean = new MCQMockBean();
        mockBean.setId(idiomsDb.getId());
        mockBean.setCategoryId(idiomsDb.getCat_id());
        mockBean.setTitle(idiomsDb.getTitle());
        return mockBean;
    }

    private static MCQBaseMockTestBean toMockTestBean(IdiomsDb idiomsDb) {
        MCQBaseMockTestBean mockBean = new MCQBaseMockTestBean();
        // The numeric category id becomes a String by concatenation, because this bean stores it
        // as text.
        mockBean.setCategoryId("" + idiomsDb.getCat_id());
        mockBean.setId(idiomsDb.getId());
        mockBean.setSmall_description(idiomsDb.getDesc());
        mockBean.setOptionQuestion(idiomsDb.getQue());
        mockBean.setOptionA(idiomsDb.getOpt_a());
        mockBean.setOptionB(idiomsDb.getOpt_b());
        mockBean.setOptionC(idiomsDb.getOpt_c());
        mockBean.setOptionD(idiomsDb.getOpt_d());
        mockBean.setOptionAns(idiomsDb.getAns());
        return mockBean;
    }

    private static void addToMockTest(SparseArray<MockTestData> group,
                                      IdiomsDb idiomsDb) {
        MockTestData mockTestData;
        // A MockTestData is created only for the first row of each mock test id, with an empty
        // question list that later rows append to.
        if (group.get(idiomsDb.getMock_test_id()) == null) {
            mockTestData = new MockTestData();
            mockTestData.setTotalMarks(idiomsDb.getCat_id());
            mockTestData.setTestId(idiomsDb.getCat_id());
            mockTestData.setTimeLimit(idiomsDb.getMock_test_id());
            mockTestData.setQuestions(new ArrayList<MCQBaseMockTestBean>());
            group.put(idiomsDb.getMock_test_id(), mockTestData);
        }
        // After the put above, this lookup is non-null, so every row's question is appended to its
        // test.
        if (group.get(idiomsDb.getMock_test_id()) != null && group.get(idiomsDb.getMock_test_id()).getQuestions() != null) {
            group.get(idiomsDb.getMock_test_id()).getQuestions().add(toMockTestBean(idiomsDb));
        }
    }

    private static void addToCategory(SparseArray<List<MCQMockBean>> group,
                                      IdiomsDb idiomsDb) {
        List<MCQMockBean> categoryList;
        // The first row of a category creates and registers the list; later rows with the same id
        // reuse it.
        if (group.get(idiomsDb.getCat_id()) == null) {
            categoryList = new ArrayList<>();
            group.put(idiomsDb.getCat_id(), categoryList);
        }
        if (group.get(idiomsDb.getCat_id()) != null) {
            group.get(idiomsDb.getCat_id()).add(toMockBean(idiomsDb));
        }
    }

    public static void showBannerAd(Activity activity, RelativeLayout adLayout) {
        // If the ads SDK, the activity or the layout is missing, the banner is skipped silently.
        if (AppApplication.getInstance().getAdsSdk() != null && activity != null && adLayout != null) {
            AppApplication.getInstance().getAdsSdk().setAdoptiveBannerAdsOnView(adLayout, activity);
        }
    }

    private static NativeUnifiedAdsViewHolder createNativeAdHolder(RelativeLayout adLayout, @LayoutRes int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(adLayout.getContext());
        View view = inflater.inflate(layoutId, null, false);
        // adLayout is cleared before the new layout is added, so repeated calls replace the ad
        // views instead of stacking them; the holder is built on adLayout, which now contains that
        // layout.
        adLayout.removeAllViews();
        adLayout.addView(view);
        return new NativeUnifiedAdsFullViewHolder(adLayout);
    }

    public static void showNativeAd(final Activity adActivity, final RelativeLayout adLayout, final boolean isShowMediaView,
                                    final @LayoutRes int mediumLayoutId) {
        // The SDK is checked at call time, but the activity and layout are null-checked again when
        // the delayed task actually runs.
        if (AdsSDK.getInstance() != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one; binding the ad waits 100 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adLayout != null && adActivity != null) {
                        NativeAdsUIUtil.bindUnifiedNativeAd(adActivity, createNativeAdHolder(adLayout, mediumLayoutId),
                                isShowMediaView);
                    }
                }
            }, 100);
        }
    }

    public static void openLeaderboard(Activity activity) {
        // With no login SDK nothing happens. An unregistered user gets a login prompt, and a
        // registered user who is offline gets the no-internet toast.
        if (AppApplication.getInstance().getLoginSdk() != null) {
            if (AppApplication.getInstance().getLoginSdk().isRegComplete()) {
                if (ConfigUtil.isConnected(activity)) {
                    AppApplication.getInstance().initMcqSdk().openLeaderBoard(activity);
                } else {
                    AppUtil.showNoInternetToast(activity);
                }
            } else {
                AppUtil.showToast(activity, "Please login first");
            }
        }
    }

    public static String getImageBaseUrl(){
        // The base ends with a slash so an image file name can be appended directly.
        return "https://app-server.example/paid/users/images/";
    }
}
