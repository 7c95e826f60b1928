/*
 * Stand-in server (see StandInServer): the reading circle. Topics; posts by topic, newest (type 1) or most liked
 * (type 2) first, in pages; likes, deletes (own only) and reports of posts; a post's comments, newest first, each with
 * its first 3 replies; publishing, replying, liking and deleting (own only) comments and replies; a comment's replies
 * by page or after / before one of them. Likes are per signed-in user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class CircleRoutes implements StandInServer.Routes {
    private final Map<Integer, JsonObject> users = new HashMap<>();
    private final Map<Integer, JsonObject> books = new HashMap<>();
    private final List<JsonObject> topics = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> replies = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private int nextId;

    @Override
    public void register(StandInServer server) {
        server.get("/api/circle/topics", request -> {
            List<JsonObject> sorted = new ArrayList<>(topics);
            Comparator<JsonObject> byWeight = Comparator.comparingInt(topic -> num(topic, "weight"));
            sorted.sort("desc".equals(request.param("order")) ? byWeight.reversed() : byWeight);
            JsonArray list = new JsonArray();
            for (JsonObject topic : sorted) {
                JsonObject item = new JsonObject();
                item.add("id", topic.get("id"));
                item.add("name", topic.get("name"));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });
        server.get("/api/circle/contents", request -> {
            int topicId = request.intParam("topic_id", 0);
            Integer user = request.userId();
            List<JsonObject> found = select(posts, post -> num(post, "topicId") == topicId);
            found.sort(Comparator.comparingLong((JsonObject post) -> request.intParam("type", 1) == 2
                    ? num(post, "likeCount") : post.get("time").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject post : found) {
                list.add(postView(post, user));
            }
            return page(list, request.intParam("page", 1), request.intParam("size", 30), "isLastPage");
        });
        server.post("/api/circle/content/like", request -> like(find(posts, request), request));
        server.post("/api/circle/content/delete", request -> {
            JsonObject post = own(find(posts, request), request);
            posts.remove(post);
            return null;
        });
        server.post("/api/circle/content/report", request -> {
            JsonObject report = new JsonObject();
            report.addProperty("contentId", num(find(posts, request), "id"));
            report.addProperty("memberId", request.requireUser());
            report.addProperty("reasonId", request.intParam("reason_id", 0));
            reports.add(report);
            return null;
        });
        server.get("/api/circle/comments", request -> {
            int contentId = request.intParam("content_id", 0);
            Integer user = request.userId();
            List<JsonObject> found = select(comments, comment -> num(comment, "contentId") == contentId);
            found.sort(Comparator.comparingLong((JsonObject comment) -> comment.get("time").getAsLong()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject comment : found) {
                JsonObject view = itemView(comment, user);
                List<JsonObject> its = repliesOf(num(comment, "id"));
                view.addProperty("replyCount", its.size());
                JsonArray preview = new JsonArray();
                for (JsonObject reply : its.subList(0, Math.min(3, its.size()))) {
                    preview.add(itemView(reply, user));
                }
                view.add("replies", preview);
                list.add(view);
            }
            return page(list, request.intParam("page", 1), request.intParam("size", 30), "isEnd");
        });
        server.post("/api/circle/comment/publish", request -> {
            JsonObject comment = written(request);
            comment.addProperty("contentId", num(find(posts, request.intParam("content_id", 0)), "id"));
            comment.addProperty("type", request.intParam("type", 1));
            comments.add(comment);
            return itemView(comment, request.userId());
        });
        server.post("/api/circle/comment/reply", request -> {
            JsonObject comment = find(comments, request.intParam("comment_id", 0));
            JsonObject reply = written(request);
            reply.addProperty("commentId", num(comment, "id"));
            int to = request.intParam("reply_id", 0);
            if (to != 0) {
                reply.addProperty("toMemberId", num(find(replies, to), "memberId"));
            }
            replies.add(reply);
            return itemView(reply, request.userId());
        });
        server.post("/api/circle/comment/like", request -> like(find(comments, request), request));
        server.post("/api/circle/reply/like", request -> like(find(replies, request), request));
        server.post("/api/circle/comment/delete", request -> {
            JsonObject comment = own(find(comments, request), request);
            comments.remove(comment);
            replies.removeAll(repliesOf(num(comment, "id")));
            return null;
        });
        server.post("/api/circle/reply/delete", request -> {
            replies.remove(own(find(replies, request), request));
            return null;
        });
        server.get("/api/circle/comment/replies", request -> {
            List<JsonObject> its = repliesOf(num(find(comments, request.intParam("comment_id", 0)), "id"));
            int size = request.intParam("size", 10);
            int page = request.intParam("page", 1);
            String direction = request.param("direction");
            if (direction != null) {
                int at = its.indexOf(find(replies, request.intParam("reply_id", 0)));
                its = "prev".equals(direction) ? its.subList(Math.max(0, at - size), at) : its.subList(at + 1, its.size());
                page = 1;
            }
            JsonArray list = new JsonArray();
            for (JsonObject reply : its) {
                list.add(itemView(reply, request.userId()));
            }
            return page(list, page, size, "isEnd");
        });
    }

    @Override
    public void reset(JsonObject seed) {
        users.clear();
        books.clear();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(num(user.getAsJsonObject(), "id"), user.getAsJsonObject());
        }
        for (JsonElement book : seed.getAsJsonArray("books")) {
            books.put(num(book.getAsJsonObject(), "id"), book.getAsJsonObject());
        }
        JsonObject circle = seed.getAsJsonObject("circle");
        nextId = 10000;
        load(topics, circle, "topics");
        load(posts, circle, "posts");
        load(comments, circle, "comments");
        load(replies, circle, "replies");
        reports.clear();
    }

    private static void load(List<JsonObject> into, JsonObject circle, String name) {
        into.clear();
        for (JsonElement item : circle.getAsJsonArray(name)) {
            into.add(item.getAsJsonObject().deepCopy());
        }
    }

    private static int num(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null ? 0 : value.getAsInt();
    }

    private static List<JsonObject> select(List<JsonObject> items, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (test.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    private List<JsonObject> repliesOf(int commentId) {
        return select(replies, reply -> num(reply, "commentId") == commentId);
    }

    private static JsonObject find(List<JsonObject> items, StandInServer.Request request) {
        return find(items, request.intParam("id", 0));
    }

    private static JsonObject find(List<JsonObject> items, int id) {
        for (JsonObject item : items) {
            if (num(item, "id") == id) {
                return item;
            }
        }
        throw new StandInServer.ApiError(404, "内容不存在");
    }

    /** The item, when the signed-in user wrote it. */
    private static JsonObject own(JsonObject item, StandInServer.Request request) {
        if (num(item, "memberId") != request.requireUser()) {
            throw new StandInServer.ApiError(403, "只能删除自己的内容");
        }
        return item;
    }

    /** A new comment or reply of the signed-in user, from the form's "content". */
    private JsonObject written(StandInServer.Request request) {
        int user = request.requireUser();
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StandInServer.ApiError(400, "请输入内容");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", ++nextId);
        item.addProperty("memberId", user);
        item.addProperty("content", content.trim());
        item.addProperty("time", System.currentTimeMillis() / 1000);
        return item;
    }

    /** Likes (like 1) or takes the like back (2) for the signed-in user; the count never goes below 0. */
    private static Object like(JsonObject item, StandInServer.Request request) {
        JsonPrimitive user = new JsonPrimitive(request.requireUser());
        if (!item.has("likers")) {
            item.add("likers", new JsonArray());
        }
        JsonArray likers = item.getAsJsonArray("likers");
        boolean liked = likers.contains(user);
        if (request.intParam("like", 1) == 1 && !liked) {
            likers.add(user);
            item.addProperty("likeCount", num(item, "likeCount") + 1);
        } else if (request.intParam("like", 1) == 2 && liked) {
            likers.remove(user);
            item.addProperty("likeCount", Math.max(0, num(item, "likeCount") - 1));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("likeStatus", likers.contains(user) ? 1 : 2);
        answer.addProperty("likeCount", num(item, "likeCount"));
        return answer;
    }

    private static int likeOf(JsonObject item, Integer user) {
        return user != null && item.has("likers") && item.getAsJsonArray("likers").contains(new JsonPrimitive(user)) ? 1 : 2;
    }

    private JsonObject member(int id) {
        JsonObject user = users.get(id);
        JsonObject member = new JsonObject();
        member.addProperty("id", id);
        member.addProperty("nickname", user == null ? "书友" + id : user.get("nickname").getAsString());
        member.addProperty("avatar", "/static/avatar_" + id + ".png");
        return member;
    }

    private JsonObject postView(JsonObject post, Integer user) {
        JsonObject view = new JsonObject();
        view.add("id", post.get("id"));
        view.add("content", post.get("content"));
        view.add("time", post.get("time"));
        view.add("member", member(num(post, "memberId")));
        view.addProperty("likeStatus", likeOf(post, user));
        view.addProperty("likeCount", num(post, "likeCount"));
        int id = num(post, "id");
        view.addProperty("commentCount", select(comments, comment -> num(comment, "contentId") == id).size());
        JsonArray cartoons = new JsonArray();
        if (post.has("cartoons")) {
            for (JsonElement bookId : post.getAsJsonArray("cartoons")) {
                JsonObject book = books.get(bookId.getAsInt());
                JsonObject cartoon = new JsonObject();
                cartoon.add("id", book.get("id"));
                cartoon.add("cover", book.get("cover"));
                cartoon.add("name", book.get("name"));
                cartoon.add("status", book.get("status"));
                cartoon.add("updateCount", book.get("chapterCount"));
                cartoon.add("actor", book.get("author"));
                cartoon.add("score", book.get("score"));
                cartoons.add(cartoon);
            }
            view.add("cartoon", cartoons.get(0));
        }
        view.add("cartoons", cartoons);
        return view;
    }

    /** A comment or reply as the app reads it: its writer's name and picture, and the signed-in user's like. */
    private JsonObject itemView(JsonObject item, Integer user) {
        JsonObject view = new JsonObject();
        view.add("id", item.get("id"));
        JsonObject writer = member(num(item, "memberId"));
        view.add("memberId", writer.get("id"));
        view.add("nickname", writer.get("nickname"));
        view.add("avatar", writer.get("avatar"));
        if (item.has("toMemberId")) {
            view.add("toNickname", member(num(item, "toMemberId")).get("nickname"));
        }
        view.add("content", item.get("content"));
        view.add("time", item.get("time"));
        view.addProperty("like", likeOf(item, user));
        view.addProperty("likeCount", num(item, "likeCount"));
        return view;
    }

    /** Page [page] of [all]; [endKey] names the flag of the last page. */
    private static JsonObject page(JsonArray all, int page, int size, String endKey) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", all.size());
        answer.addProperty(endKey, from + size >= all.size());
        return answer;
    }
}
