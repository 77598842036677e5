package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

/**
 * The content API (aliases translater_host and translater_host_v9), on data/content.json,
 * data/sub_categories.json and data/tables.json.
 *
 * JSON field names (the app's Gson models match them):
 * - Content row (CommonModel, and GameData for game questions), camelCase:
 *   id, categoryId, subCatId, title, description, optionQuestion, optionA, optionB, optionC,
 *   optionD, optionAns, optionType, updatedAt ("yyyy-MM-dd"). Absent fields are left out.
 *   Daily vocab 8 and vocab builder 1935: optionQuestion word, optionA meaning, optionB example
 *   (1935: optionC the tab label, "Synonyms"/"Antonyms"); quotes 9: optionQuestion quote, optionA
 *   author; lessons and articles (839, 4, 1880, 1884, 1912, 1942): title, description (HTML);
 *   online conversations 818: title the conversation's name, description the dialogue, one turn a
 *   line as "Speaker: text". Game questions have categoryId = level id: word game and jumbled
 *   words optionA the comma-separated tiles (joined they give optionAns; jumbled: description is
 *   the hint), optionType the note shown on a wrong answer; sound game optionQuestion the spoken
 *   word, optionA-D, optionAns "A".."D"; monkey and night game optionA/optionB, optionAns "A"/"B";
 *   cloud game optionA "1right,0wrong,...".
 * - Sub-category (IdBean, the game levels): id, parentId, title.
 * - Table row (IdiomsDb), snake_case, one bean for every table: id, category_id, cat_id,
 *   mock_test_id, title, desc, que, opt_a, opt_b, opt_c, opt_d, ans, idiom, define, explanation,
 *   etymology, synonyms, word, sb, name, update_date, typeofuser, hindi, english.
 *   category / conversation_categories: id, name, cat_id (1 = idiom category; a parent
 *   conversation category, 0 at the top), update_date. conversation_data: cat_id (its
 *   conversation category), typeofuser (1/2), name, hindi (the sentence, spoken), english (its
 *   sense). idiom: category_id (a category row), idiom, define, explanation, etymology, synonyms;
 *   proverb/verb/slang the same without category_id. prounction: category_id (phoneme 1..44),
 *   word, sb (its sounds). mock_test_list: id, cat_id (2 idioms, 3 phrasal verbs), title.
 *   article_list: questions of a mock test: cat_id, mock_test_id, que, opt_a..opt_d, ans, desc.
 */
final class ContentGroup implements ReplacementServer.Group {

    static final int PAGE_SIZE = 10;

    @Override
    public void register(ReplacementServer server) throws IOException {
        // Newest first, as the feeds page back in time.
        List<JsonObject> content = ReplacementServer.rows(server.readData("content.json"));
        content.sort(Comparator.comparingInt(ContentGroup::id).reversed());
        List<JsonObject> subCategories = ReplacementServer.rows(server.readData("sub_categories.json"));
        JsonObject tables = server.readData("tables.json").getAsJsonObject();

        // Newer than the newest id the app holds.
        server.route("get-latest-content-by-cat-id-v2", request -> {
            int max = request.intParam("max_content_id");
            return page(content, request.intParam("id"), id -> id > max);
        });
        // Older than the oldest id the app holds (0: it holds none).
        server.route("get-next-content-by-cat-id", request -> {
            int oldest = request.intParam("max_content_id");
            return page(content, request.intParam("id"), id -> oldest <= 0 || id < oldest);
        });
        // Every older id with its sub-category, for the app to download later by id.
        server.route("get-content-id-and-subcat-ids-by-cat-id", request -> {
            int category = request.intParam("id");
            int oldest = request.intParam("max_content_id");
            JsonArray ids = new JsonArray();
            for (JsonObject row : content) {
                if (category(row) == category && (oldest <= 0 || id(row) < oldest)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", id(row));
                    item.addProperty("categoryId", category);
                    item.addProperty("subCatId", row.has("subCatId") ? row.get("subCatId").getAsInt() : 0);
                    ids.add(item);
                }
            }
            return ids;
        });
        // id_array as Arrays.toString writes it: "[12, 13]".
        server.route("get-content-by-product-ids-array", request -> {
            Set<Integer> ids = new HashSet<>();
            for (String id : request.param("id_array").replaceAll("[\\[\\]]", "").split(",")) {
                if (!id.trim().isEmpty() && !id.trim().equals("null")) ids.add(Integer.parseInt(id.trim()));
            }
            return content.stream().filter(row -> ids.contains(id(row))).collect(Collectors.toList());
        });
        // The levels of a game newer than the newest the app holds.
        server.route("get-sub-category-by-cat-id", request -> {
            int parent = request.intParam("id");
            int max = request.intParam("max_content_id");
            List<JsonObject> data = subCategories.stream()
                    .filter(row -> row.get("parentId").getAsInt() == parent && id(row) > max)
                    .sorted(Comparator.comparingInt(ContentGroup::id))
                    .collect(Collectors.toList());
            HashMap<String, Object> reply = new HashMap<>();
            reply.put("status", "success");
            reply.put("message", data.size() + " sub categories");
            reply.put("data", data);
            return reply;
        });
        // All questions of one game level, in order.
        server.route("get-content-by-category-id", request -> {
            int category = request.intParam("id");
            return content.stream().filter(row -> category(row) == category)
                    .sorted(Comparator.comparingInt(ContentGroup::id))
                    .collect(Collectors.toList());
        });
        server.route("get-data-by-table-name", request -> {
            String name = request.param("name");
            if (!tables.has(name)) throw new NoSuchElementException("No table: " + name);
            return tables.get(name);
        });
    }

    private static List<JsonObject> page(List<JsonObject> content, int category, IntPredicate idFilter) {
        return content.stream().filter(row -> category(row) == category && idFilter.test(id(row)))
                .limit(PAGE_SIZE).collect(Collectors.toList());
    }

    private static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }

    private static int category(JsonObject row) {
        return row.get("categoryId").getAsInt();
    }
}
