/*
 * Carries one content row between the network reply, the database and the screens as a mutable
 * bean with one getter and one setter per field. Until a setter or the JSON reader fills them,
 * ints stay 0 and strings null, so readers must allow for absent values. Question rows use
 * optionQuestion, the four options and optionAns; the other fields are shared by every kind of
 * row.
 */
package dorvarix.org.englishtutorial.model;

import com.midanix.BaseAdModelClass;

/**
 * One content row of the content API (daily feeds, lessons, articles, conversations, game
 * questions). The field names are the JSON keys; ContentManager stores and loads it.
 */
public class CommonModel extends BaseAdModelClass {

    /**
     * Row key: TodayWordDescription matches it against its "id" extra and flips is_favorite by it,
     * so duplicate ids in one list make the pager open on the last match.
     */
    private int id;
    /**
     * Category the row belongs to; for GameData it holds the level id.
     */
    private int categoryId;
    private String title;
    private String description;
    private String optionQuestion;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    /**
     * The right answer of a question row, kept as text; nothing here checks it against the four
     * options.
     */
    private String optionAns;
    private String optionType;
    /**
     * Kept as the server's text; nothing in this class parses or compares it.
     */
    private String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOptionQuestion() {
        return optionQuestion;
    }

    public void setOptionQuestion(String optionQuestion) {
        this.optionQuestion = optionQuestion;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getOptionAns() {
        return optionAns;
    }

    public void setOptionAns(String optionAns) {
        this.optionAns = optionAns;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
