/*
 * Shows menu items in a grid, each row showing the item's icon text and name. setItemHeight and
 * setLoggedIn store a setting and then rebind every row.
 */
package com.vallevo.panchakanya.adapter;

import android.view.View;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.viewHolder.MenuItemViewHolder;
import com.vallevo.panchakanya.model.interfaces.MenuItem;

import java.util.ArrayList;

public class GridMenuAdapter extends SelectableRecycleViewAdapter<MenuItem, MenuItemViewHolder> {

    /**
     * Zero, the default, leaves the inflated row height unchanged.
     */
    int itemHeight;

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    private boolean isLoggedIn;

    public void setLoggedIn(boolean loggedIn) {
        isLoggedIn = loggedIn;
        notifyDataSetChanged();
    }

    public GridMenuAdapter(ArrayList<MenuItem> menuItems) {
        super(menuItems);
    }

    @Override
    protected void customOnBindViewHolder(MenuItemViewHolder holder, int position) {
        MenuItem item = getItem(position);
        // The icon is a string placed into the icon view as text.
        holder.fiMenuIcon.setText(item.getMenuIcon());
        holder.txtMenuName.setText(item.getMenuName());
        // With a value of zero or less the row keeps its current layout height. A recycled row
        // therefore keeps a height set on it earlier.
        if (itemHeight > 0) {
            holder.itemView.getLayoutParams().height = itemHeight;
        }
    }

    @Override
    protected MenuItemViewHolder getViewHolder(View view, int viewType) {
        return new MenuItemViewHolder(view);
    }

    @Override
    protected int getItemLayoutResource(int viewType) {
        return R.layout.layout_grid_menu_item;
    }
}
