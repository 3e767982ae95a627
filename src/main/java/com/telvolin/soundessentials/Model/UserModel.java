/*
 * Mutable bean for one user, filled through setters; ScoringDialog reads its id, first name and
 * image location and passes them to insertScoringData when a score is saved.
 */
package com.telvolin.soundessentials.Model;

/**
 * One row of UserData. imageLocation holds the avatar's mipmap name.
 */
public class UserModel {
    /**
     * The id ScoringDialog stores with each score, tying the score row to this user.
     */
    private String userid;
    private String firstName;
    /**
     * Age is kept as a String, so this class neither parses nor range-checks it.
     */
    private String age;
    private String imageLocation;
    private String gender;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
