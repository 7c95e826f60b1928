/*
 * Collects ARouter navigations to paths that have no registered route. install writes a provider
 * entry for this class straight into ARouter's Warehouse maps under the DegradeService name, so
 * ARouter finds it when a path is missing, builds it, and calls onLost with the postcard. The
 * postcards, with their paths and extras, pile up in the static list, which tests read after a
 * navigation. install has to run before the navigation under test, and it also empties the list,
 * so each test sees only its own lost routes.
 */
package com.alibaba.android.arouter.core;

import android.content.Context;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: records the navigations to paths that no screen of this app serves (/comment/list, /webbrowser/main,
 * /index/book_division), which is where those jobs hand on to the rest of the program. ARouter hands such a postcard,
 * with its path and extras, to its DegradeService.
 */
public final class LostRoutes implements DegradeService {
    /**
     * Static, so it outlives any one test; install clears it.
     */
    public static final List<Postcard> lost = new ArrayList<>();

    public static void install() {
        // Registered as a PROVIDER route, so ARouter builds this class as the degrade service.
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes.class, "/test/lost", "test", null, -1, Integer.MIN_VALUE);
        // Keyed by the DegradeService interface name, which is the key this provider entry is
        // stored under.
        Warehouse.providersIndex.put(DegradeService.class.getName(), meta);
        Warehouse.routes.put("/test/lost", meta);
        lost.clear();
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        // The postcard keeps its path and extras, so tests can check both.
        lost.add(postcard);
    }

    @Override
    public void init(Context context) {
    }
}
