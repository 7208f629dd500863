/*
 * Menu entry that keeps an id, a name, icon text and a selected flag, and can be passed between
 * activities. It writes all four values to a Parcel and reads them back in the same order.
 */
package com.vallevo.panchakanya.model;

import android.os.Parcel;

import com.vallevo.panchakanya.model.interfaces.MenuItem;

/**
 * A menu entry: id from MenuHelper, name and icon text; travels in intents as a Parcelable.
 */
public class Menu implements MenuItem {
    private int id;
    private String name;
    private String icon;
    private boolean selected;

    public Menu(int id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, name, icon, then the selected byte;
     * any mismatch scrambles the fields.
     */
    protected Menu(Parcel in) {
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    @Override
    public int getBackgroundColor() {
        // Always 0, so this entry supplies no background colour of its own.
        return 0;
    }

    @Override
    public String getMenuIcon() {
        return icon;
    }

    @Override
    public int getMenuId() {
        return id;
    }

    @Override
    public String getMenuName() {
        return name;
    }

    @Override
    public boolean getSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
        // The boolean goes out as byte 1 or 0 and reads back true for any nonzero byte.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
