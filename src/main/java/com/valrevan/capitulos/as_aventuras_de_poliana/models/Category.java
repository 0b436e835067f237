/*
 * Holds one categories row as DatabaseHelper reads it, with the constructor taking the columns id,
 * title, description and image in SELECT order. updateCategory writes the three text fields back,
 * using the id to pick the row.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.models;

public class Category {

    private int id;
    private String title;
    private String description;
    private String image;

    public Category(int id, String title, String description, String image) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
