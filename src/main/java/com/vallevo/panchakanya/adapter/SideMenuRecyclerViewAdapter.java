/*
 * Side menu adapter that shows each MenuItem's name and icon text and darkens the background of
 * the selected item. setSelectedMenu updates the selection flags on the shared list, and the
 * rebind that follows repaints every row.
 */
package com.vallevo.panchakanya.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.viewHolder.MenuItemViewHolder;
import com.vallevo.panchakanya.model.interfaces.MenuItem;

import java.util.List;

public class SideMenuRecyclerViewAdapter extends SelectableRecycleViewAdapter<MenuItem, MenuItemViewHolder> {

    public SideMenuRecyclerViewAdapter(List<MenuItem> list) {
        super(list);
    }

    @Override
    protected void customOnBindViewHolder(MenuItemViewHolder viewHolder, int position) {
        MenuItem menuItem = getItem(position);
        viewHolder.txtMenuName.setText(menuItem.getMenuName());
        viewHolder.fiMenuIcon.setText(menuItem.getMenuIcon());
        // Both branches set a color, so a recycled row never keeps the background from its earlier
        // item.
        if(menuItem.getSelected()){
            viewHolder.rlMenuItem.setBackgroundColor(ContextCompat.getColor(viewHolder.rlMenuItem.getContext(), R.color.transparentBlackDarker));
        }
        else{
            viewHolder.rlMenuItem.setBackgroundColor(ContextCompat.getColor(viewHolder.rlMenuItem.getContext(), R.color.transparent));
        }
        viewHolder.itemView.invalidate();
    }

    public void setSelectedMenu(int menuId){
        // Any item whose id matches is flagged; every other item is cleared, so no earlier
        // selection is left over.
        for(MenuItem item: getList()){
            if(menuId == item.getMenuId()){
                item.setSelected(true);
            }
            else{
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected MenuItemViewHolder getViewHolder(View view, int type) {
        return new MenuItemViewHolder(view);
    }

    @Override
    protected int getItemLayoutResource(int type) {
        return R.layout.layout_menu_item;
    }
}
