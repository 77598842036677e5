/*
 * Builds the category list once, on the first getInstance, and keeps it in a static instance. Each
 * entry's query is "cat_id=" followed by its id. Lookup by id scans the list in the order the
 * entries were added.
 */
package dorvarix.org.englishtutorial.Utility;

import android.app.Activity;

import com.landelio.bean.MCQCategoryProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The MCQ categories the app opens in the MCQ SDK: daily test 228, quizzes 1878, grammar task 6,
 * idioms quizzes 2 and phrasal verb quizzes 3.
 */
public class CategoryRepository {

    private static CategoryRepository instance;
    private final List<MCQCategoryProperty> categories = new ArrayList<>();

    private CategoryRepository() {
        // Icons are taken by index from PhonemeData.menuIconIds, so these indexes must stay within
        // that array.
        add(228, "Daily Test", PhonemeData.menuIconIds[14]);
        add(1878, "Quizzes", PhonemeData.menuIconIds[14]);
        add(6, "Grammar Task", PhonemeData.menuIconIds[4]);
        add(2, "Idioms Quizzes", PhonemeData.menuIconIds[16]);
        add(3, "Phrases Verb Quizzes", PhonemeData.menuIconIds[2]);
    }

    public static CategoryRepository getInstance(Activity activity) {
        if (instance == null) {
            instance = new CategoryRepository();
        }
        return instance;
    }

    private void add(int catId, String title, int imageResId) {
        // Each setter returns the property, so the calls chain; the query built for 228, for
        // example, is "cat_id=228".
        categories.add(new MCQCategoryProperty().setCatId(catId).setTitle(title)
                .setQuery("cat_id=" + catId).setImageResId(imageResId));
    }

    public List<MCQCategoryProperty> getCategories() {
        // The live list is returned, so a change made by one caller is seen by every later caller.
        return categories;
    }

    /**
     * The category with this id, or null.
     */
    public MCQCategoryProperty getCategory(int catId) {
        // With duplicate ids the first one added wins; an unknown id gives null.
        for (MCQCategoryProperty category : categories) {
            if (category.getCatId() == catId) {
                return category;
            }
        }
        return null;
    }
}
