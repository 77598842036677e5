package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The translate service (alias host_word_translate). GET translate (text, lang "en-hi" or "hi-en";
 * key, format and options are taken and not needed) translates word by word with the word list
 * of data/translate.json, read both ways; a word not in the list stays as it is. Gives
 * {"code":200,"lang":lang,"text":[translation]}; another language pair is a bad request (400).
 */
final class TranslateGroup implements ReplacementServer.Group {

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}']+");

    @Override
    public void register(ReplacementServer server) throws IOException {
        Map<String, Map<String, String>> lists = new HashMap<>();
        Map<String, String> english = new HashMap<>();
        Map<String, String> hindi = new HashMap<>();
        for (Map.Entry<String, JsonElement> pair : server.readData("translate.json").getAsJsonObject()
                .getAsJsonObject("en-hi").entrySet()) {
            english.put(pair.getKey(), pair.getValue().getAsString());
            hindi.putIfAbsent(pair.getValue().getAsString(), pair.getKey());
        }
        lists.put("en-hi", english);
        lists.put("hi-en", hindi);
        server.route("translate", request -> {
            String lang = request.param("lang");
            Map<String, String> words = lists.get(lang);
            if (words == null) throw new IllegalArgumentException("Translation direction not supported: " + lang);
            Matcher word = WORD.matcher(request.param("text"));
            StringBuffer text = new StringBuffer();
            while (word.find()) {
                String found = words.get(word.group().toLowerCase(Locale.ROOT));
                word.appendReplacement(text, Matcher.quoteReplacement(found != null ? found : word.group()));
            }
            word.appendTail(text);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 200);
            reply.addProperty("lang", lang);
            reply.add("text", ReplacementServer.GSON.toJsonTree(new String[]{text.toString()}));
            return reply;
        });
    }
}
