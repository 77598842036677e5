package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * The dictionary service (the app's dictionary address). GET dictionary/v1/get-data-by-word
 * (word) gives the entry of data/dictionary.json for that word, any case:
 * {"word","pronunciation":{part of speech or "all": spelling},"results":[{"definition",
 * "partOfSpeech","examples","synonyms","typeOf","hasTypes","derivation"}]}; an unknown word is 404.
 */
final class DictionaryGroup implements ReplacementServer.Group {

    @Override
    public void register(ReplacementServer server) throws IOException {
        Map<String, JsonObject> entries = new HashMap<>();
        for (JsonElement entry : server.readData("dictionary.json").getAsJsonArray()) {
            entries.put(entry.getAsJsonObject().get("word").getAsString(), entry.getAsJsonObject());
        }
        server.route("dictionary/v1/get-data-by-word", request -> {
            String word = request.param("word").trim().toLowerCase(Locale.ROOT);
            JsonObject entry = entries.get(word);
            if (entry == null) throw new NoSuchElementException("word not found: " + word);
            return entry;
        });
    }
}
