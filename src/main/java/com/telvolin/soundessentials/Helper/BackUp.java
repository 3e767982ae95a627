/*
 * Backs up the user profile and user score tables from Database into CSV files in a
 * SoundsEssentials/Backup folder on external storage, and reads such files back. The constructor
 * creates the folders and takes one Timestamp, so every file written by the same instance shares
 * one millisecond prefix in its name. The profile reader passes each data row to
 * insertUserData_BackUp, while the score reader splits each line into fields and four word or path
 * lists. Both readers count lines in the shared count field, which the profile reader uses to skip
 * the header, and set it back to zero after closing the file.
 */
package com.telvolin.soundessentials.Helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Model.ScoreModel;
import com.telvolin.soundessentials.Model.UserModel;
import com.telvolin.soundessentials.Utils.CSVUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BackUp {
    private File csvFile;
    private final File backupFolder;
    /**
     * Lines read so far by the read in progress; the finally blocks set it back to zero once the
     * file is closed, so the next read starts again at the header.
     */
    private int count = 0;
    private Database database;
    private Context context;
    private DateFormat df;
    private Date dateobj;
    private Timestamp timeStamp;

    public BackUp(Context context) {
        this.context = context;
        database = new Database(context);

        // Taken once per instance, so a second backup of the same kind from this instance reuses
        // the file name, and FileWriter truncates the earlier file.
        timeStamp = new Timestamp(System.currentTimeMillis());

        File Mainfolder = new File(Environment.getExternalStorageDirectory() + File.separator + "SoundsEssentials");
        if (!Mainfolder.exists()) {
            // mkdir creates only one level, so the main folder has to exist before the Backup
            // folder below it can be made.
            Mainfolder.mkdir();
        }
        backupFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "/SoundsEssentials/Backup");
        if (!backupFolder.exists()) {
            backupFolder.mkdir();
        }


    }

    /**
     * Writes a header and then one row per user, in the same five-column order that
     * ReadUserProfileDataBackUp passes to insertUserData_BackUp; an IOException from opening or
     * writing the file reaches the caller.
     */
    public void BackupUserProfileData() throws IOException {
        // With a timestamp of 1700000000000 ms the name is "1700000000000 User Profile
        // Backup.csv".
        String FileName = timeStamp.getTime() + " User Profile Backup.csv";
        csvFile = new File(backupFolder, FileName);
        FileWriter writer = new FileWriter(csvFile);
        List<UserModel> UserDataList = database.getUserData();
        CSVUtils.writeLine(writer, Arrays.asList("userid", "firstname", "age",
                "imageurl",
                "gender"));
        // Index 0 of getUserData is a blank placeholder, not a user, so it is left out.
        for (UserModel d : UserDataList.subList(1, UserDataList.size())) {
            List<String> list = new ArrayList<>();
            list.add(d.getUserid());
            list.add(d.getFirstName());
            list.add(d.getAge());
            list.add(d.getImageLocation());
            list.add(d.getGender());
            CSVUtils.writeLine(writer, list);
        }
        writer.flush();
        writer.close();
    }

    public void BackupUserScoreData() throws IOException {
        String FileName = timeStamp.getTime() + " User Score Backup.csv";
        csvFile = new File(backupFolder, FileName);
        FileWriter writer = new FileWriter(csvFile);
        List<ScoreModel> UserDataList = database.getUserScoreData();
        // The header is passed as a single list element, so all fourteen semicolon-joined names go
        // to writeLine as one value rather than fourteen.
        CSVUtils.writeLine(writer, Arrays.asList("scoreid;userid;date;sound;position;activity;score;" +
                "percentage;note;recordingurl;rightwordslist;wrongwordslist;approxwordslist;activity_data"));

        for (ScoreModel d : UserDataList) {
            List<String> list = new ArrayList<>();
            // Each row is likewise one semicolon-joined string in the header's 14 columns: the
            // finish time is the score, the columns UserScore does not hold stay empty and the
            // four lists are "[]".
            list.add(d.getScore_Id() + ";" + d.getUser_Id() + ";;;;" + d.getActivity_Name() + ";" + d.getFinish_Time() + ";;;[];[];[];[];");
            CSVUtils.writeLine(writer, list);
        }
        writer.flush();
        writer.close();
    }

    /**
     * Each line is split on semicolons and fields 0 to 12 are read, so a line with fewer than
     * thirteen fields throws ArrayIndexOutOfBoundsException, which ends the whole read in the
     * catch below.
     */
    public void ReadUserScoreDataBackUp(File csv) {
        csvFile = csv;
        String csvSplitBy = ";";
        BufferedReader br = null;
        try {
            String line;
            //READ FILE FROM EXTERNAL STORAGE
            br = new BufferedReader(new FileReader(csvFile));
            //READ CSV LINE BY LINE
            while ((line = br.readLine()) != null) {
                // use semicolon as separator
                String[] data = line.split(csvSplitBy);
                String _userId = data[0];
                String _activityName = data[1];
                String _finishTimeLong = data[2];
                String _endId = data[3];
                String _recordata = data[4];
                String _time = data[5];
                String _lastAttemptScore = data[6];
                String _vocabularyChapter = data[7];
                String _percentageScore = data[8];
                ArrayList<String> _rightWordslist = new ArrayList<>();
                ArrayList<String> _wrongWordslist = new ArrayList<>();
                ArrayList<String> _approxWordslist = new ArrayList<>();
                ArrayList<String> _recordinglist = new ArrayList<>();
                // Brackets are stripped before splitting on commas, so "[a.3gp,b.3gp]" gives
                // "a.3gp" and "b.3gp"; an empty "[]" becomes "" and splits into one empty string.
                // Unlike the word lists below, recording paths keep their spaces.
                List<String> myList_recordinglist = new ArrayList<String>(Arrays.asList(data[9].replace("]", "").replace("[", "").split(",")));
                List<String> myList_rightWordsList = new ArrayList<String>(Arrays.asList(data[10].replace("]", "").replace("[", "").replaceAll(" ", "").split(",")));
                List<String> myList_wrongWordslist = new ArrayList<String>(Arrays.asList(data[11].replace("]", "").replace("[", "").replaceAll(" ", "").split(",")));
                List<String> myList_approxWordslist = new ArrayList<String>(Arrays.asList(data[12].replace("]", "").replace("[", "").replaceAll(" ", "").split(",")));
                // Empty entries are dropped, so a list written as "[]" ends up with no elements
                // instead of one empty string.
                for (int i = 0; i < myList_rightWordsList.size(); i++) {
                    if (!myList_rightWordsList.get(i).equals("")) {
                        _rightWordslist.add(myList_rightWordsList.get(i));
                    }
                }
                for (int i = 0; i < myList_wrongWordslist.size(); i++) {
                    if (!myList_wrongWordslist.get(i).equals("")) {
                        _wrongWordslist.add(myList_wrongWordslist.get(i));
                    }
                }
                for (int i = 0; i < myList_approxWordslist.size(); i++) {
                    if (!myList_approxWordslist.get(i).equals(""))
                        _approxWordslist.add(myList_approxWordslist.get(i));
                }
                for (int i = 0; i < myList_recordinglist.size(); i++) {
                    if (!myList_recordinglist.get(i).equals(""))
                        _recordinglist.add(myList_recordinglist.get(i));
                }
                if (count > 0) {
                }
                count++;

            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller gets no signal that the read
            // stopped early.
            Log.v("Exception", e.toString());
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                    count = 0;
                } catch (IOException e) {
                    Log.v("Exception", e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each line after the first is split on commas and its first five fields go to
     * insertUserData_BackUp. A data row with fewer than five fields throws, and the rows after it
     * are not read.
     */
    public void ReadUserProfileDataBackUp(File csv) {
        csvFile = csv;
        String csvSplitBy = ",";
        BufferedReader br = null;
        try {
            String line;
            //READ FILE FROM EXTERNAL STORAGE
            br = new BufferedReader(new FileReader(csvFile));
            //READ CSV LINE BY LINE
            while ((line = br.readLine()) != null) {
                // use comma as separator
                String[] data = line.split(csvSplitBy, -1);
                // the first line is the header row
                if (count > 0) {
                    // The -1 limit keeps trailing empty strings, so a row ending in an empty gender
                    // still has five fields. A comma inside a value shifts the later columns.
                    database.insertUserData_BackUp(data[0], data[1], data[2], data[3], data[4]);
                }
                count++;

            }
        } catch (Exception e) {
            Log.v("Exception", e.toString());
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    // count is zeroed before close, so it is reset even if close throws.
                    count = 0;
                    br.close();
                } catch (IOException e) {
                    Log.v("Exception", e.toString());
                    e.printStackTrace();
                }
            }
        }
    }


}
