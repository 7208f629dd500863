/*
 * Backs an expandable list with two fixed groups, pipes at index 0 and fittings at index 1, whose
 * titles come from the constructor's list. Each child row shows a product with an editable
 * quantity field. When that field loses focus, the typed value is written back to the product and
 * the amount is recomputed with MathUtils.getAmount. The amount is then shown and reported to the
 * QuantityValueChangeListener. A null or empty product list still yields one child, which renders
 * a No Data message. setFocusFirstChild makes the next bound product row take focus once.
 */
package com.vallevo.panchakanya.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.viewHolder.ProductItemViewHolder;
import com.vallevo.panchakanya.data.network.ApiUrlHelper;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.utility.MathUtils;
import com.vallevo.panchakanya.utility.Utility;

import java.util.List;

public class ProductListExpandableAdapter extends BaseExpandableListAdapter {



    private List<String> productTitles;
    private QuantityValueChangeListener changeListener;

    /**
     * Both lists are null until their setters run.
     */
    private List<Product> productPipe, productFittings;

    /**
     * These group indexes also index into productTitles.
     */
    public static final int PIPES_POSITION = 0;
    public static final int FITTING_POSITION = 1;
    /**
     * One-shot flag, consumed by the first product row bound after it is set.
     */
    private boolean focusFirstChild = false;

