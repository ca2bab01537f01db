/*
 * Sends the player to this app's store listing through a market: link, which opens in whichever
 * app handles that scheme.
 */
package app.game.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The exit dialog's Rate Us: opens the app's store page. */
public class RateUsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public RateUsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The link uses getPackageName, so it always points at the installed package's own id.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
