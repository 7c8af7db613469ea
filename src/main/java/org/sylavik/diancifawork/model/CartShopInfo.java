package org.sylavik.diancifawork.model;

/** One row of the user's cart; the shop home only counts the rows (Gson skips the row's fields). */
public class CartShopInfo {
}
