package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * The config server. GET get-app-config gives
 * {"status":"success","enable_statistics":bool,"host_alias":{alias: base url}}; the aliases of
 * data/config.json are paths resolved against the URL the request came in on, so every host the
 * app gets points back at this server.
 */
final class ConfigGroup implements ReplacementServer.Group {

    @Override
    public void register(ReplacementServer server) throws IOException {
        JsonObject config = server.readData("config.json").getAsJsonObject();
        server.route("get-app-config", request -> {
            JsonObject aliases = new JsonObject();
            for (Map.Entry<String, JsonElement> alias : config.getAsJsonObject("host_alias").entrySet()) {
                aliases.addProperty(alias.getKey(), request.baseUrl + alias.getValue().getAsString());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "success");
            reply.add("enable_statistics", config.get("enable_statistics"));
            reply.add("host_alias", aliases);
            return reply;
        });
    }
}
