package dorvarix.org.englishtutorial.Utility;

import com.midanix.BaseAdModelClass;

/**
 * A list row: a category, a lesson line, a word or an article. position is the row's category id
 * for the lesson and word tables, and the content id for content rows (GrammarActivity pages and
 * opens by it).
 */
public class AdItemModel extends BaseAdModelClass {

    private final int id;
    private final String title;
    private final String subtitle;
    private final int position;

    public AdItemModel(int id, String title, String subtitle, int position) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }
}
