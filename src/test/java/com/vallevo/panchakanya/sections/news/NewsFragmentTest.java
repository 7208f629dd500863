/*
 * Tests the News list in MainActivity and NewsDetailActivity against the backend stub and the Room
 * news table. The list loads page 1 with 40 items per page and stores it. Scrolling near the end
 * fetches page 2 once and appends five more without duplicates. Pull-to-refresh reloads page 1,
 * while offline it shows a snackbar and later opens show the stored rows. An empty news answer
 * deletes the stored rows. The detail screen shows a stored copy without a request, asks the
 * server for ids it has not stored and saves them, and shows No Data for unknown ids. The helpers
 * count requests by substring and run DAO calls off the main thread.
 */
package com.vallevo.panchakanya.sections.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.NewsAdapter;
import com.vallevo.panchakanya.data.database.AppDatabase;
import com.vallevo.panchakanya.data.database.NewsDao;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.Menu;
import com.vallevo.panchakanya.model.News;
import com.vallevo.panchakanya.sections.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import stubs.backend.BackendServer;

public class NewsFragmentTest extends AppTestCase {

    @Test
    public void listsFirstPageStoresItAndOpensTappedNews() throws Exception {
        MainActivity a = openNews();
        RecyclerView rv = list(a, 40);
        assertEquals(1, requests("getNews?", "pageNo=1", "itemsPerPage=40"));
        List<News> stored = db(NewsDao::fetchNewsData);
        assertEquals(40, stored.size());
        assertEquals(stored.get(0).getTitle(), ((TextView) rv.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row carries id 45, the first item of the stored page.
        assertEquals(45, next.getIntExtra(NewsDetailActivity.KEY_NEWS_ID, 0));
    }

    @Test
    public void scrollingToTheEndAppendsPage2OnceWithoutDuplicates() throws Exception {
        RecyclerView rv = list(openNews(), 40);
        scrollToEnd(rv);
        // The wait accepts 45 or more so it cannot hang if a duplicate were appended, and settle
        // then lets any late page arrive before the exact count of 45 is checked.
        waitUntil("page 2", () -> requests("pageNo=2") == 1 && rv.getAdapter().getItemCount() >= 45);
        settle();
        List<News> shown = ((NewsAdapter) rv.getAdapter()).getList();
        assertEquals(45, shown.size());
        // The number of distinct ids equals the list size, so no news item is shown twice.
        assertEquals(45, shown.stream().mapToInt(News::getNewsId).distinct().count());
        // A second scroll to the end must not ask for page 3.
        scrollToEnd(rv); // the server said no pages are left
        settle();
        assertEquals(0, requests("pageNo=3"));
    }

    @Test
    public void pullToRefreshReloadsAndOfflineShowsStoredNews() throws Exception {
        MainActivity a = openNews();
        RecyclerView rv = list(a, 40);
        SwipeRefreshLayout.OnRefreshListener pull = refreshListener(a);
        pull.onRefresh();
        // The count of 2 covers the first load and the refresh.
        waitUntil("reload", () -> requests("pageNo=1") == 2);
        settle();
        // A refresh replaces page 1 instead of appending it, so the count stays at 40.
        assertEquals(40, rv.getAdapter().getItemCount());

        goOffline();
        pull.onRefresh();
        waitUntil("offline message", () -> {
            // snackbar_text is the design library's id for the snackbar's message view.
            TextView t = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return t != null && "No Internet Connection".equals(t.getText().toString());
        });
        list(openNews(), 40);
        // The getNews count is still 2 after the offline refresh and a new offline open, so the
        // stored rows were shown without a request.
        assertEquals(2, requests("getNews?"));
    }

    @Test
    public void serverWithNoNewsClearsStoredNews() throws Exception {
        MainActivity a = openNews();
        list(a, 40);
        // Reads the stub's current content and swaps in an empty news array, leaving the other
        // sections as they were.
        JsonObject content = new JsonParser().parse(BackendServer.content()).getAsJsonObject();
        content.add("news", new JsonArray()); // getNews then answers 203
        BackendServer.setContent(content.toString());
        refreshListener(a).onRefresh();
        waitUntil("stored news deleted", () -> db(NewsDao::fetchNewsData).isEmpty());
        // A fresh open after the deletion finds nothing stored and nothing served, so it shows the
        // error text.
        TextView error = openNews().findViewById(R.id.fragmentContainer).findViewById(R.id.txtErrorMsg);
        waitUntil("no data message", () -> error.isShown() && "No Data".equals(error.getText().toString()));
    }

    @Test
    public void detailShowsStoredCopyElseAsksServerAndShares() throws Exception {
        list(openNews(), 40); // stores news 45..6
        News stored = db(dao -> dao.fetchNews(45));
        NewsDetailActivity d = openDetail(45);
        TextView title = d.findViewById(R.id.txtTitle);
        waitUntil("stored title", () -> stored.getTitle().equals(title.getText().toString()));
        // A stored id is shown from the table without a getNewsDetails request.
        assertEquals(0, requests("getNewsDetails"));
        // The reload control forces a server fetch even for a stored id.
        d.findViewById(R.id.txtReloadData).performClick();
        waitUntil("server reload", () -> requests("getNewsDetails?newsId=45") == 1);
        d.findViewById(R.id.fabShare).performClick();
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the title and description joined by a newline.
        assertEquals("the shown item", stored.getTitle() + "\n" + stored.getDescription(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Id 3 is not among the stored rows, so the detail screen must ask the server, then store
        // the answer.
        TextView notStored = openDetail(3).findViewById(R.id.txtTitle);
        waitUntil("server title", () -> notStored.getText().toString().endsWith("(3)"));
        assertEquals(1, requests("getNewsDetails?newsId=3"));
        waitUntil("detail stored", () -> db(dao -> dao.fetchNews(3)) != null);
        // Id 999 is unknown to the stub, so no title comes back and the error text shows.
        TextView error = openDetail(999).findViewById(R.id.txtErrorMsg);
        waitUntil("unknown news error", () -> error.isShown() && "No Data".equals(error.getText().toString()));
    }

    private MainActivity openNews() {
        Intent i = new Intent(app, MainActivity.class);
        i.putExtra(MainActivity.KEY_MENU_ITEM, new Menu(MenuHelper.ID_NEWS, "News", "x"));
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    private NewsDetailActivity openDetail(int id) {
        Intent i = new Intent(app, NewsDetailActivity.class).putExtra(NewsDetailActivity.KEY_NEWS_ID, id);
        return Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
    }

    /**
     * Waits until the adapter holds exactly rows items and at least one is laid out, so callers
     * can read children at once.
     */
    private static RecyclerView list(MainActivity a, int rows) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rvNews);
        waitUntil(rows + " rows", () -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0);
        return rv;
    }

    /**
     * Jumps to 8 rows before the end so that row's holder exists, then scrolls far down to reach
     * the end and set off the next-page check. The always-true condition is used only to run one
     * waitUntil pass after the scroll.
     */
    private static void scrollToEnd(RecyclerView rv) throws Exception {
        int near = rv.getAdapter().getItemCount() - 8;
        rv.scrollToPosition(near);
        waitUntil("layout", () -> rv.findViewHolderForAdapterPosition(near) != null);
        rv.scrollBy(0, 100000);
        waitUntil("scrolled", () -> true);
    }

    /** Lets late results (such as a duplicate page) arrive. */
    private static void settle() throws Exception {
        // No event marks a late page as done, so this waits a fixed 1500 ms.
        long end = System.currentTimeMillis() + 1500;
        waitUntil("settle", () -> System.currentTimeMillis() > end);
    }

    /**
     * A request counts only if it contains every part, so requests("getNews?", "pageNo=1",
     * "itemsPerPage=40") matches page-1 loads of 40 items.
     */
    private static long requests(String... parts) {
        return BackendServer.requests().stream()
                .filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
    }

    /**
     * SwipeRefreshLayout has no getter for its listener, so reflection reads the private mListener
     * field. Calling onRefresh on it skips the swipe gesture.
     */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(MainActivity a) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.mSwipeRefresh));
    }

    /**
     * Room rejects main-thread queries by default, so the DAO call runs through onDiskThread and
     * its result is returned.
     */
    private <T> T db(Function<NewsDao, T> query) throws Exception {
        return onDiskThread(() -> query.apply(AppDatabase.getInstance(app).newsDao()));
    }
}
