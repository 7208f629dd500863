/*
 * Tests drive the product screen inside MainActivity, opened as the Products menu item, against
 * BackendServer, whose request log is counted, and against the app database, which is read through
 * onDiskThread. The open method builds the activity and waits for the ViewPager to hold two
 * category tabs. It also waits until each tab's adapter holds a first pipe and a first fitting,
 * then returns the requested tab. The other helpers read the fragment's private adapter by
 * reflection, count logged requests by substring and read saved products for one category id. The
 * tests cover paging, offline fallback, search, racing searches, quantity saving with totals, and
 * the clear dialog.
 */
package com.vallevo.panchakanya.sections.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.ProductListExpandableAdapter;
import com.vallevo.panchakanya.adapter.ViewPagerAdapter;
import com.vallevo.panchakanya.adapter.viewHolder.ProductItemViewHolder;
import com.vallevo.panchakanya.data.database.AppDatabase;
import com.vallevo.panchakanya.data.network.ApiRequest;
import com.vallevo.panchakanya.dialog.ClearDialog;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.Menu;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.sections.main.MainActivity;
import com.vallevo.panchakanya.sections.quotation.QuotationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubs.backend.BackendServer;

public class ProductFragmentTest extends AppTestCase {

    /**
     * Set by every open call, so a second open replaces it; tests that reopen finish the old
     * activity first.
     */
    private MainActivity main;
    /**
     * Assigned inside the waitUntil condition in open, so it always belongs to the latest
     * activity, and tab relies on that.
     */
    private ViewPager pager;

