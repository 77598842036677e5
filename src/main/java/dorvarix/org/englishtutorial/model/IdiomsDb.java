package dorvarix.org.englishtutorial.model;

/**
 * One row of get-data-by-table-name, the one bean for every table the server sends (idioms,
 * proverbs, phrasal verbs, slang, pronunciation words, idiom and conversation categories,
 * conversation lines, mock tests and their questions). The field names are the JSON keys and the
 * column names of those tables in ContentManager.
 */
public class IdiomsDb {

    private int id;
    private int category_id;
    private int cat_id;
    private int mock_test_id;
    private int typeofuser;
    private String title;
    private String desc;
    private String que;
    private String opt_a;
    private String opt_b;
    private String opt_c;
    private String opt_d;
    private String ans;
    private String idiom;
    private String define;
    private String explanation;
    private String etymology;
    private String synonyms;
    private String word;
    private String sb;
    private String name;
    private String update_date;
    private String hindi;
    private String english;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getMock_test_id() {
        return mock_test_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getQue() {
        return que;
    }

    public String getOpt_a() {
        return opt_a;
    }

    public String getOpt_b() {
        return opt_b;
    }

    public String getOpt_c() {
        return opt_c;
    }

    public String getOpt_d() {
        return opt_d;
    }

    public String getAns() {
        return ans;
    }

    public String getIdiom() {
        return idiom;
    }

    public String getDefine() {
        return define;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getEtymology() {
        return etymology;
    }

    public String getSynonyms() {
        return synonyms;
    }

    public String getWord() {
        return word;
    }

    public String getSb() {
        return sb;
    }
}
