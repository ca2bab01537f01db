/*
 * Shows the result of one finished round of a four-player card game, updates lifetime statistics,
 * and hands control back to the game screen for the next round. onCreate reads the round's hand
 * and mindi counts, the suit names each team captured, the round number, team A's round wins so
 * far and the dealer index from the launching intent. It then decides the round winner and writes
 * counters into the "scores" preferences. When the round number reaches the user's chosen round
 * count it announces the game result and resets the counters; otherwise it picks the next dealer.
 * The play button carries rounds, team A's round wins and the next dealer to GameActivityHard,
 * while the exit button and the back key both open the same exit dialog.
 */
package com.zalteno.dehlapakadoffline;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import anim.view.chain.core.AnimationBuilder;
import anim.view.chain.core.AnimationStep;
import anim.view.chain.core.ViewAnimation;

import com.applovin.mediation.ads.MaxInterstitialAd;

import app.game.core.DBAdapter;
import app.common.util.InterstitialAdListener;

import java.util.ArrayList;

public class ScoreBoardActivity extends AppCompatActivity {

    /**
     * Created and loaded in a task posted from onCreate, so it stays null until that task runs;
     * onStop and onDestroy both check for null before destroying it.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * Starting value of nextDealerPlayerIndex, so when a game ends and no rotation is computed,
     * the next game begins with dealer index 0.
     */
    public static final int noneValue=0;

    public TextView teamAWinText,teamBWinText,teamAHandsText,teamBHandsText,teamAMindiText,teamBMindiText,roundNumberText;
    public Button playButton;

    public TextView roundWinAText,roundWinBText,winByCenterText;
    public LinearLayout winByCenterParent;

    public SharedPreferences settingsPrefs,scoresPrefs;

    public ArrayList<String> teamAPlayers = new ArrayList<>();
    public ArrayList<String> teamBPlayers = new ArrayList<>();

    /**
     * Read from the intent and incremented here when team A takes the round; team B's count is
     * never passed between screens and is always derived as rounds minus this value.
     */
    public int roundsWonA = 0;
    public int roundsWonB= 0;
    public int rounds = 1;
    /**
     * Index into playerNames of the dealer of the round just played; the intent value replaces
     * this default.
     */
    public int dealerPlayerIndex = 3;
    /**
     * Set only when the game continues, and sent to the next round by the play button.
     */
    public int nextDealerPlayerIndex = noneValue;

    /**
     * Set when either team took all four mindi this round; it lets the deal skip a seat when the
     * dealer's team did not win.
     */
    public boolean cotWon = false;

