/*
 * Stand-in server (see StandInServer): the bookstore tab's banner and its comic lists, 30 a page, from the seed's
 * "banners" and "books": a theme's comics by popularity, a gender's comics by their last update.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class BookstoreRoutes implements StandInServer.Routes {
    private static final int PAGE_SIZE = 30;

    private JsonArray banners;
    private JsonArray books;

    @Override
    public void register(StandInServer server) {
        server.get("/api/bookstore/banner", request -> banners);
        server.get("/api/comic/theme", request ->
                page(books("theme", request.intParam("position", 0), "popularity"), request));
        server.get("/api/comic/update", request ->
                page(books("gender", request.intParam("gender", 0), "updateTime"), request));
    }

    @Override
    public void reset(JsonObject seed) {
        banners = seed.getAsJsonArray("banners");
        books = seed.getAsJsonArray("books");
    }

    /** The books whose [field] is [value], the highest [order] first. */
    private List<JsonObject> books(String field, int value, String order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement book : books) {
            if (book.getAsJsonObject().get(field).getAsInt() == value) {
                list.add(book.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparingLong((JsonObject book) -> book.get(order).getAsLong()).reversed());
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> list, StandInServer.Request request) {
        int from = Math.min(list.size(), (request.intParam("page", 1) - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }
}