    public void setChangeListener(QuantityValueChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public ProductListExpandableAdapter(List<String> productTitles) {
       this.productTitles = productTitles;
    }

    public void setProductPipe(List<Product> productPipe) {
        this.productPipe =  productPipe;
        notifyDataSetChanged();
    }

    public void setProductFittings(List<Product> productFittings) {
        this.productFittings =  productFittings;
        notifyDataSetChanged();
    }

    /**
     * Needs setProductPipe to have stored a modifiable list first, because addAll runs on the
     * stored list.
     */
    public void addProductPipe(List<Product> productList) {
        productPipe.addAll(productList);
        notifyDataSetChanged();
    }

    /**
     * Same precondition as addProductPipe, for the fittings list.
     */
    public void addProductFittings(List<Product> productList) {
        productFittings.addAll(productList);
        notifyDataSetChanged();
    }

    public void setFocusFirstChild(boolean focusFirstChild) {
        this.focusFirstChild = focusFirstChild;
    }

    @Override
    public int getGroupCount() {
        // Fixed at two regardless of productTitles, so productTitles needs at least two entries
        // for getGroupView and getGroupId.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any group position other than PIPES_POSITION is treated as fittings. A null or empty
        // list reports one child so the group can show the No Data row. For example, an empty pipe
        // list gives a count of 1, and getChild returns null for that child.
        if(groupPosition == PIPES_POSITION){
            return productPipe == null || productPipe.size()== 0 ? 1: productPipe.size();
        } else{
            return productFittings == null || productFittings.size()==0 ? 1: productFittings.size();
        }
    }

    @Override
    public String getGroup(int groupPosition) {
        return productTitles ==null ? null : productTitles.get(groupPosition);
    }

    @Override
    public Product getChild(int groupPosition, int childPosition) {
        if(groupPosition == PIPES_POSITION){
            return productPipe == null || productPipe.size()<=0 ? null : productPipe.get(childPosition);
        } else{
            return productFittings == null || productFittings.size()<=0 ? null : productFittings.get(childPosition);
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the titles' hash codes, so they stay stable while the titles stay the
        // same, as hasStableIds promises.
        return productTitles.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if(groupPosition == PIPES_POSITION){
            // Product ids serve as child ids, and the No Data placeholder child gets id 0.
            return productPipe == null || productPipe.size()<=0 ? 0 : productPipe.get(childPosition).getProductId();
        } else{
            return productFittings == null || productFittings.size()<=0 ? 0 : productFittings.get(childPosition).getProductId();
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String title = productTitles.get(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters on the title layout's root are not
            // applied.
            convertView = infalInflater.inflate(R.layout.layout_product_title, null);
        }

        TextView item = convertView.findViewById(R.id.txtTitle);

        item.setText(title);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.i("item_count_"+groupPosition,""+getChildrenCount(groupPosition));
        Product product = getChild(groupPosition,childPosition);

        if(product != null) {
            Log.d("item_s"+groupPosition,""+product.getProductId());
            ProductItemViewHolder holder;
            // A recycled view is reused only if it is a product row. A No Data view has a
            // different id and forces a fresh inflate.
            if(convertView != null && convertView.getId() == R.id.productItem){
                holder = (ProductItemViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.layout_product_item, parent,false);
                holder = new ProductItemViewHolder(v);
                convertView = v;
                convertView.setTag(holder);
            }

            final ProductItemViewHolder productItemViewHolder = holder;

            // The field carries its holder, product and group position as tags and its child
            // position as its view id. The focus listener therefore reads what the row is bound to
            // now, not what it held when the listener was created.
            holder.etxtQuantity.setTag(R.string.TAG_VIEW_HOLDER,holder);
            holder.etxtQuantity.setTag(R.string.TAG_PRODUCT,product);
            holder.etxtQuantity.setId(childPosition);
            holder.etxtQuantity.setTag(R.string.TAG_GROUP_POSITION, groupPosition);
            holder.etxtQuantity.setText(String.valueOf(product.getQuantity()));
            holder.etxtQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus){
                        ProductItemViewHolder holder = (ProductItemViewHolder)productItemViewHolder.etxtQuantity.getTag(R.string.TAG_VIEW_HOLDER);
                        Product product = (Product)productItemViewHolder.etxtQuantity.getTag(R.string.TAG_PRODUCT);

                        String quantityVal = holder.etxtQuantity.getText().toString();
                        // An empty field counts as 0, so "12" gives 12 and "" gives 0. Non-numeric
                        // text makes Integer.valueOf throw NumberFormatException.
                        int quantity = Integer.valueOf(quantityVal.isEmpty() ? "0" : quantityVal);

                        int groupPosition = (int)productItemViewHolder.etxtQuantity.getTag(R.string.TAG_GROUP_POSITION);

                        int childPosition = productItemViewHolder.etxtQuantity.getId();

                        // Updates the product currently at this position. getChild returns null
                        // only when that group's list is null or empty.
                        if(getChild(groupPosition,childPosition)!=null){
                            getChild(groupPosition,childPosition).setQuantity(quantity);
                        }

                        // The rate comes from the product in the tag, which is the one the row was
                        // last bound to.
                        double amount = MathUtils.getAmount(product.getRate(),quantity);

                        holder.txtAmount.setText(Utility.formatWithComma(amount));

                        // The listener is optional and is called only after the product and the
                        // amount text are updated.
                        if(changeListener != null){
                            changeListener.quantityChanged(quantity,amount,product);
                        }

                    }

                }
            });

            // The image URL is the product image base path joined to the product's image name with
            // concat.
            Utility.loadImageIntoView(convertView.getContext(), holder.ivProductLogo, R.drawable.logo_bg,ApiUrlHelper.getImageUrl(ApiUrlHelper.UrlType.Product).concat(product.getImageName()));
            holder.txtTitle.setText(product.getName());
            holder.txtPrice.setText(String.valueOf(product.getRate())+"/"+product.getUnit());
            // Initial binding shows the amount through String.valueOf. The comma-formatted text
            // appears only after an edit.
            holder.txtAmount.setText(String.valueOf(MathUtils.getAmount(product.getRate(),product.getQuantity())));

            // The flag resets here, so only the first row bound after setFocusFirstChild(true)
            // takes focus. Every other row drops focus. The tags and text are already set, so if
            // clearing focus fires the listener, it commits the new row's own quantity.
            if(focusFirstChild){
                holder.etxtQuantity.requestFocus();
                holder.itemView.requestFocus();
                focusFirstChild = false;
            } else{
                holder.etxtQuantity.clearFocus();
            }

        } else {
            // Only an existing error view is reused. Otherwise the error layout is inflated and
            // its message is set.
            if (convertView == null || convertView.getId() != R.id.txtMsgError) {
                LayoutInflater infalInflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.layout_error_msg, null);

                TextView txtErrorMsg = convertView.findViewById(R.id.txtMsgError);
                txtErrorMsg.setText("No Data");
                return convertView;
            }
        }

        // A reused error view is returned as it is, because its message was set when it was first
        // inflated.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are reported as not selectable, and input happens through the quantity field.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }
}
