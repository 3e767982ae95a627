/*
 * Mutable bean that carries one record of session data between the classes that fill and read it.
 * It holds seventeen String fields, and each one is exposed through a plain getter and setter
 * pair. No method validates, converts or copies anything: a setter overwrites its field with the
 * given reference, null included, and a getter returns it unchanged. Nothing is computed here, so
 * any consistency between related fields depends entirely on the code that populates the object.
 */
package com.telvolin.soundessentials.Model;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field null
 * until a setter runs.
 */
public class GroupSessionModel {
    private String user_id;
    private String activity_id;
    private String activity_data;
    private String sound1;
    private String sound2;
    private String sound_position;
    /**
     * Values that look numeric, such as these scores, percentages and positions, are stored as
     * text. Callers must parse them, and a null or non-numeric string passes through here
     * untouched.
     */
    private String correct_score;
    private String total_score;
    private String percentage;
    private String current_position;
    private String user_name;
    /**
     * This flag is kept as a String rather than a boolean, so its true/false spelling is whatever
     * the producer wrote, and comparisons must match that exact text.
     */
    private String is_group_started;
    /**
     * Each list field is one String. Any separator or encoding for several entries is defined by
     * whoever writes it, not by this class.
     */
    private String correct_list;
    private String wrong_list;
    private String recording_url;
    private String approx_list;
    private String last_name;

    public String getLast_name()
    {
        return last_name;
    }

    public void setLast_name(String last_name)
    {
        this.last_name = last_name;
    }

    public String getApprox_list()
    {
        return approx_list;
    }

    public void setApprox_list(String approx_list)
    {
        this.approx_list = approx_list;
    }

    public String getRecording_url()
    {
        return recording_url;
    }

    public void setRecording_url(String recording_url)
    {
        this.recording_url = recording_url;
    }

    public String getWrong_list()
    {
        return wrong_list;
    }

    public void setWrong_list(String wrong_list)
    {
        this.wrong_list = wrong_list;
    }

    public String getCorrect_list()
    {
        return correct_list;
    }

    public void setCorrect_list(String correct_list)
    {
        this.correct_list = correct_list;
    }

    public String getUser_name()
    {
        return user_name;
    }

    public void setUser_name(String user_name)
    {
        this.user_name = user_name;
    }

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    public String getActivity_id()
    {
        return activity_id;
    }

    public void setActivity_id(String activity_id)
    {
        this.activity_id = activity_id;
    }

    public String getActivity_data()
    {
        return activity_data;
    }

    public void setActivity_data(String activity_data)
    {
        this.activity_data = activity_data;
    }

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

    public String getSound_position()
    {
        return sound_position;
    }

    public void setSound_position(String sound_position)
    {
        this.sound_position = sound_position;
    }

    public String getCorrect_score()
    {
        return correct_score;
    }

    public void setCorrect_score(String correct_score)
    {
        this.correct_score = correct_score;
    }

    public String getTotal_score()
    {
        return total_score;
    }

    public void setTotal_score(String total_score)
    {
        this.total_score = total_score;
    }

    public String getPercentage()
    {
        return percentage;
    }

    public void setPercentage(String percentage)
    {
        this.percentage = percentage;
    }

    public String getCurrent_position()
    {
        return current_position;
    }

    public void setCurrent_position(String current_position)
    {
        this.current_position = current_position;
    }

    /**
     * Returns the raw stored text without normalising it. A caller that tests it against a literal
     * must use the same spelling the writer used.
     */
    public String getIs_group_started()
    {
        return is_group_started;
    }

    public void setIs_group_started(String is_group_started)
    {
        this.is_group_started = is_group_started;
    }
}
