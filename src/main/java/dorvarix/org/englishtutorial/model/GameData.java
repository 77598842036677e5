package dorvarix.org.englishtutorial.model;

/**
 * A game question of get-content-by-category-id: a content row whose categoryId is the level id.
 */
public class GameData extends CommonModel {
}
