/*
 * Immutable entry for one row of the More Apps list, set by the constructor and read through
 * getters by MoreAppsAdapter.
 */
package com.telvolin.soundessentials.Model;

/**
 * One entry of the More Apps list; icon is a mipmap id.
 */
public class MoreAppsModel {
    private String title;
    private String description;
    /**
     * MoreAppsAdapter parses this as a URI and opens it with ACTION_VIEW when the row is tapped.
     */
    private String link;
    private int icon;
    /**
     * Display text placed directly in a TextView, not a number.
     */
    private String price;

    public MoreAppsModel(String title, String description, String link, int icon, String price) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.icon = icon;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public int getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }
}
