/*
 * Wraps a DBHelper over the SQLite file SoundsEssentialsDB.db to read game items from
 * EducationAppData and to keep user profiles in UserData, timed scores with notes in UserScore,
 * and a counter in Licence. The three game queries fill SoundAppModel lists from columns 0 and 1
 * through the shared cursor field. They open the helper and close it before returning, as the
 * profile reads and check_exist_name also do. The insert, update, delete, score, remark, rank and
 * licence methods never call openDataBase themselves, so they depend on the helper already being
 * open, which Open provides. The insert methods close the helper after writing and then call
 * getUserData or getScoreData, whose lists are dropped.
 */
package com.telvolin.soundessentials.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.telvolin.soundessentials.Model.ScoreModel;
import com.telvolin.soundessentials.Model.SoundAppModel;
import com.telvolin.soundessentials.Model.UserModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Database {

    /**
     * Every query and write in this class goes through this helper.
     */
    private DBHelper db;
    /**
     * Shared by the three game-data queries, which each overwrite and close it; the other reads
     * use local cursors.
     */
    private Cursor cursor = null;
    private Context context;
    private String item = "";

    public Database(Context context) {
        this.db = new DBHelper(context, "SoundsEssentialsDB.db");
        this.context = context;

        // An IOException from createDataBase is only printed, so the object is still built and
        // later queries run against whatever the helper then holds.
        try {
            this.db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void Open() {
        db.openDataBase();
    }

    /**
     * Nothing else closes the helper after updateUser, the delete methods, the score and remark
     * reads, getRank or the licence methods, so call this once they are done.
     */
    public void Close() {
        db.closeDatabase();
    }

    // Returns the items used by the Match the Sound activity
    public List<SoundAppModel> get_MatchTheSoundData(String filter_category, boolean isPaid, String OrderType) {
        // Free mode (isPaid false) ignores filter_category and OrderType and returns every row
        // with lite = '1'. Paid mode with "*" returns all rows; otherwise it returns only the
        // escaped category, so "Animals" becomes where category = 'Animals'. OrderType is pasted
        // in raw, so it must be a whole clause such as "order by random()" or empty, and
        // filter_category must be non-null in paid mode.
        db.openDataBase();
        if (isPaid == false)
            cursor = db.executeQuery("select * from EducationAppData where lite = '1' ");
        else {
            if (filter_category.equals("*"))
                cursor = db.executeQuery("select * from EducationAppData " + OrderType);
            else
                cursor = db.executeQuery("select * from EducationAppData where category = " + DatabaseUtils.sqlEscapeString(filter_category) + " " + OrderType);

        }
        List<SoundAppModel> list = new ArrayList<>();
        // Only columns 0 and 1 are read, as word and category, so this depends on the table's
        // column order; each item starts clickable, and an empty result gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SoundAppModel sounds_activity_obj = new SoundAppModel();
                sounds_activity_obj.setWord(cursor.getString(0));
                sounds_activity_obj.setCategory(cursor.getString(1));
                sounds_activity_obj.setClickable(true);
                list.add(sounds_activity_obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // No LIMIT is applied, so OrderType never changes which rows come back, and this shuffle
        // replaces whatever order it set.
        Collections.shuffle(list);
        db.close();
        return list;
    }

    public List<SoundAppModel> get_SwappingData(String filter_category, boolean isPaid, int itemCount, String OrderType) {
        db.openDataBase();
        // Free mode ignores itemCount and the category and returns every lite row sorted by word.
        // Paid mode puts OrderType before LIMIT, so "order by random()" with itemCount 8 picks 8
        // random rows.
        if (isPaid == false) {
            cursor = db.executeQuery("select * from EducationAppData where lite = '1' order by word");
        } else {
            if (filter_category.equals("*")) {
                cursor = db.executeQuery("select * from EducationAppData " + OrderType + " LIMIT  " + itemCount);
            }
            else {
                cursor = db.executeQuery("select * from EducationAppData where category = " + DatabaseUtils.sqlEscapeString(filter_category) + " " + OrderType + " LIMIT  " + itemCount);
            }
        }
        List<SoundAppModel> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SoundAppModel sounds_activity_obj = new SoundAppModel();
                sounds_activity_obj.setWord(cursor.getString(0));
                sounds_activity_obj.setCategory(cursor.getString(1));
                sounds_activity_obj.setClickable(true);
                list.add(sounds_activity_obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // A blank item with empty word and category is appended after the rows, so the list is one
        // longer than the result: 8 rows give 9 entries, and an empty result still gives 1.
        SoundAppModel extraItem = new SoundAppModel();
        extraItem.setWord("");
        extraItem.setCategory("");
        extraItem.setClickable(true);
        list.add(extraItem);
        return list;
    }

    public List<SoundAppModel> get_SoundHuntData(String OrderType, List<String> CategoriesList, boolean isPaid) {
        // CategoriesList must hold at least three names. Only the first three are used, one
        // subquery each, capped at 2 lite rows per category in free mode and 5 in paid mode, so at
        // most 6 or 15 items come back.
        db.openDataBase();

        if (isPaid == false) {
            // In each subquery OrderType sits before LIMIT and so decides which rows are taken.
            cursor = db.executeQuery("select * from (select * from (select distinct * from EducationAppData where category = " + DatabaseUtils.sqlEscapeString(CategoriesList.get(0)) + " and lite = '1' " + OrderType + " LIMIT 2) UNION " +
                    " select * from(select distinct * from EducationAppData  where category = " + DatabaseUtils.sqlEscapeString(CategoriesList.get(1)) + " and lite = '1' " + OrderType + " LIMIT 2) " + " UNION " +
                    " select * from (select * from (select distinct * from EducationAppData  where category = " + DatabaseUtils.sqlEscapeString(CategoriesList.get(2)) + " and lite = '1' " + OrderType + " LIMIT 2) )) " + "order by random() ");

        } else {
            // UNION drops rows that are identical across subqueries, so repeats are removed before
            // the outer random order is applied.
            cursor = db.executeQuery("select * from (select * from (select distinct * from EducationAppData where category = " + DatabaseUtils.sqlEscapeString(CategoriesList.get(0)) + " " + OrderType + " LIMIT 5) UNION " +
                    " select * from(select distinct * from EducationAppData  where category = " + DatabaseUtils.sqlEscapeString(CategoriesList.get(1)) + " " + OrderType + " LIMIT 5) " + " UNION " +
                    " select * from (select * from (select distinct * from EducationAppData  where category = " + DatabaseUtils.sqlEscapeString(CategoriesList.get(2)) + " " + OrderType + " LIMIT 5) )) " + "order by random() ");
        }

        List<SoundAppModel> list = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SoundAppModel sounds_activity_obj = new SoundAppModel();
                sounds_activity_obj.setWord(cursor.getString(0));
                sounds_activity_obj.setCategory(cursor.getString(1));
                sounds_activity_obj.setClickable(true);
                list.add(sounds_activity_obj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The outer "order by random()" already mixes the categories; this shuffle mixes them
        // again in memory.
        Collections.shuffle(list);
        db.close();
        return list;
    }

    /**
     * word is written by getRandomWord and read by insertScoringData_FromAddUserDialog for the
     * sound column; it holds null until getRandomWord runs.
     */
    private String word, randomText, randomWord, liteRandom;

    /**
     * Returns one of P, B, T, D or F that differs from SelectedWord, passing the result through
     * the field word rather than through the recursive call's return value. For SelectedWord "P":
     * the first draw gives "P", the recursive call resets word to "B", draws "T" and stores it,
     * and the outer call then returns the field, "T". A null SelectedWord throws inside the try,
     * and word is returned as "B".
     */
    private String getRandomWord(String SelectedWord) {
        try {
            word = "B";
            List<String> Words = new ArrayList<>();
            Words.add("P");
            Words.add("B");
            Words.add("T");
            Words.add("D");
            Words.add("F");

            Random randomGenerator = new Random();

            // Two draws are made but only the second is kept, so each letter has a one-in-five
            // chance.
            for (int idx = 0; idx <= 1; ++idx) {
                int randomInt = randomGenerator.nextInt(5);
                randomText = Words.get(randomInt);
            }
            if (SelectedWord.equals(randomText)) {
                getRandomWord(SelectedWord);
            } else
                word = randomText;

        } catch (Exception e) {
        }
        return word;
    }

    private String randomWord2 = "";

    /**
     * No userid is supplied, so its value is left to the UserData table. The result is false only
     * when insert or close throws; the value db.insert returns is not checked.
     */
    public boolean insertUserData_DB(String f_Name, String age, String imageUrl, String gender) {
        boolean res = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("firstname", f_Name);
            cv.put("age", age);
            cv.put("imageurl", imageUrl);
            cv.put("gender", gender);

            db.insert("UserData", cv);
            db.close();

        } catch (Exception ex) {
            Log.v("InsertData", ex.toString());
            res = false;
        }
        // getUserData reopens the helper after the close above and closes it again.
        getUserData();
        return res;
    }

    /**
     * Works like insertUserData_DB but writes the given userid, so a stored id can be put back
     * exactly.
     */
    public boolean insertUserData_BackUp(String userid, String f_Name, String age, String imageUrl, String gender) {
        boolean res = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("userid", userid);
            cv.put("firstname", f_Name);
            cv.put("age", age);
            cv.put("imageurl", imageUrl);
            cv.put("gender", gender);

            db.insert("UserData", cv);
            db.close();

        } catch (Exception ex) {
            Log.v("InsertData", ex.toString());
            res = false;
        }
        getUserData();
        return res;
    }

    /**
     * Changes only rows whose userid equals the escaped value.
     */
    public void updateUser(String userid, String f_Name, String age, String imageUrl, String gender) {
        ContentValues cv = new ContentValues();
        cv.put("firstname", f_Name);
        cv.put("age", age);
        cv.put("imageurl", imageUrl);
        cv.put("gender", gender);
        db.update("UserData", cv, "userid" + " =" + DatabaseUtils.sqlEscapeString(userid), null);
    }

    /**
     * Removes the profile row only; that user's rows in UserScore stay until deleteUserScore runs.
     */
    public void deleteUser(String userid) {
        db.delete("UserData", "userid" + " =" + DatabaseUtils.sqlEscapeString(userid), null);
    }

    public void deleteUserScore(String userid) {
        db.delete("UserScore", "userid" + " =" + DatabaseUtils.sqlEscapeString(userid), null);
    }

    /**
     * A null where clause deletes every row of the table.
     */
    public void deleteUserProfile() {
        db.delete("UserData", null, null);
    }

    public void deleteUserScoreData() {
        db.delete("UserScore", null, null);
    }

    public List<UserModel> getUserDataByID(String userid) {

        // Index 0 always holds a placeholder with empty strings and no gender set, and matching
        // rows follow it, so an unknown id still gives a list of size 1. Columns are read in the
        // order userid, firstname, age, imageurl, gender.
        db.openDataBase();
        Cursor cursor = db.executeQuery("select * from  UserData where userid = " + DatabaseUtils.sqlEscapeString(userid));
        List<UserModel> list_User = new ArrayList<>();
        UserModel userModel_default = new UserModel();
        userModel_default.setUserid("");
        userModel_default.setFirstName("");
        userModel_default.setAge("");
        userModel_default.setImageLocation("");
        list_User.add(userModel_default);
        if (cursor.moveToFirst()) {
            do {
                UserModel userModel = new UserModel();
                userModel.setUserid(cursor.getString(0));
                userModel.setFirstName(cursor.getString(1));
                userModel.setAge(cursor.getString(2));
                userModel.setImageLocation(cursor.getString(3));
                userModel.setGender(cursor.getString(4));
                list_User.add(userModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return list_User;
    }

    public List<UserModel> getUserData() {

        // As in getUserDataByID, a placeholder comes first, here with userid "0" and an empty
        // gender, so two stored users give a list of three.
        db.openDataBase();
        Cursor cursor = db.executeQuery("select * from  UserData");
        List<UserModel> list_User = new ArrayList<>();
        UserModel userModel = new UserModel();
        userModel.setUserid("0");
        userModel.setFirstName("");
        userModel.setAge("");
        userModel.setImageLocation("");
        userModel.setGender("");
        list_User.add(userModel);
        if (cursor.moveToFirst()) {
            do {
                UserModel userModel1 = new UserModel();
                userModel1.setUserid(cursor.getString(0));
                userModel1.setFirstName(cursor.getString(1));
                userModel1.setAge(cursor.getString(2));
                userModel1.setImageLocation(cursor.getString(3));
                userModel1.setGender(cursor.getString(4));
                list_User.add(userModel1);
            } while (cursor.moveToNext());
        }
        db.close();
        return list_User;
    }


    /**
     * Matching is exact, so a differently cased name counts as new.
     */
    public boolean check_exist_name(String name) {
        boolean is_exist;
        db.openDataBase();
        Cursor cr = db.executeQuery("select firstname from UserData where firstname = " + DatabaseUtils.sqlEscapeString(name));
        // Duplicated names give a count above one, which still reports true.
        if (cr.getCount() == 0) {
            is_exist = false;
        } else {
            is_exist = true;
        }
        cr.close();
        db.close();
        return is_exist;
    }

    public boolean insertScoringData(String userid, String userName, String activity_name, String user_time, String image_url) {
        // Writes a full score row including name and image; scoreid is not supplied.
        boolean res = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("userid", userid);
            cv.put("user_name", userName);
            cv.put("activity_name", activity_name);
            cv.put("finish_time", user_time);
            cv.put("image_url", image_url);
            db.insert("UserScore", cv);
            db.close();
        } catch (Exception ex) {
            Log.v("InsertData", ex.toString());
            res = false;
        }

        getScoreData();
        return res;
    }

    public String getUserId() {
        // With no ORDER BY, moveToLast takes the final row in whatever order SQLite returns; an
        // empty table gives an empty string.
        String user_id = "";
        Cursor myCursor = db.executeQuery("select userid from UserData");

        if (myCursor.moveToLast()) {
            user_id = myCursor.getString(0);
        }
        return user_id;
    }

    public boolean insertScoringData_FromAddUserDialog(String userid, String user_time, String activityName) {
        // Stores the shared field word in the sound column and leaves user_name and image_url
        // unset.
        boolean res = true;
        try {
            ContentValues cv = new ContentValues();
            cv.put("userid", userid);
            cv.put("finish_time", user_time);
            cv.put("sound", word);
            cv.put("activity_name", activityName);
            db.insert("UserScore", cv);
            db.close();
        } catch (Exception ex) {
            Log.v("InsertData", ex.toString());
            res = false;
        }

        getScoreData();
        return res;
    }

    public List<ScoreModel> getScoreData() {

        // DISTINCT applies across all columns, and the rows come largest finish_time first.
        // Columns 0 to 5 map to score id, user id, name, activity, finish time and image url.
        String sql = "select distinct * from UserScore ORDER BY finish_time DESC";
        Cursor myCursor = db.executeQuery(sql);

        List<ScoreModel> scoreModels = new ArrayList<>();

        if (myCursor.moveToFirst()) {
            do {
                ScoreModel scoreModel = new ScoreModel();
                scoreModel.setScore_Id(myCursor.getString(0));
                scoreModel.setUser_Id(myCursor.getString(1));
                scoreModel.setUser_name(myCursor.getString(2));
                scoreModel.setActivity_Name(myCursor.getString(3));
                scoreModel.setFinish_Time(myCursor.getString(4));
                scoreModel.setImage_url(myCursor.getString(5));
                scoreModels.add(scoreModel);

            } while (myCursor.moveToNext());
        }
        myCursor.close();
        return scoreModels;
    }

    public List<ScoreModel> getScoreData(String activityName) {

        // Same mapping as getScoreData, limited to one escaped activity name.
        String sql = "select distinct * from UserScore where activity_name = " + DatabaseUtils.sqlEscapeString(activityName) + " ORDER BY finish_time DESC";
        Cursor myCursor = db.executeQuery(sql);

        List<ScoreModel> scoreModels = new ArrayList<>();

        if (myCursor.moveToFirst()) {
            do {
                ScoreModel scoreModel = new ScoreModel();
                scoreModel.setScore_Id(myCursor.getString(0));
                scoreModel.setUser_Id(myCursor.getString(1));
                scoreModel.setUser_name(myCursor.getString(2));
                scoreModel.setActivity_Name(myCursor.getString(3));
                scoreModel.setFinish_Time(myCursor.getString(4));
                scoreModel.setImage_url(myCursor.getString(5));
                scoreModels.add(scoreModel);

            } while (myCursor.moveToNext());
        }
        myCursor.close();

        return scoreModels;
    }

    public List<ScoreModel> getUserScoreData() {

        // No ordering, and column 5 is not read, so image_url stays unset on these models.
        String sql = "select distinct * from UserScore ";
        Cursor myCursor = db.executeQuery(sql);

        List<ScoreModel> scoreModels = new ArrayList<>();

        if (myCursor.moveToFirst()) {
            do {
                ScoreModel scoreModel = new ScoreModel();
                scoreModel.setScore_Id(myCursor.getString(0));
                scoreModel.setUser_Id(myCursor.getString(1));
                scoreModel.setUser_name(myCursor.getString(2));
                scoreModel.setActivity_Name(myCursor.getString(3));
                scoreModel.setFinish_Time(myCursor.getString(4));

                scoreModels.add(scoreModel);

            } while (myCursor.moveToNext());
        }
        myCursor.close();
        return scoreModels;
    }

    public void insertRemarks(String scoreId, String remarks, String userid) {
        // Only a row matching both scoreid and userid gets the note, so a mismatched pair changes
        // nothing.
        ContentValues cv = new ContentValues();
        cv.put("note", remarks);
        db.update("UserScore", cv, "scoreid=" + DatabaseUtils.sqlEscapeString(scoreId) + " and userid=" + DatabaseUtils.sqlEscapeString(userid), null);
    }

    public String getRemarks(String scoreId) {
        String remarks = "";

        // Returns the note from the first matching row, or "" when none matches; a row whose note
        // was never set yields null from getString.
        Cursor myCursor = db.executeQuery("select note from UserScore where scoreid = " + DatabaseUtils.sqlEscapeString(scoreId));

        if (myCursor.moveToFirst()) {
            remarks = myCursor.getString(0);
        }
        return remarks;
    }

    //Checks if every sentence has its own sound asset
    public void getAllData() throws IOException {
        // Each sentence has ? ' , . " and ! removed before the lookup, so "Is it red?" is looked
        // for as SentenceSounds/Is it red.mp3.
        List<String> str = new ArrayList<>();
        db.openDataBase();
        Cursor myCursor = db.executeQuery("select sentence from EducationAppData");
        if (myCursor.moveToFirst()) {
            do {
                String sentence = myCursor.getString(0);
                sentence = sentence.replaceAll("\\?", "");
                sentence = sentence.replaceAll("'", "");
                sentence = sentence.replaceAll(",", "");
                sentence = sentence.replace(".", "");
                sentence = sentence.replaceAll("\"", "");
                sentence = sentence.replaceAll("\\!", "");

                try {
                    // openFd throws when the asset is absent, so misses are recorded in the catch
                    // block; the null check handles a null return.
                    AssetFileDescriptor descriptor = context.getAssets().openFd("SentenceSounds/" + sentence + ".mp3");
                    if (descriptor == null) {
                        str.add(myCursor.getString(0));
                        Log.v("Miss", myCursor.getString(0));
                    } else {
                        descriptor.close();
                    }
                } catch (Exception ex) {
                    str.add(myCursor.getString(0));
                    Log.v("Miss", myCursor.getString(0));
                }

            } while (myCursor.moveToNext());
        }

        // Each miss is logged again with the total, so three misses give three lines ending in -3.
        for (int i = 0; i < str.size(); i++) {
            Log.v("Miss", str.get(i) + "-" + str.size());
        }
    }

    public void Licenced() {
        // Stores the current time in whole seconds since the epoch with Count 0. It inserts a row
        // when Licence is empty and otherwise updates the row whose Cid is '1'.
        Long tsLong = System.currentTimeMillis() / 1000;
        String Time = tsLong.toString();
        int count = 0;

        /* Content Values to put the data into the database */
        ContentValues cv = new ContentValues();
        cv.put("Time", Time);
        cv.put("Count", count);

        /* Select the data as a cursor to iterate through */
        Cursor c1 = db.executeQuery("select * from Licence");
        c1.moveToFirst();

        // Only the row count matters here; the moveToFirst result is not used.
        if (c1.getCount() == 0) {
            /* If there is no data within the licence table, we add the new time and count to the table */
            db.insert("Licence", cv);
        } else {
            /* Otherwise reset the count to 0 and renew the time */
            db.update("Licence", cv, "Cid" + " ='1'", null);
        }
    }

    public void NotLicenced() {
        Long tsLong = System.currentTimeMillis() / 1000;
        String Time = tsLong.toString();

        /* Content Values to put the data into the database */
        ContentValues cv = new ContentValues();
        cv.put("Time", Time);

        /* Select the data as a cursor to iterate through */
        Cursor c1 = db.executeQuery("select * from Licence");
        c1.moveToFirst();

        if (c1.getCount() == 0) {
            /* No licence row yet: store the current time with a count of 1 */
            cv.put("Count", 1);
            db.insert("Licence", cv);
        } else {
            // Adds one to the stored count, so 2 becomes 3, and renews Time in the same update.
            cv.put("Count", getLicenceCount() + 1);
            db.update("Licence", cv, "Cid" + " ='1'", null);
        }
    }

    /* Method to retrieve the count from the database */
    public int getLicenceCount() {
        // Reads Count from the first row, or 0 when the table is empty.
        int count = 0;

        Cursor c2 = db.executeQuery("select Count from Licence");

        if (c2.moveToFirst()) {
            count = c2.getInt(0);
        }
        return count;
    }

    public int getRank(String time, String activity_name) {
        // Counts rows of the same activity with a strictly smaller finish_time, so the smallest
        // time ranks 0 and ties share a rank; for times 10, 12 and 15, a time of 12 gives 1.
        Cursor cursor = db.executeQuery("SELECT * FROM UserScore where finish_time < " + DatabaseUtils.sqlEscapeString(time) + " and activity_name = " + DatabaseUtils.sqlEscapeString(activity_name));

        return cursor.getCount();
    }
}
