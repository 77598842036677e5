package replacement;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

/**
 * The MCQ server (alias mcq_host) of the com.landelio SDK, on data/mcq.json: tests
 * {id, categoryId, title, testTime (minutes, 0 untimed)}, questions {id, testId, optionQuestion,
 * optionA..optionD, optionAns ("A".."D"), description} and leaderboard {name, score}.
 * - GET get-mcq-test-list (cat_id): the tests of a category.
 * - GET get-mcq-questions: the questions of test_id; else count questions picked at random
 *   (random=1) or the first count questions of cat_id. 404 when there are none.
 * - GET get-mcq-questions-by-date (date yyyyMMdd, cat_id): the test of that day, the category's
 *   tests taken in turn by date.
 * - GET get-mcq-leaderboard: the scores, best first.
 */
final class McqGroup implements ReplacementServer.Group {

    @Override
    public void register(ReplacementServer server) throws IOException {
        JsonObject data = server.readData("mcq.json").getAsJsonObject();
        List<JsonObject> tests = ReplacementServer.rows(data.get("tests"));
        List<JsonObject> questions = ReplacementServer.rows(data.get("questions"));
        List<JsonObject> scores = ReplacementServer.rows(data.get("leaderboard"));
        scores.sort(Comparator.comparingInt((JsonObject row) -> row.get("score").getAsInt()).reversed());

        server.route("get-mcq-test-list", request -> testsOf(tests, request.intParam("cat_id")));
        server.route("get-mcq-questions", request -> {
            List<JsonObject> reply;
            if (request.params.containsKey("test_id")) {
                reply = questionsOf(questions, request.intParam("test_id"));
            } else {
                int count = request.intParam("count");
                if ("1".equals(request.params.get("random"))) {
                    reply = new ArrayList<>(questions);
                    Collections.shuffle(reply);
                } else {
                    List<Integer> ids = testsOf(tests, request.intParam("cat_id")).stream().map(McqGroup::id).collect(Collectors.toList());
                    reply = questions.stream().filter(q -> ids.contains(q.get("testId").getAsInt())).collect(Collectors.toList());
                }
                reply = reply.subList(0, Math.min(count, reply.size()));
            }
            if (reply.isEmpty()) throw new NoSuchElementException("No questions");
            return reply;
        });
        server.route("get-mcq-questions-by-date", request -> {
            int date = request.intParam("date");
            List<JsonObject> ofCategory = testsOf(tests, request.intParam("cat_id"));
            if (ofCategory.isEmpty()) throw new NoSuchElementException("No tests in category");
            return questionsOf(questions, id(ofCategory.get(date % ofCategory.size())));
        });
        server.route("get-mcq-leaderboard", request -> scores);
    }

    private static List<JsonObject> testsOf(List<JsonObject> tests, int catId) {
        return tests.stream().filter(t -> t.get("categoryId").getAsInt() == catId).collect(Collectors.toList());
    }

    private static List<JsonObject> questionsOf(List<JsonObject> questions, int testId) {
        List<JsonObject> reply = questions.stream().filter(q -> q.get("testId").getAsInt() == testId).collect(Collectors.toList());
        if (reply.isEmpty()) throw new NoSuchElementException("No such test: " + testId);
        return reply;
    }

    private static int id(JsonObject row) {
        return row.get("id").getAsInt();
    }
}
