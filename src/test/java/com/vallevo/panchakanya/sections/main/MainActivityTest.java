/*
 * Exercises MainActivity's side menu. Tapping a row puts that section's fragment in the container,
 * marks only that row as selected, sets the action bar title, and shows the call button only on
 * Contact. Rows 3 and 0 instead start QuotationActivity and GridMenuActivity, and the latter also
 * finishes this screen. Without a menu item extra the screen opens on About. After recreation the
 * Contact fragment, marked row, title and call button remain, and the call still dials.
 */
package com.vallevo.panchakanya.sections.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.SideMenuRecyclerViewAdapter;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.interfaces.MenuItem;
import com.vallevo.panchakanya.sections.aboutUs.AboutFragment;
import com.vallevo.panchakanya.sections.contact.ContactFragment;
import com.vallevo.panchakanya.sections.feedback.FeedbackFragment;
import com.vallevo.panchakanya.sections.gridMenu.GridMenuActivity;
import com.vallevo.panchakanya.sections.news.NewsFragment;
import com.vallevo.panchakanya.sections.product.ProductContainerFragment;
import com.vallevo.panchakanya.sections.quotation.QuotationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {

    @Test
    public void sideMenuShowsEachSectionAndMarksIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, AboutFragment.class, MenuHelper.ID_ABOUT, "About Us");

        clickMenu(main, 2);
        assertShown(main, ProductContainerFragment.class, MenuHelper.ID_PRODUCTS, "Products");
        clickMenu(main, 4);
        assertShown(main, NewsFragment.class, MenuHelper.ID_NEWS, "News");
        clickMenu(main, 6);
        assertShown(main, FeedbackFragment.class, MenuHelper.ID_FEEDBACK, "Feedback");
        // The call button is hidden on every section except Contact.
        assertEquals(View.GONE, main.findViewById(R.id.fabCall).getVisibility());

        clickMenu(main, 5);
        assertShown(main, ContactFragment.class, MenuHelper.ID_CONTACT_US, "Contact Us");
        assertEquals("the call button goes with Contact", View.VISIBLE, main.findViewById(R.id.fabCall).getVisibility());

        clickMenu(main, 3);
        assertEquals(QuotationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickMenu(main, 0);
        assertEquals(GridMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Going back to the grid finishes this screen instead of stacking a second grid on it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsTitleMarkedRowAndCallButton() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        clickMenu(controller.get(), 5);
        assertShown(controller.get(), ContactFragment.class, MenuHelper.ID_CONTACT_US, "Contact Us");
        // recreate runs the save and restore cycle of a configuration change on the same
        // controller.
        MainActivity main = controller.recreate().get();
        assertShown(main, ContactFragment.class, MenuHelper.ID_CONTACT_US, "Contact Us");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabCall).getVisibility());
        waitUntil("contact details", () -> "+977-1-4000000".equals(((TextView) main.findViewById(R.id.txtPhone)).getText().toString()));
        assertCallButtonDials(main);
    }

    /**
     * Waits until the row at that adapter position is bound before clicking, since the side menu
     * may not be laid out right after setup.
     */
    private static void clickMenu(MainActivity main, int position) throws Exception {
        RecyclerView menu = main.findViewById(R.id.rvSideMenu);
        waitUntil("the side menu", () -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Each menu row's selected flag must equal whether its id is menuId, so matching rows are
     * marked and all others are not; the row name labels any failure. Returns the container's
     * fragment cast to the expected type.
     */
    private static <T extends Fragment> T assertShown(MainActivity main, Class<T> type, int menuId, String title) throws Exception {
        waitUntil(type.getSimpleName(), () -> type.isInstance(
                main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)));
        SideMenuRecyclerViewAdapter menu = (SideMenuRecyclerViewAdapter) ((RecyclerView) main.findViewById(R.id.rvSideMenu)).getAdapter();
        for (MenuItem item : menu.getList()) {
            assertEquals(item.getMenuName(), item.getMenuId() == menuId, item.getSelected());
        }
        assertEquals(title, main.getSupportActionBar().getTitle().toString());
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
    }
}
