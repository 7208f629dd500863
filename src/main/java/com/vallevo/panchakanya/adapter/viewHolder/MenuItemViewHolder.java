/*
 * Caches the icon, label and clickable container of a menu row, looked up by id once per inflated
 * row, so an adapter can set text, icon and click handling without repeated lookups.
 */
package com.vallevo.panchakanya.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.view.FontIcon;

public class MenuItemViewHolder extends RecyclerView.ViewHolder {
    public FontIcon fiMenuIcon;
    public TextView txtMenuName;
    public View rlMenuItem;

    public MenuItemViewHolder(View view) {
        super(view);
        fiMenuIcon = view.findViewById(R.id.fiMenuIcon);
        txtMenuName = view.findViewById(R.id.txtMenuName);
        rlMenuItem = view.findViewById(R.id.rlMenuItem);
    }
}
