package dorvarix.org.englishtutorial.model;

/**
 * One level of a game; is_open is 1 when the level can be played.
 */
public class GameLevel {

    private final int id;
    private final String title;
    private final int is_open;

    public GameLevel(int id, String title, int is_open) {
        this.id = id;
        this.title = title;
        this.is_open = is_open;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIs_open() {
        return is_open;
    }
}
