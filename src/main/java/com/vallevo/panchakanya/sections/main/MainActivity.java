/*
 * Hosts the side-menu drawer, the toolbar toggle and the call button around one fragment
 * container. openMenu maps a menu id either to another activity (home grid, quotation) or to a
 * fragment that showSection swaps in. markSection then stores the id in shownMenuId, highlights
 * that side-menu row, sets the title, and shows the call button only when the fragment implements
 * FabCallButtonClickListener. shownMenuId goes into the saved state, so a recreated activity can
 * mark the fragment the system restores. Category picks and quotation requests from child
 * fragments come back through the two listener interfaces.
 */
package com.vallevo.panchakanya.sections.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.SelectableRecycleViewAdapter;
import com.vallevo.panchakanya.adapter.SideMenuRecyclerViewAdapter;
import com.vallevo.panchakanya.base.BaseActivity;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.model.interfaces.MenuItem;
import com.vallevo.panchakanya.sections.aboutUs.AboutFragment;
import com.vallevo.panchakanya.sections.aboutUs.CategorySelectionListener;
import com.vallevo.panchakanya.sections.contact.ContactFragment;
import com.vallevo.panchakanya.sections.feedback.FeedbackFragment;
import com.vallevo.panchakanya.sections.gridMenu.GridMenuActivity;
import com.vallevo.panchakanya.sections.news.NewsDetailActivity;
import com.vallevo.panchakanya.sections.news.NewsFragment;
import com.vallevo.panchakanya.sections.product.ProductContainerFragment;
import com.vallevo.panchakanya.sections.product.ProductFragment;
import com.vallevo.panchakanya.sections.quotation.QuotationActivity;

/**
 * Shows one section at a time, chosen from the side menu or by the KEY_MENU_ITEM extra. A
 * KEY_NEWS_ID extra, from a news notice, also opens that news item.
 */
