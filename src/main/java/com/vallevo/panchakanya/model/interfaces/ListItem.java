/*
 * Contract for items shown with a title, a subtitle and an icon string.
 */
package com.vallevo.panchakanya.model.interfaces;

public interface ListItem {
    String getTitle();

    String getSubTitle();

    String getIcon();
}
