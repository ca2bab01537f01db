/*
 * Carries one move's activity, stream id, player name and step, and when its animation ends
 * schedules an AiMoveRunnable to act on them.
 */
package com.zalteno.dehlapakadoffline;

import android.os.Handler;

import core.anim.api.listener.AnimationEndListener;

public class MoveCallback implements AnimationEndListener {
    public final GameActivityHard activity;
    public final int streamId;
    public final String playerName;
    public final int step;

    public MoveCallback(GameActivityHard activity, int streamId, String playerName, int step) {
        this.activity = activity;
        this.streamId = streamId;
        this.playerName = playerName;
        this.step = step;
    }

    @Override
    public void onAnimationEnd(boolean success) {
        // Runs the move 500 ms later whatever success reports.
        new Handler().postDelayed(new AiMoveRunnable(this), 500);
    }
}
