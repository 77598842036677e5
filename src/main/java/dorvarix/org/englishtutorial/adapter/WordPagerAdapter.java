/*
 * Builds one pager page per CommonModel item: it inflates a word card, fills it from the item's
 * HTML fields, and wires speak, copy and share buttons. Each button's click reads the item
 * captured when the page was built. Pages come from the customInstantiateItem hook of
 * NativePagerAdapter, which also receives the same list and an ad layout. Because getItemPosition
 * returns POSITION_NONE, a data change rebuilds every live page, and destroyItem removes each page
 * view when the pager drops it.
 */
package dorvarix.org.englishtutorial.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midanix.NativePagerAdapter;

import dorvarix.org.englishtutorial.AppApplication;
import dorvarix.org.englishtutorial.R;
import dorvarix.org.englishtutorial.Utility.AppUtil;
import dorvarix.org.englishtutorial.Utility.AppUtils;
import dorvarix.org.englishtutorial.model.CommonModel;

import java.util.ArrayList;

public class WordPagerAdapter extends NativePagerAdapter {

    private LayoutInflater inflater;
    private ArrayList<CommonModel> items;
    private WordPagerListener listener;
    private Activity activity;

    private View placeholderView = null;

    public interface WordPagerListener {
    }

    public WordPagerAdapter(Activity activity, ArrayList<CommonModel> items, WordPagerListener listener) {
        super(items, R.layout.native_pager_ad_app_install, activity);
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The page count follows the size of items at call time, so an empty list gives a pager
        // with no pages.
        return items.size();
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, final int position) {
        final CommonModel item = items.get(position);

        View view = inflater.inflate(R.layout.layout_word_pager_child, container, false);
        // A native ad is requested into the card's rl_native_ads container every time a page is
        // built, including rebuilds.
        AppUtil.showNativeAd(activity, (RelativeLayout) view.findViewById(R.id.rl_native_ads), true, R.layout.ads_native_unified_card);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_page_tittle = (TextView) view.findViewById(R.id.tv_page_tittle);
        TextView tv_word = (TextView) view.findViewById(R.id.tv_word);
        TextView tv_meaning = (TextView) view.findViewById(R.id.tv_meaning);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_descrition);
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        ImageView iv_word_speak = (ImageView) view.findViewById(R.id.word_speak);
        ImageView tv_copytext = (ImageView) view.findViewById(R.id.tv_copytext);

        // The raw updatedAt string is shown here; only its converted form is used for the
        // comparison with today's date below.
        tv_date.setText(item.getUpdatedAt());
        // The generic CommonModel fields are reused: optionQuestion holds the word, optionA the
        // meaning and optionB the description, each rendered as HTML.
        tv_word.setText(Html.fromHtml(item.getOptionQuestion()));
        tv_meaning.setText(Html.fromHtml(item.getOptionA()));
        tv_description.setText(Html.fromHtml(item.getOptionB()));


        // the page title is only kept for today's word
        String updatedDate = AppUtils.convertDateFormat(item.getUpdatedAt());
        if (!updatedDate.equals(AppUtils.getTodayDate())) {
            tv_page_tittle.setText("");
        }


        iv_word_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Spanned result of fromHtml into a plain String,
                // so markup tags are not spoken.
                AppApplication.getInstance().getTextToSpeechHelper().speak("" + Html.fromHtml(item.getOptionQuestion()), 1.0f);
            }
        });
        tv_copytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the word's plain text, with HTML tags stripped by fromHtml, and confirms
                // with a short toast.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                clipboard.setText("" + Html.fromHtml(item.getOptionQuestion()));
                Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the word, a space, "=" and the meaning, so "Apt" with meaning
                // "Suitable" gives "Apt =Suitable".
                AppUtil.shareText(Html.fromHtml(item.getOptionQuestion()) + " =" + Html.fromHtml(item.getOptionA()), activity);
            }
        });

        // The tag is a per-position lookup key, such as "pager_item3" for position 3, which
        // findViewWithTag on the pager can use.
        view.setTag("pager_item" + position);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is cast back to a View; isViewFromObject also treats the key as the page view
        // itself.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged.
        // Changed items therefore appear, at the cost of a rebuild and a fresh ad request per live
        // page.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
