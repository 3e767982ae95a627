/*
 * Checks small views and adapters on one plain Activity: the tutorial list with its WebView and
 * back button, the score-name and selection lists, the library item binder, the bounce animation
 * and the tint image view. Each list goes through list(), which attaches it to a shared
 * LinearLayout, sets that layout as the content view on first use and idles so the rows are laid
 * out. The tests then read rows with getChildAt and tap views directly.
 */
package com.telvolin.soundessentials;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvolin.soundessentials.Animations.Animations;
import com.telvolin.soundessentials.Model.GroupSessionModel;
import com.telvolin.soundessentials.Model.TutorialModel;
import com.telvolin.soundessentials.Utils.TintSelectorImageView;
import com.telvolin.soundessentials.Utils.Utils;
import com.telvolin.soundessentials.ViewAdapter.RecyclerViewSelectionAdapter;
import com.telvolin.soundessentials.ViewAdapter.Recycler_ScoreUserNameAdapter;
import com.telvolin.soundessentials.ViewAdapter.TutorialRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Built per test method, since JUnit makes a new instance for each one, so the two tests share
     * no views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout root = new LinearLayout(activity);

    private RecyclerView list(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Added at index 0 with a fixed 480 by 800 size, so it gets real bounds and lays out its
        // rows.
        root.addView(recyclerView, 0, new LinearLayout.LayoutParams(480, 800));
        // The root becomes the content view only once; a second list is simply added to it.
        if (root.getParent() == null) {
            activity.setContentView(root);
        }
        // Idling runs the layout pass, after which the rows exist as children.
        ShadowLooper.idleMainLooper();
        return recyclerView;
    }

    /** Offline a thumbnail tap only toasts; online it opens the link; back returns to the list, then opens AboutUs. */
    @Test
    public void tutorialsOpenLinksWhenConnected() throws Exception {
        WebView webView = new WebView(activity);
        ImageButton back = new ImageButton(activity);
        ImageButton cross = new ImageButton(activity);
        // The cross button starts hidden so the test can see it become visible later.
        cross.setVisibility(View.GONE);
        // The WebView sits in the root so its visibility changes can be checked.
        root.addView(webView);
        RecyclerView recyclerView = new RecyclerView(activity);
        list(recyclerView, new TutorialRecyclerAdapter(Collections.singletonList(
                new TutorialModel("Getting started", R.drawable.ic_btn_play, "https://example.com/tutorial")),
                activity, recyclerView, webView, back, cross, new ProgressBar(activity)));
        View row = recyclerView.getChildAt(0);
        assertEquals("Getting started", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img)).getDrawable());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap must only show a toast, leave the list visible and load
        // nothing but about:blank.
        shadowOf(cm).setActiveNetworkInfo(null);
        row.findViewById(R.id.img).performClick();
        assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, recyclerView.getVisibility());
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        // The arguments are detailed state, Wi-Fi type, subtype 0, available and connected state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        row.findViewById(R.id.img).performClick();
        assertEquals("https://example.com/tutorial", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, recyclerView.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // The first back press returns from the page to the list.
        back.performClick();
        assertEquals(View.VISIBLE, recyclerView.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // A second back press, with the list showing, loads the AboutUs page and swaps the back
        // button for the cross.
        back.performClick();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/AboutUs.html", url);
        // Opening the asset throws an IOException if AboutUs.html is missing, so the page the URL
        // points to must exist.
        activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, cross.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    /** The tint view tints while pressed and still clicks; the bounce starts; setupItem and both lists bind their rows. */
    @Test
    public void smallViewsBindAndReact() {
        // Both rows are plain TextViews; position 0 gets the grey background and position 1 the
        // white one, so the rows alternate.
        RecyclerView names = list(new RecyclerView(activity), new Recycler_ScoreUserNameAdapter(activity, Arrays.asList("Ann", "Bob")));
        TextView ann = (TextView) names.getChildAt(0);
        TextView bob = (TextView) names.getChildAt(1);
        assertEquals("Ann", ann.getText().toString());
        assertEquals("Bob", bob.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.md_grey_300), ((ColorDrawable) ann.getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.md_white_1000), ((ColorDrawable) bob.getBackground()).getColor());

        RecyclerView selection = list(new RecyclerView(activity), new RecyclerViewSelectionAdapter(activity,
                Arrays.asList(new GroupSessionModel(), new GroupSessionModel(), new GroupSessionModel())));
        assertEquals(3, selection.getChildCount());
        // The literal 2 is boxed to an Integer for assertEquals(Object, Object), so the third
        // row's tag must be the Integer 2, its position.
        assertEquals(2, selection.getChildAt(2).findViewById(R.id.imgView).getTag());

        // Inflated against root only to get its layout parameters; it is not attached.
        View item = LayoutInflater.from(activity).inflate(R.layout.item, root, false);
        Utils.setupItem(item, new Utils.LibraryObject(R.mipmap.dog, "Dog"));
        assertEquals("Dog", ((TextView) item.findViewById(R.id.txt_item)).getText().toString());
        assertEquals(R.mipmap.dog, shadowOf(((ImageView) item.findViewById(R.id.img_item)).getDrawable()).getCreatedFromResId());

        new Animations().BounceAnimation(item);
        // Only the animation's type is checked, not how it runs.
        assertTrue(item.getAnimation() instanceof TranslateAnimation);

        TintSelectorImageView tint = new TintSelectorImageView(activity);
        // A real 100 by 100 size puts the touch point 10,10 inside the view.
        root.addView(tint, new ViewGroup.LayoutParams(100, 100));
        final boolean[] clicked = {false};
        tint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        // The arguments are down time, event time, action, x, y and meta state; the press must set
        // a color filter.
        tint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotNull(tint.getColorFilter());
        // Ten ms later the finger lifts at the same point.
        tint.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling runs any click the up event posted; after it the filter must be cleared and the
        // listener called.
        ShadowLooper.idleMainLooper();
        assertNull(tint.getColorFilter());
        assertTrue(clicked[0]);
    }
}
