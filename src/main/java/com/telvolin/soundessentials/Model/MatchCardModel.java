/*
 * Mutable per-card state holder with text fields for the card's content and String and int fields
 * for sounds and images. It also has two boolean flags that start false. Every accessor is a
 * direct read or write with no checks, so the object holds whatever its users last set.
 */
package com.telvolin.soundessentials.Model;

public class MatchCardModel {
    private String word;
    private String phrase;
    private String sentence;
    private String image;
    private String position;
    private String sound1;
    private String sound2;
    /**
     * Both flags are set to false explicitly, so a new card starts unmatched and unswapped until
     * setMatched or setSwap changes it.
     */
    private boolean isMatched = false;
    private boolean isSwap = false;

    public boolean isSwap()
    {
        return isSwap;
    }

    public void setSwap(boolean swap)
    {
        isSwap = swap;
    }

    public boolean isMatched()
    {
        return isMatched;
    }

    public void setMatched(boolean matched)
    {
        isMatched = matched;
    }

    /**
     * These int fields default to 0 until set, so a getter on an unconfigured card returns 0
     * rather than failing.
     */
    private int show_View;
    private int sound;
    /**
     * The String fields here, like the others, start null, so callers that display them must set
     * them first or handle null.
     */
    private String MatchingCardTitle;
    private int MatchingCardImage;

    public String getSound1()
    {
        return sound1;
    }

    public void setSound1(String sound1)
    {
        this.sound1 = sound1;
    }

    public String getSound2()
    {
        return sound2;
    }

    public void setSound2(String sound2)
    {
        this.sound2 = sound2;
    }

    public String getPosition()
    {
        return position;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    public String getWord()
    {
        return word;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    public String getPhrase()
    {
        return phrase;
    }

    public void setPhrase(String phrase)
    {
        this.phrase = phrase;
    }

    public String getSentence()
    {
        return sentence;
    }

    public void setSentence(String sentence)
    {
        this.sentence = sentence;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public int getShow_View()
    {
        return show_View;
    }

    public void setShow_View(int show_View)
    {
        this.show_View = show_View;
    }

    public int getSound()
    {
        return sound;
    }

    public void setSound(int sound)
    {
        this.sound = sound;
    }

    public String getMatchingCardTitle()
    {
        return MatchingCardTitle;
    }

    /**
     * The field name starts upper-case while the parameter does not, so the assignment needs no
     * this. qualifier. Renaming either one to match the other would silently make it a
     * self-assignment.
     */
    public void setMatchingCardTitle(String matchingCardTitle)
    {
        MatchingCardTitle = matchingCardTitle;
    }

    public int getMatchingCardImage()
    {
        return MatchingCardImage;
    }

    public void setMatchingCardImage(int matchingCardImage)
    {
        MatchingCardImage = matchingCardImage;
    }


}
