package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Plain stand-in for the sign-in service (alias login_host), no real sign-in service: users of
 * data/users.json, kept in memory while the server runs. A user is
 * {"auto_id","userName","userEmail","photoUrl"} (com.login.model.LoginUser).
 * - POST login-user (email, name): signs a known e-mail in and registers a new one with a new id;
 *   a non-empty name becomes the user's name. Gives the stored user.
 * - GET get-user-by-id (user_id): the stored user, 404 when there is none.
 */
final class LoginGroup implements ReplacementServer.Group {

    @Override
    public void register(ReplacementServer server) throws IOException {
        Map<String, JsonObject> users = new HashMap<>();
        int[] lastId = {0};
        for (JsonElement row : server.readData("users.json").getAsJsonArray()) {
            JsonObject user = row.getAsJsonObject();
            users.put(user.get("userEmail").getAsString().toLowerCase(Locale.ROOT), user);
            lastId[0] = Math.max(lastId[0], user.get("auto_id").getAsInt());
        }
        server.route("login-user", request -> {
            String email = request.param("email").trim().toLowerCase(Locale.ROOT);
            if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new IllegalArgumentException("Not an e-mail: " + email);
            String name = request.params.getOrDefault("name", "").trim();
            synchronized (users) {
                JsonObject user = users.get(email);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("auto_id", String.valueOf(++lastId[0]));
                    user.addProperty("userEmail", email);
                    users.put(email, user);
                }
                if (!name.isEmpty()) user.addProperty("userName", name);
                return user.deepCopy();
            }
        });
        server.route("get-user-by-id", request -> {
            String id = request.param("user_id");
            synchronized (users) {
                for (JsonObject user : users.values()) {
                    if (user.get("auto_id").getAsString().equals(id)) return user.deepCopy();
                }
            }
            throw new NoSuchElementException("No user: " + id);
        });
    }
}
