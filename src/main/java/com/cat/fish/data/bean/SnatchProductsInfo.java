package com.cat.fish.data.bean;

/**
 * Product lottery info; only declared as a field type in CatbstoryActivity.
 */
public class SnatchProductsInfo {
}
