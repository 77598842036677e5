package dorvarix.org.englishtutorial.model;

/**
 * A sub-category of get-sub-category-by-cat-id: one game level of a game.
 */
public class IdBean {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