    /** Opens Products the way the menu does and waits until both tabs show both lists. */
    private ProductFragment open(int tab) throws Exception {
        Intent i = new Intent(app, MainActivity.class);
        // The menu extra with ID_PRODUCTS is what puts a ProductContainerFragment in
        // R.id.fragmentContainer; without it the cast below fails.
        i.putExtra(MainActivity.KEY_MENU_ITEM, new Menu(MenuHelper.ID_PRODUCTS, "Products", "x"));
        main = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        ProductContainerFragment c = (ProductContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The pager is read on each poll because the container's view can exist before its adapter
        // is set; a count of 2 matches the UPVC and HDPE titles checked below.
        waitUntil("two tabs", () -> (pager = c.getView().findViewById(R.id.sliderView)).getAdapter() != null
                && pager.getAdapter().getCount() == 2);
        // A null child at position 0 is what an empty group's "No Data" row returns, so this waits
        // for real products in both groups of both tabs.
        waitUntil("both lists", () -> loaded(tab(0)) && loaded(tab(1)));
        return tab(tab);
    }

    private ProductFragment tab(int i) {
        return (ProductFragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static boolean loaded(ProductFragment f) throws Exception {
        return f.getView() != null && child(f, 0, 0) != null && child(f, 1, 0) != null;
    }

    private static ProductListExpandableAdapter adapter(ProductFragment f) throws Exception {
        // Reflection on the private field "adapter" means renaming that field breaks every test at
        // run time, not at compile time.
        Field a = ProductFragment.class.getDeclaredField("adapter");
        a.setAccessible(true);
        return (ProductListExpandableAdapter) a.get(f);
    }

    private static Object child(ProductFragment f, int group, int pos) throws Exception {
        // Group 0 holds pipes and group 1 fittings, matching the PIPE and FITTING requests
        // asserted in the first test.
        return adapter(f).getChild(group, pos);
    }

    private List<SavedProduct> saved(int category) throws Exception {
        // Category 1 is UPVC and 2 is HDPE, as the clear test shows by saving one item in each
        // tab.
        return onDiskThread(() -> AppDatabase.getInstance(app).savedProductDao().getStoredProducts(category));
    }

    private static long count(String part) {
        // Plain substring match over every logged request, so a part such as "pageNo=3" matches
        // any category and subcategory.
        return BackendServer.requests().stream().filter(r -> r.contains(part)).count();
    }

    private static String text(ProductFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsCategoryTabsWithFirstPageOfPipesAndFittings() throws Exception {
        ProductFragment f = open(0);
        assertEquals("UPVC", pager.getAdapter().getPageTitle(0));
        assertEquals("HDPE", pager.getAdapter().getPageTitle(1));
        // The first page holds 40 pipes, the full page size asked for, while fittings stop at 6,
        // fewer than a page.
        assertEquals(40, adapter(f).getChildrenCount(0));
        assertEquals(6, adapter(f).getChildrenCount(1));
        // Exactly one request per list shows that opening fetches each first page once and does
        // not repeat it after loading.
        assertEquals(1, count("CategoryId=1&pageNo=1&itemsPerPage=40&SubCategory=PIPE&Name="));
        assertEquals(1, count("CategoryId=1&pageNo=1&itemsPerPage=40&SubCategory=FITTING&Name="));
        ExpandableListView lv = f.getView().findViewById(R.id.exProducts);
        // Fittings start expanded and pipes collapsed, which typeQuantity depends on when it picks
        // its row.
        assertTrue(lv.isGroupExpanded(1));
        // 40 pipes plus 6 fittings gives 46 stored rows, so the whole first page of both lists is
        // cached for offline use.
        assertEquals(46, (int) onDiskThread(() -> AppDatabase.getInstance(app).productDao().getProductList(1, "PIPE").size()
                + AppDatabase.getInstance(app).productDao().getProductList(1, "FITTING").size()));
    }

    @Test
    public void scrollingNearTheEndOfPipesLoadsTheNextPageOnce() throws Exception {
        ProductFragment f = open(0);
        ExpandableListView lv = f.getView().findViewById(R.id.exProducts);
        // Row 0 is the pipes group header, because pipes start collapsed.
        lv.performItemClick(lv.getChildAt(0), 0, 0); // PIPES header: expands pipes, collapses fittings
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lv.isGroupExpanded(0));
        assertFalse(lv.isGroupExpanded(1));
        lv.setSelection(40);
        // 40 rows plus a second page of 5 pipes gives 45.
        waitUntil("page 2 of pipes", () -> adapter(f).getChildrenCount(0) == 45);
        assertEquals(1, count("pageNo=2&itemsPerPage=40&SubCategory=PIPE"));
        // At the last of the 45 pipes the list must neither ask for a page 3 nor fetch a page 2 of
        // the collapsed fittings.
        lv.setSelection(44);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, count("pageNo=3"));
        assertEquals(0, count("pageNo=2&itemsPerPage=40&SubCategory=FITTING"));
    }

    @Test
    public void offlineShowsStoredTabsAndProducts() throws Exception {
        // The first open fills the database; finishing it, going offline and clearing the request
        // log leaves the second open only stored data.
        open(0);
        main.finish();
        goOffline();
        BackendServer.reset();
        ProductFragment f = open(1);
        assertEquals("HDPE", pager.getAdapter().getPageTitle(1));
        assertEquals(40, adapter(f).getChildrenCount(0));
        assertEquals(6, adapter(f).getChildrenCount(1));
        // No "/api/" line at all proves that neither tabs nor products were requested.
        assertEquals(0, count("/api/"));
    }

    @Test
    public void searchUsesDatabaseOfflineAndServerOnlineAndClearRestores() throws Exception {
        ProductFragment f = open(0);
        EditText search = f.getView().findViewById(R.id.etxtSearch);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline search.
        NetworkInfo network = cm.getActiveNetworkInfo();
        goOffline();
        search.setText("elbow");
        f.getView().findViewById(R.id.fiSearch).performClick();
        // Offline, "elbow" is matched in the database: 2 stored fittings and no pipe, so group 0
        // shows only its null "No Data" child.
        waitUntil("stored elbows", () -> adapter(f).getChildrenCount(1) == 2 && child(f, 0, 0) == null);
        assertEquals(0, count("Name=elbow"));

        shadowOf(cm).setActiveNetworkInfo(network);
        search.setText("315mm"); // on page 2, so not stored yet
        f.getView().findViewById(R.id.fiSearch).performClick();
        waitUntil("pipes matching 315mm", () -> adapter(f).getChildrenCount(0) == 3);
        // Online, the search term rides on a page-1 request as Name=, and the server returns 3
        // matching pipes.
        assertEquals(1, count("CategoryId=1&pageNo=1&itemsPerPage=40&SubCategory=PIPE&Name=315mm"));
        assertNull(child(f, 1, 0)); // no fitting matches: the "No Data" row
        f.getView().findViewById(R.id.fiClear).performClick();
        // Clearing restores the unfiltered 40 and 6 rows and empties the field.
        waitUntil("the full list back", () -> adapter(f).getChildrenCount(0) == 40 && adapter(f).getChildrenCount(1) == 6);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void anEarlierSearchAnsweredLastDoesNotReplaceTheLaterOne() throws Exception {
        ProductFragment f = open(0);
        EditText search = f.getView().findViewById(R.id.etxtSearch);
        Field client = ApiRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        // The OkHttp dispatcher of ApiRequest's client reports how many calls are in flight.
        Dispatcher calls = ((OkHttpClient) client.get(ApiRequest.getInstance(app))).getDispatcher();
        synchronized (BackendServer.class) { // the server answers nothing until this block ends
            search.setText("315mm");
            f.getView().findViewById(R.id.fiSearch).performClick();
            // Two running calls are the PIPE and FITTING searches for "315mm", both now waiting on
            // the held lock.
            waitUntil("both lists asked", () -> calls.getRunningCallCount() == 2);
            // The second search runs offline, so the database answers it while the first is still
            // unanswered.
            goOffline();
            search.setText("elbow");
            f.getView().findViewById(R.id.fiSearch).performClick();
            waitUntil("stored elbows", () -> adapter(f).getChildrenCount(1) == 2 && child(f, 0, 0) == null);
        }
        // Once the lock is released the server answers the earlier search, and its 3 pipes reach
        // the database.
        waitUntil("the earlier answer stored", () -> onDiskThread(() -> AppDatabase.getInstance(app).productDao()
                .getSearchedProductList(1, "PIPE", "315mm").size()) == 3);
        // Running delayed main-thread work, then anything queued on the disk thread, then the main
        // looper again gives a late result every chance to reach the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        onDiskThread(() -> null);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen still shows the elbow result: no pipe and 2 fittings.
        assertNull(child(f, 0, 0));
        assertEquals(2, adapter(f).getChildrenCount(1));
    }

    private void typeQuantity(ProductFragment f, String q) throws Exception {
        ExpandableListView lv = f.getView().findViewById(R.id.exProducts);
        // Idling first lets the list lay out its rows, so getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
        // With pipes collapsed and fittings expanded, child 0 is the pipes header, 1 the fittings
        // header and 2 the first fitting.
        EditText qty = ((ProductItemViewHolder) lv.getChildAt(2).getTag()).etxtQuantity; // first fitting row
        qty.requestFocus();
        // A digit key sent before the input method must not take focus from the field, or the
        // typed quantity would be lost.
        qty.onKeyPreIme(KeyEvent.KEYCODE_9, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        assertTrue("a typed 9 keeps the field", qty.hasFocus());
        qty.setText(q);
        // The caller waits on the total after this, so the quantity takes effect once focus leaves
        // the field.
        qty.clearFocus();
    }

    @Test
    public void quantitySavesProductAndRefreshesTotalAndNextOpensQuotation() throws Exception {
        ProductFragment f = open(0);
        typeQuantity(f, "4"); // first fitting row: UPVC Elbow 45deg 63mm at 114.75
        // 4 × 114.75 = 459, shown without decimals and followed by "/-".
        waitUntil("the total", () -> text(f, R.id.txtTotal).equals("459/-"));
        List<SavedProduct> s = saved(1);
        assertEquals(1, s.size());
        assertEquals(51, s.get(0).getProductId());
        assertEquals(4, s.get(0).getQuantity());
        assertEquals(459, s.get(0).getAmount(), 1e-9);

        main.finish();
        // A fresh activity reads the stored quantity 4 back into the first fitting and the stored
        // total into the footer.
        ProductFragment again = open(0);
        waitUntil("the stored total", () -> text(again, R.id.txtTotal).equals("459/-"));
        assertEquals(4, ((Product) child(again, 1, 0)).getQuantity());
        // A quantity of 0 removes the saved row instead of storing it, so category 1 ends empty.
        typeQuantity(again, "0");
        waitUntil("the total back to 0", () -> text(again, R.id.txtTotal).equals("0/-"));
        assertTrue(saved(1).isEmpty());
        again.getView().findViewById(R.id.ivNext).performClick();
        // The next button starts QuotationActivity from the hosting MainActivity.
        assertEquals(QuotationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void clear(ProductFragment f, int button) throws Exception {
        // The dialog is a child fragment of the product fragment, tagged "ClearDialog"; each idle
        // lets the dialog show and then lets the chosen action run.
        f.getView().findViewById(R.id.fabClear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClearDialog d = (ClearDialog) f.getChildFragmentManager().findFragmentByTag("ClearDialog");
        d.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearDialogCancelsClearsCategoryOrClearsAll() throws Exception {
        ProductFragment upvc = open(0);
        ProductFragment hdpe = tab(1);
        typeQuantity(upvc, "4");
        typeQuantity(hdpe, "20");
        // HDPE's total uses grouping separators, as in "2,673/-".
        waitUntil("both totals", () -> text(upvc, R.id.txtTotal).equals("459/-") && text(hdpe, R.id.txtTotal).equals("2,673/-"));
        // Cancel leaves UPVC's one saved row untouched.
        clear(upvc, R.id.btnCancel);
        assertEquals(1, saved(1).size());
        // Clear empties only the current tab's category; HDPE keeps its row and total.
        clear(upvc, R.id.btnClear);
        waitUntil("UPVC cleared", () -> text(upvc, R.id.txtTotal).equals("0/-") && ((Product) child(upvc, 1, 0)).getQuantity() == 0);
        assertTrue(saved(1).isEmpty());
        assertEquals(1, saved(2).size());
        assertEquals("2,673/-", text(hdpe, R.id.txtTotal));
        // Clear All, though tapped on the UPVC tab, also empties HDPE.
        clear(upvc, R.id.btnClearAll);
        waitUntil("HDPE cleared too", () -> text(hdpe, R.id.txtTotal).equals("0/-"));
        assertTrue(saved(2).isEmpty());
    }
}
