/*
 * Mutable bean with one String field per score column, filled through its setters and read through
 * its getters. It has no constructor arguments and checks nothing, so any field left unset reads
 * as null.
 */
package com.telvolin.soundessentials.Model;

/**
 * One row of UserScore: a finish time saved under a user for one game.
 */
public class ScoreModel {
    /**
     * Ids are held as Strings like the other columns, so comparing two ids compares text, not
     * numbers.
     */
    private String Score_Id;
    private String User_Id;
    private String User_name;
    private String Activity_Name;
    /**
     * Text as it was saved; ScoringDialog passes the game's time string to insertScoringData
     * unchanged.
     */
    private String Finish_Time;
    /**
     * Returned unchanged by getImage_url; this class does not check its content.
     */
    private String Image_url;

    public String getScore_Id() {
        return Score_Id;
    }

    public void setScore_Id(String score_Id) {
        Score_Id = score_Id;
    }

    public String getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(String user_Id) {
        User_Id = user_Id;
    }

    public String getUser_name() {
        return User_name;
    }

    public void setUser_name(String user_name) {
        User_name = user_name;
    }

    public String getActivity_Name() {
        return Activity_Name;
    }

    public void setActivity_Name(String activity_Name) {
        Activity_Name = activity_Name;
    }

    public String getFinish_Time() {
        return Finish_Time;
    }

    public void setFinish_Time(String finish_Time) {
        Finish_Time = finish_Time;
    }

    public String getImage_url() {
        return Image_url;
    }

    public void setImage_url(String image_url) {
        Image_url = image_url;
    }
}
