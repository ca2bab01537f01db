package app.game.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import core.anim.api.listener.AnimationEndListener;

import com.zalteno.dehlapakadoffline.GameActivityHard;
import com.zalteno.dehlapakadoffline.ScoreBoardActivity;

/**
 * Runs when a collected trick's cards reach the winner: clears the table, then the winner leads
 * the next trick, or after the 13th trick the round's counts go to the scoreboard.
 */
public class TrickCollectedListener implements AnimationEndListener {
    public final GameActivityHard activity;
    /**
     * The collection sound, stopped once the cards have arrived.
     */
    public final int streamId;
    public final int dehlaCount;
    public final float[] winnerPosition;
    public final String winner;

    public TrickCollectedListener(GameActivityHard activity, int streamId, int dehlaCount, float[] winnerPosition, String winner) {
        this.activity = activity;
        this.streamId = streamId;
        this.dehlaCount = dehlaCount;
        this.winnerPosition = winnerPosition;
        this.winner = winner;
    }

    @Override
    public void onAnimationEnd(boolean success) {
        activity.soundPool.stop(streamId);
        // Clears the four played cards so the next trick starts on an empty table.
        activity.handA1.setVisibility(View.INVISIBLE);
        activity.handB1.setVisibility(View.INVISIBLE);
        activity.handA2.setVisibility(View.INVISIBLE);
        activity.handB2.setVisibility(View.INVISIBLE);
        // trickCount counts finished tricks; 13 tricks use all 52 cards, 13 a seat.
        if (activity.trickCount < 13) {
            leadTrick(activity, winner);
            return;
        }
        // The keys must match what ScoreBoardActivity reads: "hands" carry trick counts, "mindi"
        // the dehla counts and names.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("teamA_mindiNames", activity.teamACollected);
        bundle.putStringArrayList("teamB_mindiNames", activity.teamBCollected);
        Intent intent = new Intent(activity, ScoreBoardActivity.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("teamA_hands", activity.teamATricks);
        intent.putExtra("teamB_hands", activity.teamBTricks);
        intent.putExtra("teamA_mindi", activity.teamADehlaPoints);
        intent.putExtra("teamB_mindi", activity.teamBDehlaPoints);
        intent.putExtra("rounds", activity.totalRounds);
        intent.putExtra("rounds_winA", activity.roundsWonA);
        intent.putExtra("dealerPlayerIndex", activity.dealerIndex);
        activity.startActivity(intent);
        // Finished so that Back on the scoreboard does not return to the ended round.
        activity.finish();
    }

    /**
     * The leader plays the trick's first card: playerA1 by a click on any of its cards, a computer
     * seat with playPartnerCard on Hard and playFallbackCard on Easy.
     */
    public static void leadTrick(GameActivityHard activity, String leader) {
        // Matched by name, so the leader must equal player1Name exactly.
        boolean humanLeads = leader.equals(activity.player1Name);
        // Also locks playerA1's cards while a computer seat leads.
        GameActivityHard.setHumanCardsEnabled(activity, humanLeads);
        if (humanLeads) {
            // The human's click plays the lead; nothing happens until then.
            return;
        }
        // Any level other than 2 plays as Easy.
        if (activity.level == 2) {
            GameActivityHard.playPartnerCard(activity, leader);
        } else {
            GameActivityHard.playFallbackCard(activity, leader);
        }
    }
}
