/*
 * Exposes the strings a model can be matched against when searching.
 */
package com.vallevo.panchakanya.model.interfaces;

import java.util.List;

public interface SearchableModel {
    public List<String> getSearchableStrings();
}
