package billing_utils;

import android.app.Activity;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Test-only setup: lets Robolectric's MediaPlayer load every sound, and marks the pro item
 * purchased in a screen's billing helper (the stand-in itself always answers unpaid).
 */
public final class TestBilling {

    public static final String ITEM_SKU = "com.telvolin.soundsessentials.pro2";

    public static void allowMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
    }

    /**
     * Adds the purchase to the IabHelper that the activity holds, then tells the activity, as the
     * store's broadcast would, so it queries the inventory again.
     */
    public static void setPaid(Activity activity) throws Exception {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == IabHelper.class) {
                    field.setAccessible(true);
                    ((IabHelper) field.get(activity)).mInventory.addPurchase(new Purchase(ITEM_SKU));
                }
            }
        }
        ((IabBroadcastReceiver.IabBroadcastListener) activity).receivedBroadcast();
        ShadowLooper.idleMainLooper();
    }
}
