/*
 * Drives the About section inside MainActivity against the backend stub. Online, getAboutUs is
 * called once, the about text is cached in shared preferences and the categories in the Room
 * table, both category images are fetched, and tapping a category opens the product container on
 * that category's tab. Offline, a second open shows the cached text and categories without any
 * /api/ request. With nothing cached, the error layout takes the place of the data layout.
 */
package com.vallevo.panchakanya.sections.aboutUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.data.database.AppDatabase;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.model.Menu;
import com.vallevo.panchakanya.sections.main.MainActivity;
import com.vallevo.panchakanya.sections.product.ProductContainerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Executors;

import stubs.backend.BackendServer;

public class AboutFragmentTest extends AppTestCase {

    /**
     * This is only the opening of the served text, so the checks use startsWith and contains
     * rather than equality.
     */
    private static final String ABOUT = "The company is a manufacturer of UPVC and HDPE pipes";

    /**
     * Passing the About menu item makes About the first fragment MainActivity shows.
     */
    private MainActivity open() {
        Intent i = new Intent(app, MainActivity.class);
        i.putExtra(MainActivity.KEY_MENU_ITEM, new Menu(MenuHelper.ID_ABOUT, "About", "x"));
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    private static AboutFragment about(MainActivity main) {
        return (AboutFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * The text, the adapter count, the binding of row 1 and the data layout's visibility arrive at
     * different moments, so all of them are awaited in one condition.
     */
    private void waitForAbout(MainActivity main) throws Exception {
        View v = about(main).getView();
        RecyclerView rv = v.findViewById(R.id.rvAboutUsCategories);
        waitUntil("about text and 2 category images", () ->
                ((TextView) v.findViewById(R.id.txtAboutUs)).getText().toString().startsWith(ABOUT)
                        && rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null
                        && v.findViewById(R.id.dataLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsAboutTextAndCategoriesAndCategoryTapOpensItsProductTab() throws Exception {
        MainActivity main = open();
        waitForAbout(main);
        assertEquals(1, BackendServer.requests().stream().filter(r -> r.contains("/getAboutUs")).count());
        String stored = app.getSharedPreferences("shared_pref_data_offline", Context.MODE_PRIVATE).getString("key_about_us", "");
        assertTrue(stored, stored.contains(ABOUT));
        // Room rejects queries on the main thread by default, so the DAO call runs on its own
        // executor and the test blocks on get().
        List<Category> table = Executors.newSingleThreadExecutor()
                .submit(() -> AppDatabase.getInstance(app).categoryDao().fetchCategories()).get();
        assertEquals(2, table.size());
        waitUntil("both category images", () -> BackendServer.requests().containsAll(List.of(
                "GET /Uploads/Category/OriginalImage/upvc.png", "GET /Uploads/Category/OriginalImage/hdpe.png")));

        RecyclerView rv = about(main).getView().findViewById(R.id.rvAboutUsCategories);
        // Position 1 is the second category, whose tab index the pager check below expects.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // HDPE
        // Idling lets the fragment transaction commit before the container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ProductContainerFragment c = (ProductContainerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Two categories give two pager pages, and the current item must be 1 to match the tapped
        // row.
        waitUntil("the HDPE tab", () -> {
            ViewPager vp = c.getView().findViewById(R.id.sliderView);
            return vp != null && vp.getAdapter() != null && vp.getAdapter().getCount() == 2 && vp.getCurrentItem() == 1;
        });
    }

    @Test
    public void offlineShowsStoredAboutAndCategories() throws Exception {
        MainActivity online = open();
        waitForAbout(online);
        online.finish();
        goOffline();
        // Resetting the stub's record means the /api/ count below covers only the offline open.
        BackendServer.reset();
        waitForAbout(open());
        assertEquals(0, BackendServer.requests().stream().filter(r -> r.contains("/api/")).count());
    }

    @Test
    public void offlineWithNothingStoredShowsTheError() throws Exception {
        goOffline();
        // Goes offline before the first open, so neither shared preferences nor the table hold
        // anything to fall back on.
        View v = about(open()).getView();
        waitUntil("the error", () -> v.findViewById(R.id.layoutErrorLoading).getVisibility() == View.VISIBLE
                && ((TextView) v.findViewById(R.id.txtErrorMsg)).getText().toString().equals("No Internet Connection"));
        assertEquals(View.GONE, v.findViewById(R.id.dataLayout).getVisibility());
    }
}
