/*
 * Robolectric tests that open ScoreBoardActivity with the extras a finished round passes, then
 * check its texts, ten icons, counters saved in the "scores" preferences and the intent its play
 * button starts. The board helper builds that launch intent and drains the main looper, play
 * clicks the button and takes the started intent, and scores reads the preferences. Preferences
 * persist between boards built within one test, so counts add up across them, as total_game_played
 * reaching 2 shows.
 */
package com.zalteno.dehlapakadoffline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    @Test
    public void theScoreboardShowsTheRoundKeepsItsTotalsAndPlayStartsTheNext() {
        // Team A holds three tens to one and takes round 1, so its round wins go from the passed 0
        // to 1 and the next intent asks for round 2.
        ScoreBoardActivity board = board(8, 5, 3, 1, 1, 0, 3, "heart spade club", "diamond");
        assertEquals("Round: 1", board.roundNumberText.getText().toString());
        assertEquals("You Won !", board.teamAWinText.getText().toString());
        assertEquals("Team B Lost", board.teamBWinText.getText().toString());
        assertEquals("Hands: 8", board.teamAHandsText.getText().toString());
        assertEquals("Mindi: 1", board.teamBMindiText.getText().toString());
        assertEquals("Round win: 1", board.roundWinAText.getText().toString());
        assertEquals("Round win: 0", board.roundWinBText.getText().toString());
        // Each ten name maps to that suit's drawable, filling team A's slots in the given order.
        int[] icons = {R.drawable.heart9, R.drawable.spade9, R.drawable.club9};
        int[] views = {R.id.teamA10_1, R.id.teamA10_2, R.id.teamA10_3};
        for (int n = 0; n < 3; n++) {
            ImageView icon = board.findViewById(views[n]);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertEquals(icons[n], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Only three names were passed for team A, so the fourth slot stays hidden while team B's
        // first slot shows its one ten.
        assertEquals(View.INVISIBLE, board.findViewById(R.id.teamA10_4).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(R.id.teamb10_1).getVisibility());
        // Both counters start at 0 in a fresh test and are expected to rise once for this round.
        assertEquals(1, scores().getInt("total_round_played", 0));
        assertEquals(1, scores().getInt("total_round_wins", 0));
        Intent next = play(board);
        assertEquals(GameActivityHard.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("rounds", -1));
        assertEquals(1, next.getIntExtra("rounds_winA", -1));
        // Dealer seat 3 keeps the deal because its team lost without a cot, the rule spelled out
        // below.
        assertEquals(3, next.getIntExtra("dealerPlayerIndex", -1));
    }

    @Test
    public void aCotShowsItsBannerAndTheRoundsResultMovesTheDeal() {
        // Nine hands and all four tens for team A make a cot for it, and the deal is expected to
        // pass from seat 3 to seat 1.
        ScoreBoardActivity board = board(9, 4, 4, 0, 1, 0, 3, "heart spade club diamond", "");
        assertEquals(View.VISIBLE, board.winByCenterParent.getVisibility());
        assertEquals("Hurray..\n You Give a Cot !", board.winByCenterText.getText().toString());
        assertEquals(1, scores().getInt("win_by_cot", 0));
        assertEquals(1, play(board).getIntExtra("dealerPlayerIndex", -1));

        // The mirror case: team B takes all four tens, and the deal goes from seat 0 to seat 2.
        board = board(4, 9, 0, 4, 1, 0, 0, "", "heart spade club diamond");
        assertEquals("ohh..\n You wear a Cot !", board.winByCenterText.getText().toString());
        assertEquals(1, scores().getInt("lost_by_cot", 0));
        assertEquals(2, play(board).getIntExtra("dealerPlayerIndex", -1));

        // the dealer's team won: the next seat deals; it lost without a cot: the same seat again
        assertEquals(3, play(board(8, 5, 3, 1, 1, 0, 2, "heart spade club", "diamond")).getIntExtra("dealerPlayerIndex", -1));
        assertEquals(2, play(board(5, 8, 1, 3, 1, 0, 2, "diamond", "heart spade club")).getIntExtra("dealerPlayerIndex", -1));

        // equal tens: the hands decide
        assertEquals("You Won !", board(7, 6, 2, 2, 1, 0, 0, "heart spade", "club diamond").teamAWinText.getText().toString());
    }

    @Test
    public void theLastRoundEndsTheGameWithItsBannerAndSound() {
        // The create listener collects each media player's shadow in creation order, so index 0 is
        // the first board's sound and index 1 the second's.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (int sound : new int[]{R.raw.happykids, R.raw.crowd_groan}) {
            // Robolectric's media player needs MediaInfo for every data source it is given; here
            // each raw sound gets a 60000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.zalteno.dehlapakadoffline/" + sound),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Round 11 with 6 wins passed in: winning this round makes 7 against 4, hence "By 3
        // Rounds".
        ScoreBoardActivity won = board(8, 5, 3, 1, 11, 6, 3, "heart spade club", "diamond");
        assertEquals(" New Game ", won.playButton.getText().toString());
        assertEquals("You Win The Game By 3 Rounds", won.winByCenterText.getText().toString());
        assertEquals(View.VISIBLE, won.winByCenterParent.getVisibility());
        assertEquals(R.raw.happykids, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(1, scores().getInt("total_game_wins", 0));
        Intent newGame = play(won);
        // A new game restarts at round 1 with no round wins and seat 0 dealing.
        assertEquals(1, newGame.getIntExtra("rounds", -1));
        assertEquals(0, newGame.getIntExtra("rounds_winA", -1));
        assertEquals(0, newGame.getIntExtra("dealerPlayerIndex", -1));

        // Round 11 with 3 wins passed in and a lost round: team B ends on 8, team A on 3, hence
        // "By 5 Rounds".
        ScoreBoardActivity lost = board(5, 8, 1, 3, 11, 3, 3, "diamond", "heart spade club");
        assertEquals("You Lost The Game By 5 Rounds", lost.winByCenterText.getText().toString());
        assertEquals(R.raw.crowd_groan, players.get(1).getSourceResId());
        // Both boards count as played games, but only the first as a win.
        assertEquals(2, scores().getInt("total_game_played", 0));
        assertEquals(1, scores().getInt("total_game_wins", 0));
    }

    @Test
    public void backOpensTheExitDialogInTheGameAndOnTheScoreboard() {
        // The same exit dialog is expected on the game screen and on the scoreboard.
        exitDialog(Robolectric.buildActivity(GameActivityHard.class).setup().get());
        exitDialog(board(8, 5, 3, 1, 1, 0, 3, "heart spade club", "diamond"));
    }

    @Test
    public void theScoreboardsAdAnswersThroughItsListenerAndPlayGoesOn() {
        ScoreBoardActivity board = board(8, 5, 3, 1, 1, 0, 3, "heart spade club", "diamond");
        assertNotNull(board.interstitialAd);
        // With the interstitial stub every load reports a failure, and the first log under this
        // tag is expected to say no ad was loaded.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.startsWith("No ad loaded for YOUR_AD_UNIT_ID"));
        // Play still starts the next screen though no ad is ever shown.
        assertNotNull(play(board));
    }

    /** Opens the scoreboard as the game does at a round's end. */
    private static ScoreBoardActivity board(int handsA, int handsB, int mindiA, int mindiB, int rounds, int roundsWonA,
                                            int dealer, String tensA, String tensB) {
        Bundle bundle = new Bundle();
        // Space-separated ten names become the string lists the activity reads from the bundle.
        bundle.putStringArrayList("teamA_mindiNames", new ArrayList<>(Arrays.asList(tensA.split(" "))));
        bundle.putStringArrayList("teamB_mindiNames", new ArrayList<>(Arrays.asList(tensB.split(" "))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("bundle", bundle).putExtra("teamA_hands", handsA).putExtra("teamB_hands", handsB)
                .putExtra("teamA_mindi", mindiA).putExtra("teamB_mindi", mindiB).putExtra("rounds", rounds)
                .putExtra("rounds_winA", roundsWonA).putExtra("dealerPlayerIndex", dealer);
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs posted work so views and callbacks are settled before the asserts.
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return board;
    }

    private static Intent play(ScoreBoardActivity board) {
        board.playButton.performClick();
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started.
        return shadowOf(board).getNextStartedActivity();
    }

    private static SharedPreferences scores() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("scores", Context.MODE_PRIVATE);
    }

    private static void exitDialog(Activity activity) {
        // The order fixes which entry of started each button's result lands in.
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
        List<Intent> started = new ArrayList<>();
        for (int button : buttons) {
            // Back is pressed once per button because each click is expected to dismiss the
            // dialog.
            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Do you want exit game ?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            started.add(shadowOf(activity).getNextStartedActivity());
        }
        // Positive leads to MainActivity, neutral to the store page view, and negative starts
        // nothing.
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.get(1).getAction());
        assertEquals("market://details?id=com.zalteno.dehlapakadoffline", started.get(1).getDataString());
        assertNull(started.get(2));
    }
}
