/*
 * Robolectric test that drives the buy dialog from an unpaid matching-cards game. Tapping the
 * filter button starts FilterActivity for a result; the test captures that intent and builds the
 * activity from it. Choosing a category opens the buy dialog: restore shows a toast, download
 * closes the dialog and raises an error alert, and a second category reopens the dialog so its
 * cross can be tested.
 */
package com.telvolin.soundessentials;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.telvolin.soundessentials.Activities.FilterActivity;
import com.telvolin.soundessentials.Activities.MatchingCardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import billing_utils.TestBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyDialogTest {

    /** Buy dialog from the unpaid filter: Restore says not purchased, buy ends in the "Error purchasing" alert, the cross closes it and the screen. */
    @Test
    public void buyDialog() {
        TestBilling.allowMedia();
        Activity game = Robolectric.buildActivity(MatchingCardsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MatchingCardsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        game.findViewById(R.id.img_btn_filter).performClick();
        // Robolectric only records activities started for a result, so the test reads the intent
        // here and builds FilterActivity itself.
        Intent sent = shadowOf(game).getNextStartedActivityForResult().intent;
        Activity filter = Robolectric.buildActivity(FilterActivity.class, sent).setup().get();
        filter.findViewById(R.id.btn_filter_animals).performClick();
        // Runs posted work so the buy dialog exists before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.imgBtnRestore).performClick();
        assertEquals("Item not purchased", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.imgBtnDownload).performClick();
        // Lets the purchase flow's posted callbacks finish before checking that the dialog closed
        // and the alert appeared.
        ShadowLooper.idleMainLooper();
        assertFalse(buy.isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Only the start of the message is fixed; the rest of the error text is not checked.
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("Error: Error purchasing: "));
        filter.findViewById(R.id.btn_filter_nature).performClick();
        ShadowLooper.idleMainLooper();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.btn_cross).performClick();
        assertFalse(again.isShowing());
        // The cross finishes the filter screen but not the game that started it.
        assertTrue(filter.isFinishing());
        assertFalse(game.isFinishing());
    }
}