    /**
     * Seats alternate teams, so even indices belong to team A and odd ones to team B; the four
     * name fields below copy these entries and are compared with the dealer's name to find the
     * dealer's team.
     */
    public String[] playerNames = {"playerA1", "playerB1", "playerA2", "playerB2"};
    public String playerA1Name = playerNames[0];
    public String playerB1Name = playerNames[1];
    public String playerA2Name = playerNames[2];
    public String playerB2Name = playerNames[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database helper is a shared static field, created here on demand so it exists even
        // when this screen is the first to need it.
        if(DBAdapter.helper==null) {
            Log.i("DBAdapter", toString());
            DBAdapter.helper = new DBAdapter.DatabaseHelper(this);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.score_intermidiate);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        // When the system bars reappear, for example after a swipe from the edge, the fullscreen
        // bit is cleared; two seconds later the immersive flags are applied again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 ) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            );
                        }
                    }, 2000);
                }
            }
        });

        settingsPrefs = getSharedPreferences("setting",Context.MODE_PRIVATE);
        scoresPrefs = getSharedPreferences("scores",Context.MODE_PRIVATE);
        // The counter defaults to 0 and is incremented and committed before the posted check below
        // runs, so on a first launch the check reads 1 and the ad is requested.
        int launchCount = settingsPrefs.getInt("launch_scoreActivity",0);
        SharedPreferences.Editor editor2 = settingsPrefs.edit();
        editor2.putInt("launch_scoreActivity",launchCount+1);
        editor2.commit();
        // Posting to the main thread's queue runs the ad setup after onCreate returns, so it does
        // not delay building this screen.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (settingsPrefs.getInt("launch_scoreActivity", 0) >=1) {
                    interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID", ScoreBoardActivity.this);
                    interstitialAd.setListener(new InterstitialAdListener(ScoreBoardActivity.this));
                    interstitialAd.loadAd();
                }
            }
        });

        roundNumberText = findViewById(R.id.round_number);
        TextView totalScoreText = findViewById(R.id.total_score);
        roundWinAText = findViewById(R.id.round_win_A);
        roundWinBText = findViewById(R.id.round_win_B);
        winByCenterText = findViewById(R.id.win_by_center_text_animate);
        winByCenterParent = findViewById(R.id.win_by_center_parent);
        playButton = findViewById(R.id.play);
        ImageView exitButton = findViewById(R.id.exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        // Same "setting" file as settingsPrefs; "backHex" holds the chosen background color, with
        // blue used when none was saved.
        SharedPreferences sharedPrefs =getSharedPreferences("setting", Context.MODE_PRIVATE);
        int backColor = sharedPrefs.getInt("backHex", Color.BLUE);

        FrameLayout linearLayout = findViewById(R.id.score_intermidiate);
        linearLayout.setBackgroundColor(backColor);

        int roundTo = settingsPrefs.getInt("rounds_setByUser", 11); //number of rounds the user chose to play
        // A lifetime counter kept across games, unlike rounds below, which counts within the
        // current game.
        int totalRounds = scoresPrefs.getInt("total_round_played", 0) + 1; //total rounds played
        SharedPreferences.Editor editor = scoresPrefs.edit();
        editor.putInt("total_round_played", totalRounds);
        editor.commit();

        Intent intent = getIntent();
        // The launching intent must carry a "bundle" extra holding both suit-name lists, one per
        // team; each list is matched against the suit names below to show icons.
        Bundle bundle = intent.getBundleExtra("bundle");
        teamAPlayers = bundle.getStringArrayList("teamA_mindiNames");
        teamBPlayers = bundle.getStringArrayList("teamB_mindiNames");

        int teamAHandValue = intent.getIntExtra("teamA_hands",0); //number of hands won by team A
        int teamBHandValue = intent.getIntExtra("teamB_hands",0); //nunber of hands won by team B

        int teamAFinalValue = intent.getIntExtra("teamA_mindi",0); //number of mindies won by team A
        int teamBFinalValue = intent.getIntExtra("teamB_mindi",0); //number of mindies won by team B

        rounds = intent.getIntExtra("rounds",0); //number of the round just played
        roundsWonA = intent.getIntExtra("rounds_winA",0); //number of round won by team A
        dealerPlayerIndex = intent.getIntExtra("dealerPlayerIndex",3); //index of dealer of current round
       roundNumberText.setText("Round: " + rounds);

        teamAWinText = findViewById(R.id.teamA_win_text);
        teamBWinText = findViewById(R.id.teamB_win_text);
        teamAHandsText = findViewById(R.id.teamA_hands_text);
        teamBHandsText = findViewById(R.id.teamB_hands_text);
        teamAMindiText = findViewById(R.id.teamA_mindi_text);
        teamBMindiText = findViewById(R.id.teamB_mindi_text);

        teamAHandsText.setText("Hands: " + teamAHandValue);
        teamBHandsText.setText("Hands: " + teamBHandValue);
        teamAMindiText.setText("Mindi: " + teamAFinalValue);
        teamBMindiText.setText("Mindi: " + teamBFinalValue);

        // A tie in hands falls into the else branch, so team B's hands are shown in green.
        if(teamAHandValue>teamBHandValue)
        {
            teamAHandsText.setTextColor(getResources().getColor(R.color.green));
            teamBHandsText.setTextColor(getResources().getColor(R.color.red));
        }
        else
        {
            teamAHandsText.setTextColor(getResources().getColor(R.color.red));
            teamBHandsText.setTextColor(getResources().getColor(R.color.green));
        }

        // Equal mindi counts match neither branch, leaving both mindi texts in their layout color.
        if(teamAFinalValue>teamBFinalValue)
        {
            teamAMindiText.setTextColor(getResources().getColor(R.color.green));
            teamBMindiText.setTextColor(getResources().getColor(R.color.red));
        }
        else if(teamBFinalValue>teamAFinalValue)
        {
            teamAMindiText.setTextColor(getResources().getColor(R.color.red));
            teamBMindiText.setTextColor(getResources().getColor(R.color.green));
        }

        // The first two arrays are parallel by suit: playingCards[j] pairs with
        // playingCardIcons[j]; the two view-id arrays hold the four display slots of each team.
        String[] playingCards = {"heart","spade","club","diamond"};
        Integer[] playingCardIcons = {R.drawable.heart9,R.drawable.spade9,R.drawable.club9,R.drawable.diamond9};
        Integer[] teamATenImageViews ={R.id.teamA10_1,R.id.teamA10_2,R.id.teamA10_3,R.id.teamA10_4};
        Integer[] teamBTenImageViews ={R.id.teamb10_1,R.id.teamb10_2,R.id.teamb10_3,R.id.teamb10_4};

        // Slots fill in the order matches are found, since k advances only on a match: a list of
        // "club" then "heart" shows the club icon in slot 1 and the heart icon in slot 2, while
        // unmatched slots keep their layout visibility.
        if(teamAPlayers.size()>0) {
            int k = 0;
            for (int i = 0; i < teamAPlayers.size(); i++) {
                for (int j = 0; j < 4; j++) {
                    if (playingCards[j].equals(teamAPlayers.get(i))) {
                        ImageView image = findViewById(teamATenImageViews[k]);
                        image.setVisibility(View.VISIBLE);
                        image.setImageResource(playingCardIcons[j]);
                        k++;
                    }
                }
            }
        }
        if(teamBPlayers.size()>0) {
            int k = 0;
            for (int i = 0; i < teamBPlayers.size(); i++) {
                for (int j = 0; j < 4; j++) {
                    if (playingCards[j].equals(teamBPlayers.get(i))) {
                        ImageView image = findViewById(teamBTenImageViews[k]);
                        image.setVisibility(View.VISIBLE);
                        image.setImageResource(playingCardIcons[j]);
                        k++;
                    }
                }
            }
        }

        // Mindi decide the round and hands only break a mindi tie; a tie in both goes to team B.
        // Example: 2 mindi each with hands 7 to 6 gives team A the round.
        Boolean teamAWin = true;
        if((teamAFinalValue>teamBFinalValue) || (teamAFinalValue==teamBFinalValue && teamAHandValue>teamBHandValue))
            teamAWin = true; // check weather team A win this round
        else
            teamAWin = false;

        if(teamAWin) //if teamA win
        {
            teamAWinText.setText("You Won !");
            teamBWinText.setText("Team B Lost");
            teamAWinText.setTextColor(getResources().getColor(R.color.green));
            teamBWinText.setTextColor(getResources().getColor(R.color.red));
            // Only team A's round wins are added to the lifetime totals, so the statistics are
            // kept from team A's side.
            int totalWin = scoresPrefs.getInt("total_round_wins",0) + 1;
            SharedPreferences.Editor editor1 = scoresPrefs.edit();
            editor1.putInt("total_round_wins",totalWin);
            editor1.commit();
            roundsWonA++; //increment team A won round
            roundWinAText.setText("Round win: "+String.valueOf(roundsWonA));
            // Example: intent rounds 3 and rounds_winA 1 with team A winning gives roundsWonA 2
            // and roundsWonB 1.
            roundsWonB = rounds-roundsWonA;
            roundWinBText.setText("Round win: "+String.valueOf(roundsWonB));
        }
        else {
            teamAWinText.setText("You Lost !");
            teamBWinText.setText("Team B Won");
            teamAWinText.setTextColor(getResources().getColor(R.color.red));
            teamBWinText.setTextColor(getResources().getColor(R.color.green));
            // Team A lost, so its count is shown unchanged and team B's derived count grows by
            // one.
            roundWinAText.setText("Round win: " + String.valueOf(roundsWonA));
            roundsWonB = rounds - roundsWonA;
            roundWinBText.setText("Round win: " + String.valueOf(roundsWonB));
        }
        // Four mindi for one team shows the banner and bumps a lifetime counter; team A is tested
        // first, so the team B branch runs only when team A's count is not 4.
        if(teamAFinalValue==4) //win by cot
        {
            cotWon = true;
            int winCot = scoresPrefs.getInt("win_by_cot",0) + 1;
            SharedPreferences.Editor editor1 = scoresPrefs.edit();
            editor1.putInt("win_by_cot",winCot);
            editor1.commit();
            winByCenterText.setText("Hurray..\n You Give a Cot !");
            winByCenterText.setTextColor(Color.GREEN);
            winByCenterParent.setVisibility(View.VISIBLE);
            // scale up while turning half way, then scale back while completing the turn
            AnimationBuilder<ViewAnimation> animation = new ViewAnimation(winByCenterParent);
            animation.scale(2.0F);
            AnimationStep firstStep = animation.rotation(180.0F);
            firstStep.duration(500L);
            AnimationBuilder<ViewAnimation> secondStep = firstStep.thenAnimate();
            secondStep.scale(1.0F);
            AnimationStep lastStep = secondStep.rotation(360.0F);
            lastStep.duration(500L);
            lastStep.start();

            // The banner is hidden 4000 ms after it appears, well after the two 500 ms animation
            // steps finish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    winByCenterParent.setVisibility(View.GONE);
                }
            },4000);
        }
        else if(teamBFinalValue==4) //lost by cot
        {
            cotWon = true;
            int lostCot = scoresPrefs.getInt("lost_by_cot",0) + 1;
            SharedPreferences.Editor editor1 = scoresPrefs.edit();
            editor1.putInt("lost_by_cot",lostCot);
            editor1.commit();
            winByCenterText.setText("ohh..\n You wear a Cot !");
            winByCenterText.setTextColor(Color.RED);
            winByCenterParent.setVisibility(View.VISIBLE);

            AnimationBuilder<ViewAnimation> animation = new ViewAnimation(winByCenterParent);
            animation.scale(2.0F);
            AnimationStep firstStep = animation.rotation(180.0F);
            firstStep.duration(500L);
            AnimationBuilder<ViewAnimation> secondStep = firstStep.thenAnimate();
            secondStep.scale(1.0F);
            AnimationStep lastStep = secondStep.rotation(360.0F);
            lastStep.duration(500L);
            lastStep.start();

          new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                  winByCenterParent.setVisibility(View.GONE);
              }
          },4000);
        }

        // The game ends when this round's number equals the configured count; with the default of
        // 11, the eleventh round's screen turns the play button into New Game.
        if(rounds==roundTo)
        {
            playButton.setText(" New Game ");
            // Sets the music stream to the saved "sound" volume, or to the stream's maximum when
            // none is saved, before the result sound plays.
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int volume = settingsPrefs.getInt("sound", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,volume,0);
            int totalGames = scoresPrefs.getInt("total_game_played",0) + 1;
            SharedPreferences.Editor editor1 = scoresPrefs.edit();
            editor1.putInt("total_game_played",totalGames);
            editor1.commit();
            // A tie in round wins takes the else branch, so it plays the losing sound and shows a
            // lost-by-0 message.
            if (roundsWonA>roundsWonB)
            {
                // The player releases itself on completion, so no field needs to hold it.
                MediaPlayer session_end = MediaPlayer.create(this,R.raw.happykids);
                session_end.setLooping(false);
                session_end.setOnCompletionListener(MediaPlayer::release);
                session_end.start();

                int totalWinGames = scoresPrefs.getInt("total_game_wins",0) + 1;
                SharedPreferences.Editor editor3 = scoresPrefs.edit();
                editor3.putInt("total_game_wins",totalWinGames);
                editor3.commit();

                // If this round was also won by four mindi, this text replaces the message set
                // above, since both use the same banner views.
                winByCenterText.setTextColor(Color.GREEN);
                winByCenterText.setText("You Win The Game By "+(roundsWonA-roundsWonB)+" Rounds");
                winByCenterParent.setVisibility(View.VISIBLE);

                AnimationBuilder<ViewAnimation> animation = new ViewAnimation(winByCenterParent);
                animation.scale(2.0F);
                AnimationStep firstStep = animation.rotation(180.0F);
                firstStep.duration(500L);
                AnimationBuilder<ViewAnimation> secondStep = firstStep.thenAnimate();
                secondStep.scale(1.0F);
                AnimationStep lastStep = secondStep.rotation(360.0F);
                lastStep.duration(500L);
                lastStep.start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        winByCenterParent.setVisibility(View.GONE);
                    }
                },4000);

            }
            else
            {
                MediaPlayer gameOver = MediaPlayer.create(this,R.raw.crowd_groan);
                gameOver.setLooping(false);
                gameOver.setOnCompletionListener(MediaPlayer::release);
                gameOver.start();

                winByCenterText.setTextColor(Color.RED);
                winByCenterText.setText("You Lost The Game By "+(roundsWonB-roundsWonA)+" Rounds");
                winByCenterParent.setVisibility(View.VISIBLE);

                AnimationBuilder<ViewAnimation> animation = new ViewAnimation(winByCenterParent);
                animation.scale(2.0F);
                AnimationStep firstStep = animation.rotation(180.0F);
                firstStep.duration(500L);
                AnimationBuilder<ViewAnimation> secondStep = firstStep.thenAnimate();
                secondStep.scale(1.0F);
                AnimationStep lastStep = secondStep.rotation(360.0F);
                lastStep.duration(500L);
                lastStep.start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        winByCenterParent.setVisibility(View.GONE);
                    }
                },4000);
            }

            // Resetting here makes the play button send rounds 1 and rounds_winA 0 for a fresh
            // game, with nextDealerPlayerIndex left at its starting value.
            rounds=0;
            roundsWonA=0;

        }
        else
        {
            String dealerPlayerName = this.playerNames[dealerPlayerIndex];
            // Repeating the first two indices lets index plus 1 and plus 2 wrap without a modulus:
            // dealer 3 plus 1 reads 0, and plus 2 reads 1.
            int[] nextIndex = {0,1,2,3,0,1};

            // If the dealer's team won, the deal moves one seat on; otherwise a round with four
            // mindi moves it two seats, and any other loss keeps the same dealer. Example: dealer
            // 1 (team B) with team A taking four mindi gives nextIndex[3], which is 3.
            if((dealerPlayerName.equals(playerA1Name)||dealerPlayerName.equals(playerA2Name)) && teamAWin) //dealer's team (A) won this round
                nextDealerPlayerIndex = nextIndex[dealerPlayerIndex+1];
            else if((dealerPlayerName.equals(playerB1Name)||dealerPlayerName.equals(playerB2Name)) && !teamAWin) //dealer's team (B) won this round
                nextDealerPlayerIndex = nextIndex[dealerPlayerIndex+1];
            else if(cotWon)
                nextDealerPlayerIndex = nextIndex[dealerPlayerIndex+2];
            else
                nextDealerPlayerIndex = dealerPlayerIndex;

        }

          // The listener reads rounds, roundsWonA and nextDealerPlayerIndex when clicked, after
          // onCreate has set them, so a finished game sends the reset values. This screen is not
          // finished when the next one starts.
          playButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Intent intent = new Intent(ScoreBoardActivity.this, GameActivityHard.class);
                  intent.putExtra("rounds", rounds+1);
                  intent.putExtra("rounds_winA",roundsWonA);
                  intent.putExtra("dealerPlayerIndex",nextDealerPlayerIndex);
                  startActivity(intent);
              }
          });
    }
    /**
     * Applies the immersive flags again whenever the window regains focus, for example after the
     * exit dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }
    }

    /**
     * Yes starts MainActivity without finishing this screen; Rate Us opens a market URI built from
     * this app's package name; No cancels the dialog and leaves the scoreboard as it was.
     */
    public void showExitDialog(){
        new AlertDialog.Builder(this)
                .setTitle("Exit Game")
                .setMessage("Do you want exit game ?")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ScoreBoardActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                })
                .setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    }
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
    /**
     * Replaces the default back behavior, so the back key never closes this screen directly and
     * always asks through the exit dialog.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The null check covers the case where the posted ad task never ran before the screen was torn
     * down.
     */
    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // The ad is released when the screen leaves the foreground, with the same null check as in
        // onDestroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onStop();
    }
}
