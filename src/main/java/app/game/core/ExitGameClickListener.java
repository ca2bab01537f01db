/*
 * Takes the player back to the main screen from the exit dialog by starting MainActivity with an
 * explicit intent. The current activity is not finished here.
 */
package app.game.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zalteno.dehlapakadoffline.MainActivity;

/** The exit dialog's Yes: opens the main screen. */
public class ExitGameClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ExitGameClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
