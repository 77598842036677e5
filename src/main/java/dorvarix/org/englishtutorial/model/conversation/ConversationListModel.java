/*
 * Read-only record of one conversation list item, holding its id, category id, name and update
 * date, built on BaseAdModelClass.
 */
package dorvarix.org.englishtutorial.model.conversation;

import com.midanix.BaseAdModelClass;

public class ConversationListModel extends BaseAdModelClass {

    private int id;
    private int catId;
    private String name;
    private String updateDate = "";

    /**
     * The argument order is id, name, catId, which differs from the field order. The update date
     * always replaces the empty-string default.
     */
    public ConversationListModel(int id, String name, int catId, String update_date) {
        this.id = id;
        this.catId = catId;
        this.name = name;
        this.updateDate = update_date;

    }

    public int getId() {
        return id;
    }

    public int getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getUpdateDate() {
        return updateDate;
    }

}
