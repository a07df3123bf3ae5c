package com.jaltevia.bookshop.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of books, with its name and its sub-categories; two categories with the same id are
 * the same category.
 */
public class Category {

    private int id;
    private String name;
    private List<Category> categories;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
        this.categories = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getCategories() {
        // The list itself is returned, not a copy; the DAO fills it through this getter.
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    @Override
    public boolean equals(Object other) {
        // Only ids are compared, so a category reloaded from the database equals the one held
        // before.
        return other instanceof Category && ((Category) other).id == id;
    }

    @Override
    public int hashCode() {
        // Changing the id while the category is in a hash set or map key breaks lookup.
        return id;
    }

    /**
     * The name, as lists show it.
     */
    @Override
    public String toString() {
        return name;
    }
}
