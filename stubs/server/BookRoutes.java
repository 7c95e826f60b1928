/*
 * Stand-in server (see StandInServer): a book's detail with its chapters, the chapters' pictures (what downloads
 * fetch), an author's books, recommendations in batches, and the books' comments (hot list, like, delete, report,
 * publish a review), seeded from "books", "users" and "bookComments".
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

final class BookRoutes implements StandInServer.Routes {
    private static final int RECOMMEND_BATCH = 6;
    private static final int PAGES_PER_CHAPTER = 3;

    private JsonArray books;
    private JsonArray users;
    private List<JsonObject> comments;
    private final List<JsonObject> reports = new ArrayList<>();
    /** Per book, where its next batch of recommendations starts. */
    private final Map<Long, Integer> recommendCursor = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        server.get("/api/book/detail", request -> detail(book(request.longParam("book_id", 0)), request.userId()));
        server.get("/api/book/chapters", request -> chapters(book(request.longParam("book_id", 0))));
        server.get("/api/book/chapter/content", request -> {
            JsonObject book = book(request.longParam("book_id", 0));
            for (JsonElement chapter : chapters(book)) {
                if (chapter.getAsJsonObject().get("id").getAsString().equals(request.param("chapter_id"))) {
                    JsonArray images = new JsonArray();
                    for (int page = 1; page <= PAGES_PER_CHAPTER; page++) {
                        images.add("/static/page_" + chapter.getAsJsonObject().get("id").getAsString() + "_" + page + ".png");
                    }
                    JsonObject content = new JsonObject();
                    content.add("images", images);
                    return content;
                }
            }
            throw new StandInServer.ApiError(404, "章节不存在");
        });
        server.get("/api/book/author_books", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement book : books) {
                if (book.getAsJsonObject().get("author").getAsString().equals(request.param("author"))) {
                    list.add(book);
                }
            }
            return list;
        });
        server.get("/api/book/recommend", request -> {
            long bookId = request.longParam("book_id", 0);
            List<JsonObject> others = new ArrayList<>();
            for (JsonElement book : books) {
                if (book.getAsJsonObject().get("id").getAsLong() != bookId) {
                    others.add(book.getAsJsonObject());
                }
            }
            int start = recommendCursor.getOrDefault(bookId, 0);
            recommendCursor.put(bookId, start + RECOMMEND_BATCH);
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(RECOMMEND_BATCH, others.size()); i++) {
                list.add(others.get((start + i) % others.size()));
            }
            JsonObject page = new JsonObject();
            page.add("list", list);
            return page;
        });
        server.get("/api/comment/list", request -> {
            long bookId = request.longParam("book_id", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject comment : comments) {
                if (comment.get("bookId").getAsLong() == bookId) {
                    list.add(comment);
                }
            }
            Comparator<JsonObject> newest = Comparator.comparingLong(c -> -c.get("addtime").getAsLong());
            list.sort("hot".equals(request.param("sort"))
                    ? Comparator.<JsonObject>comparingInt(c -> -c.getAsJsonArray("likers").size()).thenComparing(newest)
                    : newest);
            int size = request.intParam("size", 20);
            int from = Math.min((request.intParam("page", 1) - 1) * size, list.size());
            int to = Math.min(from + size, list.size());
            JsonArray items = new JsonArray();
            for (JsonObject comment : list.subList(from, to)) {
                items.add(view(comment, request.userId()));
            }
            JsonObject page = new JsonObject();
            page.add("list", items);
            page.addProperty("total", list.size());
            page.addProperty("isEnd", to >= list.size());
            return page;
        });
        server.post("/api/comment/like", request -> {
            int userId = request.requireUser();
            JsonArray likers = comment(request.longParam("comment_id", 0)).getAsJsonArray("likers");
            likers.remove(new JsonPrimitive(userId));
            if (request.intParam("type", 1) == 1) {
                likers.add(userId);
            }
            return success();
        });
        server.post("/api/comment/delete", request -> {
            int userId = request.requireUser();
            JsonObject comment = comment(request.longParam("comment_id", 0));
            if (comment.get("userId").getAsInt() != userId) {
                throw new StandInServer.ApiError(403, "只能删除自己的评论");
            }
            comments.remove(comment);
            return success();
        });
        server.post("/api/comment/report", request -> {
            JsonObject report = new JsonObject();
            report.addProperty("userId", request.requireUser());
            report.addProperty("commentId", comment(request.longParam("comment_id", 0)).get("id").getAsLong());
            report.addProperty("type", request.intParam("type", 0));
            report.addProperty("content", request.param("content"));
            reports.add(report);
            return success();
        });
        server.post("/api/comment/publish", request -> {
            int userId = request.requireUser();
            long bookId = book(request.longParam("book_id", 0)).get("id").getAsLong();
            long id = 0;
            for (JsonObject comment : comments) {
                id = Math.max(id, comment.get("id").getAsLong());
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", id + 1);
            comment.addProperty("bookId", bookId);
            comment.addProperty("userId", userId);
            comment.addProperty("content", request.param("content"));
            comment.addProperty("rank", Float.parseFloat(request.param("rank")));
            comment.add("likers", new JsonArray());
            comment.addProperty("addtime", System.currentTimeMillis() / 1000);
            comments.add(comment);
            return view(comment, userId);
        });
    }

    @Override
    public void reset(JsonObject seed) {
        books = seed.getAsJsonArray("books");
        users = seed.getAsJsonArray("users");
        comments = new ArrayList<>();
        for (JsonElement comment : seed.getAsJsonArray("bookComments")) {
            comments.add(comment.getAsJsonObject().deepCopy());
        }
        reports.clear();
        recommendCursor.clear();
    }

    private JsonObject book(long id) {
        for (JsonElement book : books) {
            if (book.getAsJsonObject().get("id").getAsLong() == id) {
                return book.getAsJsonObject();
            }
        }
        throw new StandInServer.ApiError(404, "书籍不存在");
    }

    private JsonObject comment(long id) {
        for (JsonObject comment : comments) {
            if (comment.get("id").getAsLong() == id) {
                return comment;
            }
        }
        throw new StandInServer.ApiError(404, "评论不存在");
    }

    private static JsonArray chapters(JsonObject book) {
        return chapters(book.get("id").getAsString(), book.get("chapterCount").getAsInt());
    }

    /** Chapters 1..count: ids "<book>-<n>", titles "第n话". */
    static JsonArray chapters(String bookId, int count) {
        JsonArray chapters = new JsonArray();
        for (int n = 1; n <= count; n++) {
            JsonObject chapter = new JsonObject();
            chapter.addProperty("id", bookId + "-" + n);
            chapter.addProperty("bookId", bookId);
            chapter.addProperty("title", "第" + n + "话");
            chapter.addProperty("index", n - 1);
            chapters.add(chapter);
        }
        return chapters;
    }

    /** The book with its chapters, its comment count and the user's own latest rated review of it. */
    private JsonObject detail(JsonObject book, Integer userId) {
        JsonObject detail = book.deepCopy();
        long id = book.get("id").getAsLong();
        detail.addProperty("idStr", String.valueOf(id));
        detail.addProperty("showtime", true);
        detail.add("chapters", chapters(book));
        int count = 0;
        for (JsonObject comment : comments) {
            if (comment.get("bookId").getAsLong() != id) {
                continue;
            }
            count++;
            if (userId != null && comment.get("userId").getAsInt() == userId && comment.get("rank").getAsFloat() > 0) {
                detail.addProperty("comment_user_has", 1);
                detail.addProperty("comment_rank", comment.get("rank").getAsFloat());
                detail.addProperty("comment_addtime", comment.get("addtime").getAsLong());
                detail.add("comment_content", comment.get("content"));
            }
        }
        detail.addProperty("commentCount", count);
        return detail;
    }

    /** A comment as the app reads it: its author's name and avatar, likes, and whether the user likes or wrote it. */
    private JsonObject view(JsonObject comment, Integer userId) {
        JsonObject view = comment.deepCopy();
        JsonArray likers = view.remove("likers").getAsJsonArray();
        int author = comment.get("userId").getAsInt();
        view.addProperty("nickname", "书友" + author);
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("id").getAsInt() == author) {
                view.add("nickname", user.getAsJsonObject().get("nickname"));
                view.add("avatar", user.getAsJsonObject().get("avatar"));
            }
        }
        view.addProperty("likeCount", likers.size());
        view.addProperty("isLike", userId != null && likers.contains(new JsonPrimitive(userId)) ? 1 : 0);
        view.addProperty("isOwn", userId != null && userId == author);
        return view;
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }
}
