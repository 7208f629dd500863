/*
 * Caches the views of a quotation row and adds swipe-to-reveal behaviour: the row has a front
 * layout over a delete layout behind it. A tap or long press on the front toggles between open
 * (delete view faded in, front slid left) and closed (resetView). Whether the row is open is read
 * from the delete view's alpha, not from a separate flag.
 */
package com.vallevo.panchakanya.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevo.panchakanya.R;

public class QuotationItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivProductLogo;
    public TextView txtTitle, txtPrice, txtAmount;
    public EditText etxtQuantity;
    public View viewDelete;
    /**
     * Private because only the toggle listeners and resetView move it.
     */
    private  View frontLayout;

    public QuotationItemViewHolder(View v) {
        super(v);
        ivProductLogo = v.findViewById(R.id.ivProductLogo);
        txtTitle = v.findViewById(R.id.txtTitle);
        txtPrice = v.findViewById(R.id.txtPrice);
        etxtQuantity = v.findViewById(R.id.etxtQuantity);
        txtAmount = v.findViewById(R.id.txtAmount);
        viewDelete = v.findViewById(R.id.layout_back);
        frontLayout = v.findViewById(R.id.layout_front);
        frontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts as closed only when alpha is exactly 0, that is, once a fade-out has
                // fully finished; a tap during an animation takes the else branch and closes the
                // row again.
                if (viewDelete.getAlpha() == 0) {
                    viewDelete.animate().setDuration(400).alpha(1);
                    // Slides left by the delete view's measured width, so exactly that strip is
                    // uncovered; for example a 120 px wide delete view gives translationX of -120.
                    frontLayout.animate().translationX(-viewDelete.getMeasuredWidth()).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
                    viewDelete.setClickable(true);
                } else {
                    resetView();
                }
            }
        });
        // Same toggle as a tap, so a long press also opens or closes the row.
        frontLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (viewDelete.getAlpha() == 0) {
                    viewDelete.animate().setDuration(400).alpha(1);
                    frontLayout.animate().translationX(-viewDelete.getMeasuredWidth()).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
                    viewDelete.setClickable(true);
                } else {
                    resetView();
                }
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire and undo the toggle.
                return true;
            }
        });

    }

    /**
     * Public so callers can close a row without a tap. It disables clicks on the delete view
     * first, then slides the front back to 0 and fades the delete view to alpha 0 over the same
     * 400 ms.
     */
    public void resetView() {
        viewDelete.setClickable(false);
        frontLayout.animate().translationX(0).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
        viewDelete.animate().setDuration(400).alpha(0);
    }

}
