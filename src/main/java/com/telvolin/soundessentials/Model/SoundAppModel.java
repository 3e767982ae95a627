package com.telvolin.soundessentials.Model;

/**
 * One row of EducationAppData as the games use it: the word, its category and whether its card
 * still takes taps.
 */
public class SoundAppModel {
    private String word;
    private String category;
    private boolean clickable;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
