/*
 * Stand-in server (see StandInServer): the comic reader's requests. A book's chapters come from its chapterCount in
 * the seed's "books" (or from one of its sources, seed section "bookSources"); each chapter has PICTURES pictures,
 * "/static/page_<book>_<chapter>_<n>.png".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ReaderRoutes implements StandInServer.Routes {
    private static final int PICTURES = 4;
    private final Map<Long, Integer> chapterCounts = new HashMap<>();
    private JsonArray sources;

    @Override
    public void register(StandInServer server) {
        server.get("/api/reader/chapters", request -> {
            long bookId = request.longParam("book_id", 0);
            int count = chapterCount(bookId, request.param("source"));
            JsonArray chapters = new JsonArray();
            for (int n = 1; n <= count; n++) {
                JsonObject chapter = new JsonObject();
                chapter.addProperty("id", String.valueOf(n));
                chapter.addProperty("bookId", String.valueOf(bookId));
                chapter.addProperty("title", "第" + n + "话");
                chapter.addProperty("index", n - 1);
                chapters.add(chapter);
            }
            return chapters;
        });
        server.get("/api/reader/pictures", request -> {
            long bookId = request.longParam("book_id", 0);
            int chapter = request.intParam("chapter_id", 0);
            if (chapter < 1 || chapter > chapterCount(bookId, request.param("source"))) {
                throw new StandInServer.ApiError(404, "没有这一话");
            }
            List<String> pictures = new ArrayList<>();
            for (int n = 1; n <= PICTURES; n++) {
                pictures.add("/static/page_" + bookId + "_" + chapter + "_" + n + ".png");
            }
            return pictures;
        });
        server.get("/api/reader/sources", request -> {
            long bookId = request.longParam("book_id", 0);
            JsonArray list = new JsonArray();
            for (JsonElement source : sources) {
                if (source.getAsJsonObject().get("bookId").getAsLong() == bookId) {
                    list.add(source);
                }
            }
            return list;
        });
    }

    @Override
    public void reset(JsonObject seed) {
        chapterCounts.clear();
        for (JsonElement book : seed.getAsJsonArray("books")) {
            chapterCounts.put(book.getAsJsonObject().get("id").getAsLong(), book.getAsJsonObject().get("chapterCount").getAsInt());
        }
        sources = seed.getAsJsonArray("bookSources");
    }

    /** The chapters of the book, or of its source when one is named. */
    private int chapterCount(long bookId, String source) {
        Integer count = chapterCounts.get(bookId);
        if (count == null) {
            throw new StandInServer.ApiError(404, "没有这本书");
        }
        if (source == null || source.isEmpty()) {
            return count;
        }
        for (JsonElement element : sources) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("bookId").getAsLong() == bookId && item.get("id").getAsString().equals(source)) {
                return item.get("chapterCount").getAsInt();
            }
        }
        throw new StandInServer.ApiError(404, "没有这个源");
    }
}
