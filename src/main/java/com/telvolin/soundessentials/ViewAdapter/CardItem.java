/*
 * Holds two int values, a title and a text, exposed read-only through getters.
 */
package com.telvolin.soundessentials.ViewAdapter;

public class CardItem
{
    private int mTitleResource;

    private int mTextResource;

    public int getText()
    {
        return mTextResource;
    }

    public int getTitle()
    {
        return mTitleResource;
    }
}
