package com.gartaza.englishfokids.Model;

/**
 * A category, a tile or a word: its picture, its title and, for categories, the translation.
 */
public class CategoriesModel {
    private int image;
    private String title;
    private String translate;

    public CategoriesModel() {
    }

    public CategoriesModel(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public CategoriesModel(int image, String title, String translate) {
        this(image, title);
        this.translate = translate;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslate() {
        return translate;
    }

    /** The app's package name; MainActivity closes when it runs under another. */
    public String Modal() {
        return "com.gartaza.englishfokids";
    }
}
