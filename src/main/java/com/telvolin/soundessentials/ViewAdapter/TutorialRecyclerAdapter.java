/*
 * Lists tutorials in a RecyclerView and opens them in a WebView that shares the screen with that
 * list. The constructor takes the list, web view, buttons and progress bar from the caller and
 * wires the back button, and onBindViewHolder sets each row's title and thumbnail plus a click
 * handler that hides the list and loads the tutorial link when Connectivity reports a network. The
 * adapter only swaps visibility between the list and the WebView, so the caller must place them on
 * the same screen.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvolin.soundessentials.Model.TutorialModel;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.Utils.Connectivity;

import java.util.List;

public class TutorialRecyclerAdapter extends RecyclerView.Adapter<TutorialRecyclerAdapter.MyViewHolder> {

    private List<TutorialModel> tutorialModelList;
    private RecyclerView recyclerView;
    private WebView webView;
    private ProgressBar progressBar ;
    private ImageButton imgBtnBack, imgBtnCross;
    Context context;

    public TutorialRecyclerAdapter(List<TutorialModel> tutorialModelList, Context context, RecyclerView recyclerView, WebView webView, ImageButton imgBtnBack, ImageButton imgBtnCross, ProgressBar progressBar) {
        this.tutorialModelList = tutorialModelList;
        this.context = context;
        this.recyclerView = recyclerView;
        this.webView = webView;
        this.imgBtnBack = imgBtnBack;
        this.imgBtnCross = imgBtnCross;
        this.progressBar = progressBar;
        // Starts blank so no earlier page shows before a tutorial is chosen.
        webView.loadUrl("about:blank");
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blanks the page before either branch, so a tutorial never stays loaded behind
                // the list.
                webView.loadUrl("about:blank");
                // With the list showing, the back button opens the bundled AboutUs page and swaps
                // itself for the cross button; otherwise it hides the web view and shows the list
                // again.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    webView.loadUrl("file:///android_asset/AboutUs.html");
                    imgBtnBack.setVisibility(View.GONE);
                    imgBtnCross.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tutorial_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(tutorialModelList.get(position).getTitle());
        // getThumbnail is used as a drawable resource id.
        Drawable resource = context.getResources().getDrawable(tutorialModelList.get(position).getThumbnail());
        holder.img.setImageDrawable(resource);
        // The listener is replaced on every bind and captures this bind's position, so a recycled
        // row opens its current tutorial.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Connectivity();
                // Without a network only a toast appears and the list stays visible.
                if (Connectivity.isConnected(context)){
                    recyclerView.setVisibility(View.GONE);
                    // JavaScript and plugins are enabled before loadUrl so the tutorial page loads
                    // with them on.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    webView.setWebChromeClient(new WebChromeClient());
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(tutorialModelList.get(position).getLink());
                }
                else {
                    Toast.makeText(context, "No Internet Connection Found", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Set again on every bind, each time with the same behaviour; with a WebViewClient
        // present, links open inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The shared progress bar shows from the start of each page load until
                // onPageFinished hides it.
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tutorialModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img;

        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
