/*
 * Shows a purchase dialog for one in-app product and holds the billing helper behind it. onCreate
 * inflates the views and then starts IabHelper setup. When setup succeeds, it registers a receiver
 * for purchase-update broadcasts and queries the inventory; the inventory listener sets isPaid
 * when the SKU is owned. The download button dismisses the dialog and starts the purchase flow,
 * the restore button reports isPaid, and the cross button unregisters the receiver and dismisses.
 * The listeners are fields assigned in Google_Billing, so that method must run before any button
 * tap or broadcast uses them.
 */
package com.telvolin.soundessentials.Dialog;

import amazon_billing.MySku;
import amazon_billing.SampleIapManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import billing_utils.IabBroadcastReceiver;
import billing_utils.IabHelper;
import billing_utils.IabResult;
import billing_utils.Inventory;
import billing_utils.Purchase;

import com.amazon.device.iap.PurchasingService;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.Utils.Utils;

import java.security.SecureRandom;
import java.util.Random;

public class AlertDialogBuyNow extends Dialog implements
        IabBroadcastReceiver.IabBroadcastListener {
    private static final String TAG = "SampleIAPEntitlementsApp";
    /**
     * Product identifier compared against both the inventory contents and the SKU of a finished
     * purchase.
     */
    private static final String ITEM_SKU = "com.telvolin.soundsessentials.pro2";
    private ImageButton imgBtnRestore, imgBtnDownload, btn_cross;
    private RelativeLayout bg;

    private IabHelper mHelper;
    private IabBroadcastReceiver mBroadcastReceiver;
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private Context context;
    /**
     * When true, the cross button also finishes the hosting activity.
     */
    private boolean finish = false;
    /**
     * Filled once by the static block below and shared by every RandomString instance.
     */
    private static final char[] symbols = new char[36];

    static {
        for (int idx = 0; idx < 10; ++idx) symbols[idx] = (char) ('0' + idx);
        // Index 10 maps to 'a' + 0 and index 35 to 'a' + 25 = 'z', so the 36 slots hold the digits
        // followed by the lowercase letters.
        for (int idx = 10; idx < 36; ++idx) symbols[idx] = (char) ('a' + idx - 10);
    }
    /**
     * Set to true only by the inventory listener when the SKU is owned, never reset here, and read
     * by the restore button.
     */
    private boolean isPaid = false;
    private int id;
    private Handler guiThreadHandler;
    private SampleIapManager sampleIapManager;

    /**
     * Builds fixed-length strings, drawing each character uniformly from the 36 symbols with
     * SecureRandom.
     */
    private class RandomString {
        private final Random random = new SecureRandom();
        private final char[] buf;

        public RandomString(int length) {
            // Rejects zero or negative lengths before allocating, so nextString always fills at
            // least one slot.
            if (length < 1) throw new IllegalArgumentException("length < 1: " + length);
            buf = new char[length];
        }

        public String nextString() {
            // The same buffer is overwritten on each call and new String copies it, so earlier
            // results keep their value; with length 36 the result is 36 characters from 0-9 and
            // a-z.
            for (int idx = 0; idx < buf.length; ++idx) buf[idx] = symbols[random.nextInt(symbols.length)];
            return new String(buf);
        }
    }

    public AlertDialogBuyNow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Passing finish as true makes the cross button close the hosting activity as well.
     */
    public AlertDialogBuyNow(Context context, boolean finish) {
        super(context);
        this.context = context;
        this.finish = finish;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found here before the listeners below are attached, otherwise the buttons
        // would still be null.
        setupApplicationSpecificOnCreate();
        if ("Google".equals("Google")) {
            try {
                // Exceptions thrown while starting billing are logged and swallowed; the dialog
                // still shows, but isPaid stays false.
                Google_Billing();

            } catch (Exception e) {
                e.printStackTrace();
                Log.v("Exception", e.toString());
            }
        }

        imgBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the flow launches; the context must be an
                // Activity or the cast throws.
                dismiss();
                if ("Google".equals("Google")) {
                    try {
                        String RandomVerifyString;
                        // A fresh 36-character string is made on each tap and passed as the
                        // extra-data argument; 10001 is the request code the purchase result
                        // returns under.
                        RandomString gen = new RandomString(36);
                        RandomVerifyString = gen.nextString();
                        mHelper.launchPurchaseFlow((Activity) context, ITEM_SKU, 10001, mPurchaseFinishedListener, RandomVerifyString);

                    } catch (IabHelper.IabAsyncInProgressException e) {
                        // Thrown while another IabHelper operation, such as the inventory query,
                        // is still running; the tap is then only logged.
                        e.printStackTrace();
                        Log.v("Exception", e.toString());
                    }
                } else {

                    PurchasingService.purchase(MySku.LEVEL2.getSku());
                }
            }
        });
        btn_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The activity is finished first; if the receiver was never registered,
                    // unregisterReceiver throws IllegalArgumentException, the catch still
                    // dismisses, and the activity is already finishing.
                    if (finish) {
                        ((Activity) context).finish();
                        context.unregisterReceiver(mBroadcastReceiver);
                        dismiss();
                    } else {
                        context.unregisterReceiver(mBroadcastReceiver);
                        dismiss();
                    }
                } catch (Exception e) {
                    dismiss();
                }
            }
        });
        imgBtnRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Reports only the flag cached from the last inventory query and starts no new
                    // query.
                    if (isPaid) {

                        Toast.makeText(context, "Already purchased item", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(context, "Item not purchased", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void setupApplicationSpecificOnCreate() {
        // requestWindowFeature must precede setContentView, because Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy_now);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.animationdialog;

        bg = (RelativeLayout) findViewById(R.id.billing_realativelayout);
        btn_cross = (ImageButton) findViewById(R.id.btn_cross);
        imgBtnRestore = (ImageButton) findViewById(R.id.imgBtnRestore);
        imgBtnDownload = (ImageButton) findViewById(R.id.imgBtnDownload);
        TextView txt_price = (TextView) findViewById(R.id.txt_price);
        // The font is loaded from assets on each onCreate, and a missing asset file makes
        // createFromAsset throw.
        Typeface type1 = Typeface.createFromAsset(context.getAssets(), "fonts/arl.TTF");
        txt_price.setTypeface(type1);
        guiThreadHandler = new Handler();

    }

    /**
     * Creates the helper, starts its asynchronous setup, and assigns the inventory and purchase
     * listeners that the setup callback, the buttons and receivedBroadcast rely on.
     */
    private void Google_Billing() {
        mHelper = new IabHelper(getContext(), base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {

                    // Stops the callback from using the helper if the field was cleared before
                    // setup reported back.
                    if (mHelper == null) return;
                    // The receiver is registered only after a successful setup, so after a failed
                    // setup the cross button has nothing to unregister.
                    mBroadcastReceiver = new IabBroadcastReceiver(AlertDialogBuyNow.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    context.registerReceiver(mBroadcastReceiver, broadcastFilter);
                    try {
                        // If another operation is running, the query is skipped silently; isPaid
                        // then waits for a later broadcast to trigger a new query.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                    }
                }


            }

        });
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // An owned SKU sets isPaid and clears the shared Utils.show_Billing flag;
                // otherwise both keep their current values.
                mIsPremium = inventory.hasPurchase(ITEM_SKU);
                if (mIsPremium) {
                    isPaid = true;
                    Utils.show_Billing = false;
                }
            }
        };

        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                if (mHelper == null) return;

                // Failures are shown in an error dialog; a successful purchase of ITEM_SKU changes
                // no state here, so isPaid only changes through a later inventory query.
                if (result.isFailure()) {
                    complain("Error purchasing: " + result);

                } else if (purchase.getSku().equals(ITEM_SKU)) {

                }
            }
        };
    }

    /**
     * Prefixes the message with "Error: " and shows it through alert.
     */
    private void complain(String message) {
        alert("Error: " + message);
    }

    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        // With a null listener, the OK button simply closes the alert.
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * Called by IabBroadcastReceiver when a purchases-updated broadcast arrives; it re-queries the
     * inventory so isPaid can pick up new purchases.
     */
    public void receivedBroadcast() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    private boolean mIsPremium;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change because the system can clear these flags when the bars
        // are shown; together they hide the status and navigation bars and lay content out beneath
        // them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
