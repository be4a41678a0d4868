/*
 * Read-only holder of a category's numeric id and name; it has no setters.
 */
package com.gallabex.me.dto;

/**
 * A course category.
 */
public class Catalog {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
