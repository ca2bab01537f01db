/*
 * Toggles the music stream between silent and its maximum. The state is stored under "sound" and
 * shown by the button's icon.
 */
package app.game.core;

import android.media.AudioManager;
import android.view.View;

import com.zalteno.dehlapakadoffline.GameActivityHard;
import com.zalteno.dehlapakadoffline.R;

/** Turns the sound off, or back on at the music stream's maximum, and keeps the choice. */
public class SoundButtonClickListener implements View.OnClickListener {
    public final GameActivityHard activity;

    public SoundButtonClickListener(GameActivityHard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int maxVolume = activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Any stored value above zero counts as on. With nothing stored, the default is the
        // maximum, so the first press mutes. For example, with a maximum of 15, a stored 15 gives
        // 0 and a stored 0 gives 15.
        int volume = activity.prefs.getInt("sound", maxVolume) > 0 ? 0 : maxVolume;
        activity.prefs.edit().putInt("sound", volume).apply();
        // The flag 0 changes the volume without showing the system volume panel.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        activity.soundButton.setImageResource(volume > 0 ? R.drawable.audio_green : R.drawable.audio_red);
    }
}
