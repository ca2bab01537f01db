/*
 * Lets the player switch the game's level through a single-choice dialog. The choice is saved in
 * prefs and the on-screen label is updated straight away.
 */
package app.game.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zalteno.dehlapakadoffline.GameActivityHard;

/** Opens the level setting: Easy (1) or Hard (2), kept as "level" for the next deal. */
public class SettingButtonClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final GameActivityHard activity;

    public SettingButtonClickListener(GameActivityHard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The checked row is level minus one, so level must be 1 or 2. Tapping a row calls this
        // same object's dialog onClick.
        new AlertDialog.Builder(activity)
                .setTitle("Level")
                .setSingleChoiceItems(new String[]{"Easy", "Hard"}, activity.level - 1, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row index maps back to the level: Easy (row 0) gives 1 and Hard (row 1) gives 2.
        // apply writes the value in the background.
        activity.level = which + 1;
        activity.prefs.edit().putInt("level", activity.level).apply();
        activity.levelText.setText(activity.level == 2 ? " Hard " : " Easy ");
        dialog.dismiss();
    }
}
