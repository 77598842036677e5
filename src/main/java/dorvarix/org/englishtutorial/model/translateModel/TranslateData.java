package dorvarix.org.englishtutorial.model.translateModel;

import java.util.List;

/**
 * Reply of the translate call: code 200 on success and the translated texts.
 */
public class TranslateData {

    private int code;
    private List<String> text;

    public int getCode() {
        return code;
    }

    public List<String> getText() {
        return text;
    }
}
