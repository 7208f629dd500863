/*
 * Checks GridMenuActivity's banner pager and its grid of menu tiles. Online, three banners arrive
 * from the backend, six tiles show with News fourth, and tapping it starts MainActivity with the
 * News menu item. A second start offline still shows three banners, taken from what the first
 * start stored.
 */
package com.vallevo.panchakanya.sections.gridMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.interfaces.MenuItem;
import com.vallevo.panchakanya.sections.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GridMenuActivityTest extends AppTestCase {

    @Test
    public void showsBannersAndTilesAndOpensSection() throws Exception {
        GridMenuActivity grid = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        ViewPager banners = grid.findViewById(R.id.sliderView);
        waitUntil("the banners", () -> banners.getAdapter().getCount() == 3);

        RecyclerView tiles = grid.findViewById(R.id.rvGridMenu);
        assertEquals(6, tiles.getAdapter().getItemCount());
        // Child index 3 matches adapter position 3 only because the grid has not been scrolled.
        assertEquals("News", ((TextView) tiles.getChildAt(3).findViewById(R.id.txtMenuName)).getText().toString());

        tiles.getChildAt(3).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is read back as the MenuItem interface, and only its menu id is checked.
        MenuItem item = intent.getParcelableExtra(MainActivity.KEY_MENU_ITEM);
        assertEquals(MenuHelper.ID_NEWS, item.getMenuId());
    }

    @Test
    public void offlineShowsStoredBanners() throws Exception {
        GridMenuActivity online = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        ViewPager stored = online.findViewById(R.id.sliderView);
        // The first start must finish storing its banners before going offline, or the offline
        // start would have nothing to show.
        waitUntil("the banners", () -> stored.getAdapter().getCount() == 3);

        goOffline();
        GridMenuActivity offline = Robolectric.buildActivity(GridMenuActivity.class).setup().get();
        ViewPager banners = offline.findViewById(R.id.sliderView);
        waitUntil("the stored banners", () -> banners.getAdapter().getCount() == 3);
    }
}
