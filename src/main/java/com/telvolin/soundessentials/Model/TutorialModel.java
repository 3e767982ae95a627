package com.telvolin.soundessentials.Model;

/**
 * One tutorial of the list; thumbnail is a drawable id and link the page it opens.
 */
public class TutorialModel {
    private String title;
    private int thumbnail;
    private String link;

    public TutorialModel(String title, int thumbnail, String link) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }
}
