/*
 * Process-wide holder of mutable static state shared between screens, plus a small nested value
 * type and a helper that binds it to a layout. Other classes read and write the fields directly,
 * with no synchronisation or encapsulation. Any value stored here lasts for the life of the
 * process and is visible to every screen. Several fields hold Context, View and MediaPlayer
 * references, and those objects stay reachable for as long as they remain assigned. Initial values
 * such as cards_limit 5 and the default store apply until some caller overwrites them.
 */
package com.telvolin.soundessentials.Utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.telvolin.soundessentials.R;

public class Utils
{
    public static boolean fromSaveIstance;
    public static Context CurrentActivityContext;
    public static int height;
    public static int width;
    public static boolean isFinalClicked;
    public static boolean isInitialClicked;
    public static boolean isMedialClicked;
    public static TextView holder;
    public static WebView webView;
    public static MediaPlayer mPlayer;
    public static MediaPlayer player_recordingDialog;
    public static boolean isfromavatar = false;
    public static ZipResourceFile expansionFile;
    public static boolean iscCompleteA;

    public static String sound1;
    /**
     * sound2 starts as an empty string while sound1 starts null, so callers testing them must
     * handle both starting states.
     */
    public static String sound2="";
    public static boolean isAlphabets = true;
    public static boolean isBlend = false;
    public static boolean isVocalic = false;
    public static String Temp_Word = "-1";
    public static TextView textView;
    public static Uri fileuri;
    public static boolean isExpansionFileFound = false;
    public static String activityName;
    public static boolean isTablet = false;
    public static boolean permissionOn = false;
    public static boolean reloadMode = false;
    /**
     * Both this count and ViewPagerPOS start at -1, before any screen assigns a real count or
     * page.
     */
    public static int Group_User_Count=-1;
    public static int ViewPagerPOS=-1;
    public static String toggleselected="";
    public static boolean isScored = false;
    public static Context context;
    public static Context ScoreActivityContext;
    public static int currentPagePosition =0;
    public static int cards_limit =5;
    public static boolean show_Billing=true;
    public static boolean isFree=false;
    // The store this build sells through: "Google", "AmazonLite" or "Amazon".
    public static String version = "Google";

    /**
     * Thirteen mipmap resource ids. final only fixes the array reference, so individual elements
     * can still be replaced at runtime.
     */
    public static final Integer[] partyPaperList={R.mipmap.star1,R.mipmap.star2,R.mipmap.star3,R.mipmap.star4,R.mipmap.star5,
            R.mipmap.star6,R.mipmap.star7,R.mipmap.flag1,R.mipmap.flag8,R.mipmap.flag4,R.mipmap.flag7,R.mipmap.flag9,R.mipmap.flag5};

    /**
     * These are plain name strings, not R ids, so nothing at compile time checks that resources
     * with these names exist.
     */
    public static String Correct_SOUND[]={"thats_correct","thats_right","well_done","alright_you_got_it"};
    public static String Wrong_SOUND[]={"sorry","sorry_try_again"};




    /**
     * Pairs an int resource id with a title. Both can be changed through setters, and nothing
     * validates either value.
     */
    public static class LibraryObject
    {

        private int mRes;
        private String mTitle;

        public LibraryObject(int resource, String title)
        {
            mRes = resource;
            mTitle = title;
        }

        public String getTitle()
        {
            return mTitle;
        }

        /**
         * @param title The new title
         */
        public void setTitle(String title)
        {
            mTitle = title;
        }

        /**
         * @return The resource
         */
        public int getRes()
        {
            return mRes;
        }

        /**
         * @param res The new resource
         */
        public void setRes(int res)
        {
            mRes = res;
        }
    }

    /**
     * Finds txt_item and img_item inside the given view and fills them from lo. The view must come
     * from a layout that contains both ids; otherwise findViewById returns null and the next call
     * throws a NullPointerException.
     */
    public static void setupItem(View view, LibraryObject lo)
    {
        TextView txt = (TextView) view.findViewById(R.id.txt_item);
        txt.setText(lo.getTitle());
        ImageView img = (ImageView) view.findViewById(R.id.img_item);
        img.setImageResource(lo.getRes());
    }

}
