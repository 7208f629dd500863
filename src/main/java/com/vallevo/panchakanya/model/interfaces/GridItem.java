/*
 * Contract for items shown with a title, a subtitle and an image URL.
 */
package com.vallevo.panchakanya.model.interfaces;

public interface GridItem {
    String getTitle();

    String getSubTitle();

    String getImageUrl();
}
