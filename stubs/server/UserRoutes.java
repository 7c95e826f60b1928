/*
 * Stand-in server (see StandInServer): the app's config answer and sign-in by name.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserRoutes implements StandInServer.Routes {
    private JsonObject config;
    private JsonArray users;

    @Override
    public void register(StandInServer server) {
        server.get("/api/app/config", request -> config);
        server.post("/api/user/login", request -> {
            String name = request.param("name");
            if (name == null || name.trim().isEmpty()) {
                throw new StandInServer.ApiError(400, "请输入昵称");
            }
            JsonObject user = find(name.trim());
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", users.size() + 1);
                user.addProperty("nickname", name.trim());
                user.addProperty("avatar", "/static/avatar_" + (users.size() + 1) + ".png");
                users.add(user);
            }
            JsonObject answer = user.deepCopy();
            answer.addProperty("key", server.signIn(user.get("id").getAsInt()));
            return answer;
        });
    }

    @Override
    public void reset(JsonObject seed) {
        config = seed.getAsJsonObject("config");
        users = seed.getAsJsonArray("users").deepCopy();
    }

    private JsonObject find(String name) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("nickname").getAsString().equals(name)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }
}