public class MainActivity extends BaseActivity implements CategorySelectionListener,
        ProductFragment.QuotationOpenListener {

    public static final String KEY_MENU_ITEM = "KEY_MENU_ITEM";
    public static final String KEY_IS_FROM_NOTIFICATION = "KEY_IS_FROM_NOTIFICATION";
    /**
     * Bundle key for shownMenuId; without it the restored fragment would lose its title, marked
     * row and button state on recreation.
     */
    private static final String KEY_SHOWN_MENU = "KEY_SHOWN_MENU";

    private DrawerLayout drawerLayout;
    private SideMenuRecyclerViewAdapter sideMenuAdapter;
    private FloatingActionButton fabCall;
    private int shownMenuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();

        drawerLayout = findViewById(R.id.drawerLayout);
        // toolbar comes from BaseActivity and is wired to the drawer here.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the drawer icon to whether the drawer is currently open or closed.
        toggle.syncState();

        fabCall = findViewById(R.id.fabCall);
        fabCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to whichever fragment is in the container at that moment. A
                // fragment without the interface ignores it, and markSection hides the button for
                // such fragments anyway.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if (fragment instanceof FabCallButtonClickListener) {
                    ((FabCallButtonClickListener) fragment).fabButtonClicked();
                }
            }
        });

        RecyclerView rvSideMenu = findViewById(R.id.rvSideMenu);
        rvSideMenu.setLayoutManager(new LinearLayoutManager(this));
        sideMenuAdapter = new SideMenuRecyclerViewAdapter(MenuHelper.fetchMenuItems(this));
        sideMenuAdapter.setRecyclerItemClickListener(new SelectableRecycleViewAdapter.RecyclerItemClickListener<MenuItem>() {
            @Override
            public void onItemClicked(MenuItem item) {
                // The drawer closes before the switch, so the new section is not left behind it.
                drawerLayout.closeDrawers();
                openMenu(item.getMenuId());
            }
        });
        rvSideMenu.setAdapter(sideMenuAdapter);

        // Only a fresh start reads the intent extras. After recreation, the fragment manager
        // restores the fragment itself, and reading the extras again would replace it and start
        // the news screen a second time.
        if (savedInstanceState == null) {
            MenuItem menuItem = getIntent().getParcelableExtra(KEY_MENU_ITEM);
            if (menuItem != null && menuItem.getMenuId() == MenuHelper.ID_QUOTATION) {
                // The quotation is a screen of its own; nothing is left behind it here.
                openQuotationPage();
                finish();
                // Returning skips openMenu and the news extra, since the activity is already
                // finishing.
                return;
            }
            // With no extra, or an id that has no case of its own, openMenu's default shows the
            // about section.
            openMenu(menuItem != null ? menuItem.getMenuId() : MenuHelper.ID_ABOUT);
            // 0 is the default for a missing extra, so only a positive id opens
            // NewsDetailActivity, on top of the section just shown.
            int newsId = getIntent().getIntExtra(NewsDetailActivity.KEY_NEWS_ID, 0);
            if (newsId > 0) {
                Intent intent = new Intent(this, NewsDetailActivity.class);
                intent.putExtra(NewsDetailActivity.KEY_NEWS_ID, newsId);
                startActivity(intent);
            }
        } else {
            // The restored fragment is shown again; its title, marked row and call button are not.
            markSection(savedInstanceState.getInt(KEY_SHOWN_MENU),
                    getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SHOWN_MENU, shownMenuId);
    }

    private void openMenu(int menuId) {
        switch (menuId) {
            case MenuHelper.ID_HOME:
                Intent intent = new Intent(this, GridMenuActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing GridMenuActivity in the task to the
                // front and reuses it rather than making another. finish then drops this screen,
                // and markSection is never reached.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case MenuHelper.ID_QUOTATION:
                // The quotation opens over this screen, which stays as it was, marked section
                // included.
                openQuotationPage();
                break;
            case MenuHelper.ID_PRODUCTS:
                showSection(menuId, ProductContainerFragment.newInstance(ProductContainerFragment.SELECT_DEFAULT_CATEGORY));
                break;
            case MenuHelper.ID_NEWS:
                showSection(menuId, NewsFragment.newInstance());
                break;
            case MenuHelper.ID_CONTACT_US:
                showSection(menuId, ContactFragment.newInstance());
                break;
            case MenuHelper.ID_FEEDBACK:
                showSection(menuId, FeedbackFragment.newInstance());
                break;
            // ID_ABOUT has no case of its own, so it lands here along with any unknown id. For
            // example, an id of -1 shows AboutFragment and stores ID_ABOUT, not -1, in
            // shownMenuId.
            default:
                showSection(MenuHelper.ID_ABOUT, AboutFragment.newInstance());
                break;
        }
    }

    private void showSection(int menuId, Fragment fragment) {
        // commit runs later, so the new fragment is not yet findable in the container. That is why
        // markSection is handed the fragment itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        markSection(menuId, fragment);
    }

    private void markSection(int menuId, Fragment fragment) {
        shownMenuId = menuId;
        sideMenuAdapter.setSelectedMenu(menuId);
        // Every row is checked. If several rows share the id, the last name wins. If none matches,
        // the title keeps its previous value.
        for (MenuItem item : sideMenuAdapter.getList()) {
            if (item.getMenuId() == menuId) {
                setTitle(item.getMenuName());
            }
        }
        fabCall.setVisibility(fragment instanceof FabCallButtonClickListener ? View.VISIBLE : View.GONE);
    }

    @Override
    public void categorySelected(Category category) {
        // A picked category opens the products section on that category instead of
        // SELECT_DEFAULT_CATEGORY, and marks products in the side menu.
        showSection(MenuHelper.ID_PRODUCTS, ProductContainerFragment.newInstance(category.getCategoryId()));
    }

    @Override
    public void openQuotationPage() {
        startActivity(new Intent(this, QuotationActivity.class));
    }
}
