/*
 * Parcelable menu entry exposing id, name, icon and background color, plus a selected flag that
 * can be changed.
 */
package com.vallevo.panchakanya.model.interfaces;

import android.os.Parcelable;

public interface MenuItem extends Parcelable {

    int getBackgroundColor();

    String getMenuIcon();

    int getMenuId();

    String getMenuName();

    boolean getSelected();

    void setSelected(boolean isSelected);
}
