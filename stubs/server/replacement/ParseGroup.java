package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.languagetool.JLanguageTool;
import org.languagetool.Languages;
import org.languagetool.rules.RuleMatch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The grammar service (the app's parse address). POST parse with the JSON body
 * {"language":"en","content":text,"settings":{...}} checks each sentence of content with
 * LanguageTool (English) and gives {"sentence_list":[{"text", "corrected_text"}]}, where a
 * sentence that had errors gets corrected_text, each error replaced by its first suggestion.
 * Another language is a bad request (400). LanguageTool is loaded on the first request.
 */
final class ParseGroup implements ReplacementServer.Group {

    private JLanguageTool languageTool;

    @Override
    public void register(ReplacementServer server) {
        server.route("parse", request -> {
            JsonObject body;
            try (InputStreamReader reader = new InputStreamReader(request.exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (!"en".equals(body.get("language").getAsString())) {
                throw new IllegalArgumentException("Language not supported: " + body.get("language"));
            }
            JsonArray sentences = new JsonArray();
            synchronized (this) {
                if (languageTool == null) languageTool = new JLanguageTool(Languages.getLanguageForShortCode("en-US"));
                for (String sentence : languageTool.sentenceTokenize(body.get("content").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.addProperty("text", sentence);
                    String corrected = correct(sentence);
                    if (!corrected.equals(sentence)) item.addProperty("corrected_text", corrected);
                    sentences.add(item);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("sentence_list", sentences);
            return reply;
        });
    }

    private String correct(String sentence) throws IOException {
        List<RuleMatch> matches = languageTool.check(sentence);
        StringBuilder text = new StringBuilder(sentence);
        // From the last error back, so that the earlier positions stay right.
        for (int i = matches.size() - 1; i >= 0; i--) {
            RuleMatch match = matches.get(i);
            if (!match.getSuggestedReplacements().isEmpty()) {
                text.replace(match.getFromPos(), match.getToPos(), match.getSuggestedReplacements().get(0));
            }
        }
        return text.toString();
    }
}
