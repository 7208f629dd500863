/*
 * Host activity callback that receives the category tapped in AboutFragment's grid.
 */
package com.vallevo.panchakanya.sections.aboutUs;

import com.vallevo.panchakanya.model.Category;

public interface CategorySelectionListener {
    void categorySelected(Category category);
}
