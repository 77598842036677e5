/*
 * Holds one line of a conversation: an id, an integer user type, the Hindi and English text of the
 * line, and a name, all exposed only through getters.
 */
package dorvarix.org.englishtutorial.model.conversation;

public class Message {

    int id;
    /**
     * Kept as the raw int passed in; no range is checked.
     */
    int typeofuser;
    String hindi;
    String english;
    String name;

    public Message(int id, int typeofuser, String hindi, String english, String name) {
        this.id = id;
        this.typeofuser = typeofuser;
        this.hindi = hindi;
        this.english = english;
        this.name = name;
    }


    public int getId() {
        return id;
    }

    public int getTypeofuser() {
        return typeofuser;
    }

    public String getHindi() {
        return hindi;
    }

    public String getEnglish() {
        return english;
    }

    public String getName() {
        return name;
    }
}
