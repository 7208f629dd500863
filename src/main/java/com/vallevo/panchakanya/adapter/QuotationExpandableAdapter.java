/*
 * Shows a quotation as an expandable list: each group is a category title and each child a
 * SavedProduct, with an item row for a positive product id and a subtotal row for a negative one.
 * setQuotations must run before the list is shown; it stores the map, takes the group order from
 * its key set and points changedQuotations at that same map, so edits made through getChangedChild
 * are seen by getChild and getChangedQuotations. When an item's quantity field loses focus, the
 * new quantity and amount are written back and the list is refreshed, which rebuilds the subtotal
 * rows from the new amounts. Subtotal rows store gross total, discount amount and net total on
 * their own SavedProduct and report discount edits to a listener.
 */
package com.vallevo.panchakanya.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.viewHolder.QuotationItemViewHolder;
import com.vallevo.panchakanya.adapter.viewHolder.QuotationSubTotalViewHolder;
import com.vallevo.panchakanya.data.network.ApiUrlHelper;
import com.vallevo.panchakanya.helper.CallbackImageLoader;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.utility.MathUtils;
import com.vallevo.panchakanya.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuotationExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Category title mapped to that category's rows, including the subtotal row.
     */
    private Map<String, List<SavedProduct>> quotations;
    /**
     * Group positions index this list, so group order is the map's key order at the time
     * setQuotations ran.
     */
    private List<String> titles;
    /**
     * After setQuotations this is the same map object as quotations, not a copy.
     */
    private Map<String, List<SavedProduct>> changedQuotations;
    private QuantityValueChangeListener changeListener;
    private DeleteClickListener deleteClickListener;
    private DiscountPercentChangeListener discountPercentChangeListener;

    public void setChangeListener(QuantityValueChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setQuotations(Map<String, List<SavedProduct>> quotations) {
        this.quotations = quotations;
        changedQuotations = this.quotations;
        // A new list is built on each call, so titles stays in step with the map passed in.
        titles =  new ArrayList<>(quotations.keySet());
        notifyDataSetChanged();
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setDiscountPercentChangeListener(DiscountPercentChangeListener discountPercentChangeListener) {
        this.discountPercentChangeListener = discountPercentChangeListener;
    }

    public Map<String, List<SavedProduct>> getChangedQuotations(){
        // Returns quotations, which is the same map changedQuotations points at, so it already
        // holds every edit made through getChangedChild.
        return this.quotations;
    }

    @Override
    public int getGroupCount() {
        // Zero until setQuotations has run; the other lookups assume the map and titles are set.
        return quotations != null ? quotations.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return quotations.get(titles.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public SavedProduct getChild(int groupPosition, int childPosition) {
        return quotations.get(getGroup(groupPosition)).get(childPosition);
    }

    public SavedProduct getChangedChild(int groupPosition, int childPosition){
        return changedQuotations.get(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // A position past the end gives -1 instead of throwing.
        if (groupPosition < titles.size()) {
            return titles.get(groupPosition).hashCode();
        }
        return -1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The product id is the child id, so subtotal rows get negative ids.
        return getChild(groupPosition, childPosition).getProductId();
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from title hash codes and product ids, which do not change when rows are
        // rebuilt.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        String title = getGroup(groupPosition);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_product_title, null);
        }
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        txtTitle.setText(title);
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final SavedProduct child = getChild(groupPosition, childPosition);
        // Only positive ids get an item row; a zero id matches neither branch and the passed-in
        // view is returned as given.
        if (child.getProductId() > 0) {
            Log.i("panchakanya", "inside child view");
            final QuotationItemViewHolder viewHolder;
            // A recycled view whose root id is not the item layout's, such as a subtotal row, is
            // replaced by a fresh inflate.
            if (view == null || view.getId() != R.id.clQuotationItem) {
                LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.layout_quotation_item, viewGroup, false);
                viewHolder = new QuotationItemViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (QuotationItemViewHolder) view.getTag();
            }

            // The holder, product and group position ride on the field as tags because the view is
            // recycled; the listeners read them back at event time instead of trusting the values
            // from the first bind.
            viewHolder.etxtQuantity.setTag(R.string.TAG_VIEW_HOLDER, viewHolder);
            viewHolder.etxtQuantity.setTag(R.string.TAG_PRODUCT, child);
            // The field's view id is reused to carry the child position, which the focus listener
            // reads back with getId.
            viewHolder.etxtQuantity.setId(childPosition);
            viewHolder.etxtQuantity.setTag(R.string.TAG_GROUP_POSITION, groupPosition);
            viewHolder.ivProductLogo.setId(childPosition);
            viewHolder.ivProductLogo.setTag(R.string.TAG_GROUP_POSITION, groupPosition);
            viewHolder.viewDelete.setTag(R.string.TAG_PRODUCT, child);
            viewHolder.viewDelete.setTag(R.string.TAG_VIEW_HOLDER, viewHolder);
            viewHolder.viewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The holder is read from the clicked view's tag, so it belongs to that row.
                    final QuotationItemViewHolder quotationItemViewHolder = (QuotationItemViewHolder) view.getTag(R.string.TAG_VIEW_HOLDER);
                    quotationItemViewHolder.resetView();
                    // The check runs on a later pass of the UI thread, after resetView, and fires
                    // the listener only if the delete view is still visible then.
                    quotationItemViewHolder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(deleteClickListener != null && quotationItemViewHolder.viewDelete.getVisibility() == View.VISIBLE){
                                deleteClickListener.deleteClicked((Product) view.getTag(R.string.TAG_PRODUCT));
                            }
                        }
                    });
                }
            });
            viewHolder.etxtQuantity.setText(String.valueOf(child.getQuantity()));
            // Places the cursor after the last digit.
            viewHolder.etxtQuantity.setSelection(viewHolder.etxtQuantity.getText().length());

            viewHolder.etxtQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    QuotationItemViewHolder quotationItemViewHolder = (QuotationItemViewHolder) view.getTag(R.string.TAG_VIEW_HOLDER);
                    // Quantity is applied only when the field loses focus, not on each keystroke.
                    if(!isFocused){
                        SavedProduct savedProduct = (SavedProduct) viewHolder.etxtQuantity.getTag(R.string.TAG_PRODUCT);
                        String quantityString = quotationItemViewHolder.etxtQuantity.getText().toString();
                        // An empty field counts as quantity zero.
                        int quantity = Integer.valueOf(quantityString.isEmpty() ? "0" : quantityString);
                        int groupPosition = (int) viewHolder.etxtQuantity.getTag(R.string.TAG_GROUP_POSITION);
                        int childPosition = viewHolder.etxtQuantity.getId();
                        // The write goes through the changed map, which is the same object that
                        // backs the adapter.
                        getChangedChild(groupPosition, childPosition).setQuantity(quantity);
                        double amount = MathUtils.getAmount(savedProduct.getRate(), quantity);
                        getChangedChild(groupPosition, childPosition).setAmount(amount);
                        quotationItemViewHolder.txtAmount.setText(Utility.formatWithComma(amount));
                        if (changeListener != null) {
                            changeListener.quantityChanged(quantity, amount, savedProduct);
                        }
                        // Rebinding makes every subtotal row sum the updated amounts.
                        notifyDataSetChanged();
                    }
                    else{
                        // Gaining focus calls resetView on the holder.
                        quotationItemViewHolder.resetView();
                    }
                }
            });

            // The product image base URL is joined with the image name; an empty name gives an
            // empty URL and the logo_bg placeholder is used.
            String imageUrl = child != null && !child.getImageName().isEmpty() ? ApiUrlHelper.getImageUrl(ApiUrlHelper.UrlType.Product).concat(child.getImageName()) : "";
            Utility.loadImageIntoView(view.getContext(), viewHolder.ivProductLogo, R.drawable.logo_bg, imageUrl, new CallbackImageLoader() {
                @Override
                public void imageLoaded(final ImageView imageView) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Positions are read from the ImageView tags when the load completes,
                            // because the row may have been rebound since the request started.
                            int groupPosition = (int) imageView.getTag(R.string.TAG_GROUP_POSITION);
                            int childPosition = imageView.getId();
                            Drawable drawable = imageView.getDrawable();
                            if (drawable != null) {
                                // The loaded picture is kept on the item as a bitmap.
                                getChangedChild(groupPosition, childPosition).setItemImage(Utility.drawableToBitmap(drawable));
                            }
                        }
                    });
                }
            });

            viewHolder.txtTitle.setText(child.getName());
            viewHolder.txtPrice.setText(String.valueOf(child.getRate()) + "/" + child.getUnit());
            viewHolder.txtAmount.setText(String.valueOf(MathUtils.getAmount(child.getRate(), child.getQuantity())) + "/-");
        }
        else if(child.getProductId() < 0){
            // A negative product id marks the category's subtotal row
            LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Subtotal rows are inflated anew on every call rather than recycled.
            view = layoutInflater.inflate(R.layout.layout_subtotal_item, null);
            final QuotationSubTotalViewHolder quotationSubTotalViewHolder = new QuotationSubTotalViewHolder(view);
            view.setTag(quotationSubTotalViewHolder);
            double subTotal = 0;
            // Sums getAmount over every SavedProduct in the list keyed by this subtotal row's
            // category name.
            List<SavedProduct> products = changedQuotations.get(child.getCategoryName());
            for (SavedProduct product : products) {
                subTotal += product.getAmount();
            }
            quotationSubTotalViewHolder.txtSubTotal.setText(String.valueOf(subTotal) + "/-");
            quotationSubTotalViewHolder.etxtDiscount.setText(Utility.formatWithoutComma(child.getDiscountPercent()));

            // Gross total is stored before setDiscountAndTotal runs, since that method reads it
            // back from the same child.
            getChangedChild(groupPosition, childPosition).setGrossTotal(subTotal);
            setDiscountAndTotal(groupPosition, childPosition, child.getDiscountPercent(), quotationSubTotalViewHolder);
            quotationSubTotalViewHolder.etxtDiscount.setTag(R.string.TAG_VIEW_HOLDER, quotationSubTotalViewHolder);
            quotationSubTotalViewHolder.etxtDiscount.setTag(R.string.TAG_PRODUCT, child);
            // As in the item row, the view id carries the child position and a tag carries the
            // group.
            quotationSubTotalViewHolder.etxtDiscount.setId(childPosition);
            quotationSubTotalViewHolder.etxtDiscount.setTag(R.string.TAG_GROUP_POSITION, groupPosition);
            quotationSubTotalViewHolder.etxtDiscount.setTag(R.string.TAG_SUB_TOTAL, String.valueOf(subTotal));
            quotationSubTotalViewHolder.etxtDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    if(!isFocused){
                        QuotationSubTotalViewHolder quotationSubTotalViewHolder = (QuotationSubTotalViewHolder) view.getTag(R.string.TAG_VIEW_HOLDER);
                        int groupPosition = (int) quotationSubTotalViewHolder.etxtDiscount.getTag(R.string.TAG_GROUP_POSITION);
                        int childPosition = quotationSubTotalViewHolder.etxtDiscount.getId();
                        String discountString = quotationSubTotalViewHolder.etxtDiscount.getText().toString();
                        // An empty field counts as a zero percent discount.
                        float discountPercent = Float.valueOf(discountString.isEmpty() ? "0" : quotationSubTotalViewHolder.etxtDiscount.getText().toString());
                        getChangedChild(groupPosition, childPosition).setDiscountPercent(discountPercent);
                        setDiscountAndTotal(groupPosition,childPosition, discountPercent, quotationSubTotalViewHolder);
                        // The group title reported to the listener comes from the position tag on
                        // the view that lost focus.
                        int groupPositionOfDiscountText = (int) view.getTag(R.string.TAG_GROUP_POSITION);
                        if(discountPercentChangeListener != null){
                            discountPercentChangeListener.discountChanged(getGroup(groupPositionOfDiscountText), discountPercent);
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Reads the stored gross total, derives the discount amount and net total with MathUtils,
     * stores both on the subtotal child and shows them in the holder.
     */
    private void setDiscountAndTotal(int groupPosition, int childPosition, float discountPercent, QuotationSubTotalViewHolder holder) {
        double subTotal = getChangedChild(groupPosition, childPosition).getGrossTotal();
        double discountAmt = MathUtils.getDiscountAmt(discountPercent, subTotal);
        getChangedChild(groupPosition, childPosition).setDiscountAmt(discountAmt);
        // A percent of zero or below shows the text 0/- and skips formatting the computed amount.
        if(discountPercent > 0){
            holder.txtDiscountAmt.setText(Utility.formatWithComma(discountAmt) + "/-");
        }
        else{
            holder.txtDiscountAmt.setText("0" + "/-");
        }
        // The net total is computed from the stored discount amount, so it stays consistent with
        // the value saved on the child.
        double total = MathUtils.getDiscountedAmt(subTotal, discountAmt);
        getChangedChild(groupPosition, childPosition).setNetTotalAmt(total);
        holder.txtTotal.setText(Utility.formatWithComma(total) + "/-");
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; item rows handle input through their own fields and delete
        // view.
        return false;
    }

    public interface DeleteClickListener{
        void deleteClicked(Product product);
    }

    public interface DiscountPercentChangeListener{
        void discountChanged(String categoryName, float newDiscountPercent);
    }
}
