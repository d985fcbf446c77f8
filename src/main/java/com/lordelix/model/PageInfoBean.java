/*
 * Holds four paging counters: total rows, total pages, rows per list and the current page, each
 * with a getter and setter that read or write it directly. All four are primitive ints, so an
 * unset counter reads as 0. No setter checks ranges, and nothing keeps the four values consistent
 * with each other.
 */
package com.lordelix.model;

import java.io.Serializable;

public class PageInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalRows;

    public int totalPages;

    public int listRows;

    public int nowPage;

    public int getListRows() {
        return listRows;
    }

    public int getNowPage() {
        return nowPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setListRows(int listRows) {
        this.listRows = listRows;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
}
