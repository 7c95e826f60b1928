/*
 * Stand-in server (see StandInServer): the comic reader's requests, a book's sources (seed section "bookSources"; the
 * first is the default, whose chapters the book's own are) and the chapters of one of them. A source's chapters carry
 * the ids of the book's own chapters (BookRoutes), so their pictures are the book's.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ReaderRoutes implements StandInServer.Routes {
    private JsonArray sources;

    @Override
    public void register(StandInServer server) {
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
        server.get("/api/reader/chapters", request -> {
            long bookId = request.longParam("book_id", 0);
            for (JsonElement element : sources) {
                JsonObject source = element.getAsJsonObject();
                if (source.get("bookId").getAsLong() == bookId && source.get("id").getAsString().equals(request.param("source"))) {
                    return BookRoutes.chapters(String.valueOf(bookId), source.get("chapterCount").getAsInt());
                }
            }
            throw new StandInServer.ApiError(404, "没有这个源");
        });
    }

    @Override
    public void reset(JsonObject seed) {
        sources = seed.getAsJsonArray("bookSources");
    }
}
