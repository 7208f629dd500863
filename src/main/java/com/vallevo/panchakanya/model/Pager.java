/*
 * Paging data; only totalNextPages is set by the constructor and public.
 */
package com.vallevo.panchakanya.model;

public class Pager {
    int PageNo;
    int itemsPerPage;
    public int totalNextPages;

    public Pager(int totalNextPages) {
        this.totalNextPages = totalNextPages;
    }
}
