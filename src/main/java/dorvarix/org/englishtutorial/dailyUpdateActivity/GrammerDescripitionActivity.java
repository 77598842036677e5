package dorvarix.org.englishtutorial.dailyUpdateActivity;

import androidx.viewpager.widget.PagerAdapter;

import dorvarix.org.englishtutorial.Utility.PreferenceHelper;
import dorvarix.org.englishtutorial.adapter.CommonDescriptionPagerAdapter;

/**
 * The daily grammar lessons (839) in a pager, each page the lesson's description, opened at the
 * lesson of extra "id".
 */
public class GrammerDescripitionActivity extends TodayWordDescription {

    @Override
    protected PagerAdapter createAdapter() {
        return new CommonDescriptionPagerAdapter(this, items, PreferenceHelper.getWebFontSize(this), null);
    }
}
