/*
 * Room entity in table SavedProduct that extends Product with a quantity, an amount and an image
 * byte array, all stored with the row. Discount, net and gross totals, a Bitmap and a discount
 * percent are @Ignore, so they exist only in memory and are lost on reload. Room builds rows
 * through the first constructor, the only one not marked @Ignore. The other constructors either
 * copy an existing Product or build placeholder rows with productId -1 that carry only an amount,
 * or a category name, an amount and a discount percent.
 */
package com.vallevo.panchakanya.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.graphics.Bitmap;

import java.util.Comparator;

@Entity(tableName = "SavedProduct")
public class SavedProduct extends Product implements Comparator<SavedProduct>{
    int quantity ;
    double amount;

    @Ignore double discountAmt;
    @Ignore double netTotalAmt;
    @Ignore double grossTotal;

    @Ignore Bitmap itemImage;
    @Ignore float discountPercent;
    byte[] bitmapByte;

    public SavedProduct(int productId, int categoryId, String categoryName, String name, String subCategoryName, double rate, String imageName, int quantity, double amount,String unit) {
        super(productId, categoryId, categoryName, name, subCategoryName, rate, imageName, unit);
        this.quantity = quantity;
        this.amount = amount;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }
    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public Bitmap getItemImage() {
        return itemImage;
    }

    public void setItemImage(Bitmap itemImage) {
        this.itemImage = itemImage;
    }

    public byte[] getBitmapByte() {
        return bitmapByte;
    }

    public void setBitmapByte(byte[] bitmapByte) {
        this.bitmapByte = bitmapByte;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public double getNetTotalAmt() {
        return netTotalAmt;
    }

    public void setNetTotalAmt(double netTotalAmt) {
        this.netTotalAmt = netTotalAmt;
    }

    public double getGrossTotal() {
        return grossTotal;
    }

    public void setGrossTotal(double grossTotal) {
        this.grossTotal = grossTotal;
    }

    @Ignore
    public SavedProduct(Product product, int quantity, double amount) {
        super(product.getProductId(), product.getCategoryId(), product.getCategoryName(), product.getName(), product.getSubCategoryName(), product.getRate(), product.getImageName(),product.getUnit());
        this.quantity = quantity;
        this.amount = amount;
    }

    @Ignore
    public SavedProduct( double amount) {
        super(-1, 0, "", "" , "", 0, "","");
        this.amount = amount;
    }

    @Ignore
    public SavedProduct( String categoryName,double amount,float discountPercent) {
        super(-1, 0,  categoryName, "" , "", 0, "","");
        this.amount = amount;
        this.discountPercent=discountPercent;
    }

    @Override
    public int compare(SavedProduct lhs, SavedProduct rhs) {
        if(lhs.productId==-2){
            return -1;
        }
        return 0;
    }



}
