/*
 * Holds the string pieces of a Stack Exchange questions query for C-tagged Stack Overflow posts,
 * meant to be joined with LINK_SEPERATOR.
 */
package com.brarevo.cprogramming.Models;

public class links {

    public static final String BASE_URL = "https://api.stackexchange.com/2.2/questions?";
    public static final String ORDER_BY = "order=";
    public static final String SORT_BY = "sort=";
    public static final String CATEGORY_FILTER = "tagged=c";
    public static final String ENDS = "site=stackoverflow";
    public static final String LINK_SEPERATOR = "&";
    public static final String PAGE_SIZE = "pagesize=";

}
