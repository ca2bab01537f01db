/*
 * Runs a game screen for a four-seat, two-team trick-taking card game. The playerA1 seat is played
 * by tapping its card views, and the other three seats are played by the static decision methods.
 * Every card still in a hand is a row stored through DBAdapter: dealCards inserts 52 rows,
 * playCard deletes a row as its card moves to the table, and the decision methods reread the rows
 * to learn what each seat holds. playCard appends to trickCards and hands the next seat to
 * MoveCallback; collectTrick scores the four cards, stacks dehla-rank cards for the winner's team
 * and hands off to TrickCollectedListener. trumpSuit, leadSuit, trickCards, the answered-suit
 * lists and the team counters are public fields shared by all of these, and onCreate must run
 * first because it builds the sound pool, reads the settings and starts the dealing animation.
 */
package com.zalteno.dehlapakadoffline;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import anim.view.chain.core.AnimationEndAdapter;
import anim.view.chain.core.AnimationStep;
import anim.view.chain.core.ViewAnimation;

import app.game.core.CancelExitClickListener;
import app.game.core.Card;
import app.game.core.DBAdapter;
import app.game.core.DealCardsRunnable;
import app.game.core.ExitGameClickListener;
import app.game.core.RateUsClickListener;
import app.game.core.SettingButtonClickListener;
import app.game.core.SoundButtonClickListener;
import app.game.core.TrickCollectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fields are public and the static methods below take the activity as a parameter, so scoring and
 * card choice work on an instance passed in rather than on state of their own.
 */
public class GameActivityHard extends AppCompatActivity{

    /**
     * Four table views, one per seat: playCard reuses the seat's view to show the card it plays,
     * and collectTrick slides all four to the winner's picture; logoView marks the table centre
     * that played cards fly towards.
     */
    public ImageView handA1,handB1,handA2,handB2, logoView;
    /**
     * Set by collectTrick to the trick winner's picture view and used as the target of the collect
     * animation.
     */
    public View activePlayerPic ;
    /**
     * Index into playerOrder read from the launching intent; the default 3 makes playerB2 the
     * dealer.
     */
    public int dealerIndex;
    public SoundPool soundPool;
    /**
     * Ids returned by SoundPool.load in onCreate, passed to play when a card slides and when a
     * trick is collected.
     */
    public int handCollectSoundId, cardSlideSoundId;
    public SharedPreferences prefs;
    public AudioManager audioManager;
    public TextView levelText;
    public ImageButton soundButton;
    /**
     * Column counter for onCreate's layout of the 39 face-down slots; it wraps back to 0 after 12,
     * so each hand of 13 restarts at the left.
     */
    public int marginStep = 0;
    /**
     * Seat names must match the strings stored in Card.player and in playerOrder, because seats
     * are compared by string equality throughout.
     */
    public String player1Name = "playerA1", partnerName = "playerA2", opponentName1 = "playerB1";
    /**
     * Filled in the delayed dealing runnable of onCreate with the seat after the dealer.
     */
    public String nextPlayer = "";
    /**
     * roundsWonA and totalRounds come from the intent; the stack offsets are pixel margins that
     * grow by 10 for each dehla-rank card added to a team's stack.
     */
    public int roundsWonA = 0,totalRounds = 1,teamAStackOffset = 0,teamBStackOffset = 0;
    public float playBackSpeed = 3.0f, volume = 1.0f;
    /**
     * Milliseconds; playCard and collectTrick each use half of it, e.g. 700 gives a 350 ms move.
     */
    public int animSpeed = 700;           //Card Animation Speed
    /**
     * Replaced in onCreate by the drawable named in the cardBackSide setting.
     */
    public int cardBackResId = R.drawable.cardback3;
    /**
     * 2 deals a uniformly shuffled deck; 1 makes dealCards give the touch seat seven cards drawn
     * from the images at positions 8 to 12 of each suit array.
     */
    public int level = 2;
    /**
     * Suit of every dehla-rank card each team has won, one entry per card, appended in
     * collectTrick.
     */
    public ArrayList<String> teamACollected = new ArrayList<>();
    public ArrayList<String> teamBCollected = new ArrayList<>();
    /**
     * Rank value that scores; compared with Card.rank, which saveCardToDb stores as the card's
     * position 0..12 in its suit image array, so 8 matches the ninth image of each suit.
     */
    public int dehlaRank = 8;
    /**
     * Lead suits each seat has already answered: playCard adds the trick's lead suit whenever that
     * seat plays any card after the first of a trick, and shouldPlayCard reads these lists.
     */
    public ArrayList<String> answeredSuitsA1 = new ArrayList<>();
    public ArrayList<String> answeredSuitsA2 = new ArrayList<>();
    public ArrayList<String> answeredSuitsB1 = new ArrayList<>();
    public ArrayList<String> answeredSuitsB2 = new ArrayList<>();
    /**
     * Turn order: each seat plays after the one before it and the last wraps to the first, so the
     * A and B teams alternate.
     */
    public String[] playerOrder = {"playerA1","playerB1","playerA2","playerB2"};

    /**
     * Position k in these arrays is the rank saveCardToDb stores for that image, so the order of
     * entries carries meaning.
     */
    public int[] heartImages = {R.drawable.heart1, R.drawable.heart2, R.drawable.heart3,R.drawable.heart4,R.drawable.heart5,R.drawable.heart6,R.drawable.heart7,R.drawable.heart8,R.drawable.heart9,R.drawable.heart10,R.drawable.heart11,R.drawable.heart12,R.drawable.heart13,};
    public int[] spadeImages = {R.drawable.spade1, R.drawable.spade2, R.drawable.spade3,R.drawable.spade4,R.drawable.spade5,R.drawable.spade6,R.drawable.spade7,R.drawable.spade8,R.drawable.spade9,R.drawable.spade10,R.drawable.spade11,R.drawable.spade12,R.drawable.spade13,};
    public int[] diamondImages = {R.drawable.diamond1, R.drawable.diamond2, R.drawable.diamond3,R.drawable.diamond4,R.drawable.diamond5,R.drawable.diamond6,R.drawable.diamond7,R.drawable.diamond8,R.drawable.diamond9,R.drawable.diamond10,R.drawable.diamond11,R.drawable.diamond12,R.drawable.diamond13,};
    public int[] clubImages = {R.drawable.club1, R.drawable.club2, R.drawable.club3,R.drawable.club4,R.drawable.club5,R.drawable.club6,R.drawable.club7,R.drawable.club8,R.drawable.club9,R.drawable.club10,R.drawable.club11,R.drawable.club12,R.drawable.club13,};
    /**
     * Ids of all 52 hand slots in blocks of 13 for playerA1, playerA2, playerB1, playerB2;
     * dealCards gives deck position j to slot j, so positions 0-12 go to playerA1 and 13-25 to
     * playerA2. This block order differs from playerOrder.
     */
    public int[] cardViewIds = {R.id.playerA1_1,R.id.playerA1_2,R.id.playerA1_3,R.id.playerA1_4,R.id.playerA1_5,R.id.playerA1_6,R.id.playerA1_7,R.id.playerA1_8,R.id.playerA1_9,R.id.playerA1_10,R.id.playerA1_11,R.id.playerA1_12,R.id.playerA1_13,
            R.id.playerA2_1,R.id.playerA2_2,R.id.playerA2_3,R.id.playerA2_4,R.id.playerA2_5,R.id.playerA2_6,R.id.playerA2_7,R.id.playerA2_8,R.id.playerA2_9,R.id.playerA2_10,R.id.playerA2_11,R.id.playerA2_12,R.id.playerA2_13,
            R.id.playerB1_1,R.id.playerB1_2,R.id.playerB1_3,R.id.playerB1_4,R.id.playerB1_5,R.id.playerB1_6,R.id.playerB1_7,R.id.playerB1_8,R.id.playerB1_9,R.id.playerB1_10,R.id.playerB1_11,R.id.playerB1_12,R.id.playerB1_13,
            R.id.playerB2_1,R.id.playerB2_2,R.id.playerB2_3,R.id.playerB2_4,R.id.playerB2_5,R.id.playerB2_6,R.id.playerB2_7,R.id.playerB2_8,R.id.playerB2_9,R.id.playerB2_10,R.id.playerB2_11,R.id.playerB2_12,R.id.playerB2_13};
    /**
     * The touch seat's 13 slot views, looked up in dealCards; the tap handler shifts later ones
     * left as cards leave.
     */
    public ImageView[] handSlots = {null, null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * Cards on the table in play order; index 0 is the lead card. playCard appends and
     * collectTrick clears after scoring.
     */
    public ArrayList<Card> trickCards = new ArrayList<>();
    /**
     * An empty string means no trump yet; within this class only the tap handler and playSmartCard
     * assign it.
     */
    public String trumpSuit;
    /**
     * trickCount counts finished tricks, teamATricks and teamBTricks feed the score labels, and
     * the dehla point totals add one per dehla-rank card in each trick won.
     */
    public int trickCount,                     teamATricks,                teamBTricks,                teamADehlaPoints,       teamBDehlaPoints;
    /**
     * Set only by the touch seat's first tap on a card whose rank is not 12; leadSuitChosen then
     * becomes 1 so later taps leave it alone. playPartnerCard uses it to return to that suit.
     */
    public String leadSuit;
    public int leadSuitChosen;

    /**
     * Starts with no trump, no lead suit and every counter at zero.
     */
    public GameActivityHard() {
        trumpSuit = "";
        trickCount = 0;
        teamATricks = 0;
        teamBTricks = 0;
        teamADehlaPoints = 0;
        teamBDehlaPoints = 0;
        leadSuit = "";
        leadSuitChosen = 0;
    }

    // Awards the finished trick to its winner and moves the four played cards to the winner's picture
    public static void collectTrick(GameActivityHard hard) {
        // Expects exactly four cards on the table: the loops read indices 0..3 and the first card
        // fixes the lead suit.
        String leadSuit = hard.trickCards.get(0).suit;
        int leadRank = -1;
        int trumpRank = -1;
        String winner = "";
        // The first pass looks only at trump cards and keeps the highest. Example with spade trump
        // and cards heart 5 (lead), spade 2, heart 12, spade 7: trumpRank goes 2 then 7, so the
        // spade 7 wins over the higher heart. With trumpSuit empty no suit equals it and this pass
        // finds nothing.
        for (int j = 0; j < 4; j++) {
            if (hard.trumpSuit.equals(hard.trickCards.get(j).suit) && hard.trickCards.get(j).rank > trumpRank) {
                winner = hard.trickCards.get(j).player;
                trumpRank = hard.trickCards.get(j).rank;
            }
        }
        // No trump on the table: the highest lead-suit card wins and off-suit cards never do. The
        // lead card always beats the starting -1, so winner always ends up set.
        if (trumpRank == -1) {
            for (int j = 0; j < 4; j++) {
                if (leadSuit.equals(hard.trickCards.get(j).suit) && hard.trickCards.get(j).rank > leadRank) {
                    winner = hard.trickCards.get(j).player;
                    leadRank = hard.trickCards.get(j).rank;
                }
            }
        }
        // Counts dehla-rank cards of every suit, e.g. a trick holding two of them adds 2 to the
        // winning team's points.
        int dehlaCount = 0;
        for (int j = 0; j < 4; j++) {
            if (hard.trickCards.get(j).rank == hard.dehlaRank) {
                dehlaCount++;
            }
        }
        TextView dehlaCountA = (TextView) hard.findViewById(R.id.dehlaCountA);
        TextView dehlaCountB = (TextView) hard.findViewById(R.id.dehlaCountB);
        FrameLayout teamAStack = (FrameLayout) hard.findViewById(R.id.teamA10s_parentFrameLayout);
        FrameLayout teamBStack = (FrameLayout) hard.findViewById(R.id.teamB10s_parentFrameLayout);
        // Every finished trick is counted here; the four branches below differ only in the
        // picture, counters and stack they update.
        hard.trickCount++;
        if (winner.equals("playerA1")) {
            hard.activePlayerPic = (ImageView) hard.findViewById(R.id.a1pic);
            hard.teamATricks++;
            hard.teamADehlaPoints += dehlaCount;
            for (int j = 0; j < hard.trickCards.size(); j++) {
                if (hard.trickCards.get(j).rank == hard.dehlaRank) {
                    // The stack card is built before trickCards is cleared, because
                    // createStackCard reads the image of trickCards[j]. Each new card sits 10 px
                    // further right, e.g. at offset 20 two dehla-rank cards land at 20 and 30 and
                    // leave the offset at 40.
                    teamAStack.addView(hard.createStackCard(hard.teamAStackOffset, j, ViewGroup.LayoutParams.WRAP_CONTENT));
                    hard.teamAStackOffset += 10;
                    hard.teamACollected.add(hard.trickCards.get(j).suit);
                }
            }
        } else if (winner.equals("playerA2")) {
            hard.activePlayerPic = (ImageView) hard.findViewById(R.id.a2pic);
            hard.teamATricks++;
            hard.teamADehlaPoints += dehlaCount;
            for (int j = 0; j < hard.trickCards.size(); j++) {
                if (hard.trickCards.get(j).rank == hard.dehlaRank) {
                    teamAStack.addView(hard.createStackCard(hard.teamAStackOffset, j, ViewGroup.LayoutParams.WRAP_CONTENT));
                    hard.teamACollected.add(hard.trickCards.get(j).suit);
                    hard.teamAStackOffset += 10;
                }
            }
        } else if (winner.equals("playerB1")) {
            hard.activePlayerPic = (ImageView) hard.findViewById(R.id.b1pic);
            hard.teamBTricks++;
            hard.teamBDehlaPoints += dehlaCount;
            for (int j = 0; j < hard.trickCards.size(); j++) {
                if (hard.trickCards.get(j).rank == hard.dehlaRank) {
                    teamBStack.addView(hard.createStackCard(hard.teamBStackOffset, j, ViewGroup.LayoutParams.WRAP_CONTENT));
                    hard.teamBStackOffset += 10;
                    hard.teamBCollected.add(hard.trickCards.get(j).suit);
                }
            }
        } else if (winner.equals("playerB2")) {
            hard.activePlayerPic = (ImageView) hard.findViewById(R.id.b2pic);
            hard.teamBTricks++;
            hard.teamBDehlaPoints += dehlaCount;
            for (int j = 0; j < hard.trickCards.size(); j++) {
                if (hard.trickCards.get(j).rank == hard.dehlaRank) {
                    teamBStack.addView(hard.createStackCard(hard.teamBStackOffset, j, ViewGroup.LayoutParams.WRAP_CONTENT));
                    hard.teamBStackOffset += 10;
                    hard.teamBCollected.add(hard.trickCards.get(j).suit);
                }
            }
        }
        // The labels show tricks won, not dehla points.
        dehlaCountA.setText("" + hard.teamATricks);
        dehlaCountB.setText("" + hard.teamBTricks);
        // The table is emptied for the next trick now, while the four hand views still show the
        // cards during the animation.
        hard.trickCards.clear();
        int streamId = hard.soundPool.play(hard.handCollectSoundId, hard.volume, hard.volume, 1, 0, hard.playBackSpeed);
        ViewAnimation anim = new ViewAnimation();
        // Views in playerOrder seat order, so they leave the table in that order.
        ImageView[] hands = {hard.handA1, hard.handB1, hard.handA2, hard.handB2};
        float[] winnerPosition = hard.getViewPosition(hard.activePlayerPic);
        // Each pass targets the next hand view, moves it to the winner's picture while turning it
        // back to 0 degrees over animSpeed/2, then opens a new step whose start delay is 100 ms
        // beyond the previous one, staggering the four moves. The end listener below goes on the
        // last step built here.
        for (int j = 0; j < 4; j++) {
            anim.target(hands[j]);
            anim.x(winnerPosition[0]);
            anim.y(winnerPosition[1]);
            AnimationStep rotateStep = anim.rotation(0.0F);
            rotateStep.duration(hard.animSpeed / 2);
            AnimationStep delayStep = rotateStep.andAnimate(0L);
            delayStep.startDelay(100L + rotateStep.animator().getStartDelay());
            anim = (ViewAnimation) delayStep;
        }
        // Scoring is already applied; the listener receives the sound stream, the dehla count, the
        // target position and the winner for use after the animation.
        TrickCollectedListener listener = new TrickCollectedListener(hard, streamId, dehlaCount, winnerPosition, winner);
        anim.animator().addListener(new AnimationEndAdapter(anim, listener));
        anim.start();
    }

    /**
     * Chooses a card for a computer seat that is not leading, so trickCards must hold at least one
     * card. The seat's hand is read from the database and split into lead-suit, trump and other
     * cards, and the branches below decide from who is winning, whether that is the partner and
     * which dehla-rank cards are held. Each choice reaches playCard directly or through
     * playCardWithRank or playExtremeCard.
     */
    public static void playSmartCard(GameActivityHard hard, String currentPlayer) {
        String leadSuit = hard.trickCards.get(0).suit;
        int leadRank = hard.trickCards.get(0).rank;
        // Teams are A1 with A2 and B1 with B2; a partner already winning means this seat need not
        // beat the table.
        String winner = hard.currentTrickWinner();
        boolean isSameTeam = (winner.equals("playerA1") && currentPlayer.equals("playerA2"))
                || (winner.equals("playerA2") && currentPlayer.equals("playerA1"))
                || (winner.equals("playerB1") && currentPlayer.equals("playerB2"))
                || (winner.equals("playerB2") && currentPlayer.equals("playerB1"));
        // True when any card already on the table has dehlaRank, whatever its suit.
        boolean isTrumpOut = false;
        for(int i = 0; i < hard.trickCards.size(); i++){
            if(hard.trickCards.get(i).rank == hard.dehlaRank)
                isTrumpOut = true;
        }
        // With the partner winning this stays the lead card; otherwise it becomes the current
        // winner's card, e.g. lead heart 4 then an opponent's trump 6 gives winningSuit the trump
        // suit and winningRank 6.
        Card winningCard = hard.trickCards.get(0);
        if(!isSameTeam){
            for (int i = 0;i < hard.trickCards.size();i++){
                if(winner.equals(hard.trickCards.get(i).player)){
                    winningCard = hard.trickCards.get(i);
                }
            }
        }
        String winningSuit = winningCard.suit;
        int winningRank = winningCard.rank;

        // cardsAvailableRanks holds only lead-suit ranks, in step with cardsForLeadSuit; the trump
        // and other lists are likewise kept in step with their rank lists.
        ArrayList<Card> cardsAvailable = new ArrayList<Card>();
        ArrayList<Card> cardsForLeadSuit = new ArrayList<Card>();
        ArrayList<Integer> cardsAvailableRanks = new ArrayList<Integer>();
        ArrayList<Card> cardsForTrumpSuit = new ArrayList<Card>();
        ArrayList<Integer> trumpSuitRanks = new ArrayList<Integer>();
        ArrayList<Card> cardsForNonTrumpSuit = new ArrayList<Card>();
        ArrayList<Integer> nonTrumpSuitRanks = new ArrayList<Integer>();
        boolean hasLeadDehla = false, hasTrump = false, hasNonTrumpDehla = false, hasTrumpDehla = false;
        // While trumpSuit is empty, every non-lead card falls into the non-trump group, since no
        // suit equals the empty string.
        List<Card> cards = DBAdapter.getAllCards();
        for(int i = 0;i< cards.size();i++){
            if(currentPlayer.equals(cards.get(i).player)){
                cardsAvailable.add(cards.get(i));
                if(leadSuit.equals(cards.get(i).suit)){
                    cardsForLeadSuit.add(cards.get(i));
                    cardsAvailableRanks.add(cards.get(i).rank);
                    if(cards.get(i).rank == hard.dehlaRank) hasLeadDehla = true;
                } else if(hard.trumpSuit.equals(cards.get(i).suit)){
                    cardsForTrumpSuit.add(cards.get(i));
                    trumpSuitRanks.add(cards.get(i).rank);
                    hasTrump = true;
                    if(cards.get(i).rank == hard.dehlaRank){
                        hasTrumpDehla = true;
                    }
                } else if(!hard.trumpSuit.equals(cards.get(i).suit)){
                    cardsForNonTrumpSuit.add(cards.get(i));
                    nonTrumpSuitRanks.add(cards.get(i).rank);
                    if(cards.get(i).rank == hard.dehlaRank){
                        hasNonTrumpDehla = true;
                    }
                }
            }
        }

        int randomCard;
        // A single lead-suit card must be played; its rank goes to the final playCardWithRank.
        if(cardsForLeadSuit.size() == 1){
            randomCard = cardsAvailableRanks.get(0);
        } else if(cardsForLeadSuit.size() < 1){
            // Player Doesn't Have Lead Suit
            Card selectedCard;
            // No trump yet, so this seat names one: selectTrumpGroup picks a suit from the whole
            // hand and shows it. trumpSuitRanks is empty on entry here, so once filled it lines up
            // with selectedCardSuit and indexOf finds the matching card. Example: spades holding
            // 3, 8, 11 plays the 8; holding 2, 5 plays the 2.
            if( hard.trumpSuit.equals("") ) {
                ArrayList<Card> selectedCardSuit = hard.selectTrumpGroup(cardsAvailable);
                hard.trumpSuit = selectedCardSuit.get(0).suit;                                                                       //Setting Up Trump As Zero Index Suit
                for(int j = 0; j < selectedCardSuit.size(); j++ ){
                    trumpSuitRanks.add(selectedCardSuit.get(j).rank);
                    if(selectedCardSuit.get(j).rank == hard.dehlaRank) hasTrumpDehla = true;
                }
                selectedCard = selectedCardSuit.get(trumpSuitRanks.indexOf(hasTrumpDehla ? hard.dehlaRank : Collections.min(trumpSuitRanks)));
            } else if (hasTrump) {
                // Partner winning: throw a dehla-rank card onto the partner's trick, a non-trump
                // one first, else the trump one, else the lowest non-trump card; with none of
                // these the lowest trump is played further down.
                if(isSameTeam){
                    if(hasNonTrumpDehla) {
                        hard.playCardWithRank(cardsForNonTrumpSuit, hard.dehlaRank);
                        return;
                    }
                    if(hasTrumpDehla) {
                        hard.playCardWithRank(cardsForTrumpSuit, hard.dehlaRank);
                        return;
                    }
                    if(nonTrumpSuitRanks.size() > 0) {
                        hard.playCardWithRank(cardsForNonTrumpSuit, Collections.min(nonTrumpSuitRanks));
                        return;
                    }
                } else {
                    if(winningSuit.equals(hard.trumpSuit)) {
                        int highestTrump = Collections.max(trumpSuitRanks);
                        // The trump dehla is played only when it beats the winning trump, e.g. a
                        // winning trump 6 against a held trump 8.
                        if(hasTrumpDehla && winningRank < hard.dehlaRank) {
                            hard.playCardWithRank(cardsForTrumpSuit, hard.dehlaRank);
                            return;
                        }
                        // Sorting makes the first rank above winningRank the cheapest winner, e.g.
                        // a winning trump 9 with trumps 4, 11, 12 held plays the 11; highestTrump
                        // > winningRank ensures one exists.
                        if(highestTrump > winningRank) {
                            Collections.sort(trumpSuitRanks);
                            for (int i = 0; i < trumpSuitRanks.size(); i++) {
                                if (trumpSuitRanks.get(i) > winningRank) {
                                    hard.playCardWithRank(cardsForTrumpSuit, trumpSuitRanks.get(i));
                                    return;
                                }
                            }
                            return;
                        }
                        // Unable to overtrump: discard the lowest non-trump card that is not dehla
                        // rank, and failing that the lowest trump if it is not dehla rank.
                        if(nonTrumpSuitRanks.size() > 0) {
                            Collections.sort(nonTrumpSuitRanks);
                            boolean cardFound = false;
                            for(int k = 0; k < nonTrumpSuitRanks.size(); k++) {
                                if(nonTrumpSuitRanks.get(k) != hard.dehlaRank){
                                    hard.playCardWithRank(cardsForNonTrumpSuit,nonTrumpSuitRanks.get(k));
                                    cardFound = true; break;
                                }
                            }
                            if(cardFound) {
                                return;
                            }
                            int lowestTrump = Collections.min(trumpSuitRanks);
                            if(lowestTrump != hard.dehlaRank) {
                                hard.playCardWithRank(cardsForTrumpSuit, lowestTrump);
                                return;
                            }
                            // Only dehla-rank cards remain among the non-trump cards and the
                            // lowest trump; with at most one trump the first non-trump card goes.
                            if(trumpSuitRanks.size() <= 1) {
                                hard.playCard(cardsForNonTrumpSuit.get(0));
                                return;
                            }
                        } else if(trumpSuitRanks.size() <= 1) {
                            hard.playCard(cardsForTrumpSuit.get(0));
                            return;
                        }
                        // Lowest trump, stepping past it when it is the dehla rank.
                        hard.playExtremeCard(trumpSuitRanks, cardsForTrumpSuit, "min");
                        return;
                    }
                    // The winner is not trump, so any trump takes the trick: the trump dehla is
                    // preferred, otherwise the lowest trump is played next.
                    if(hasTrumpDehla) {
                        hard.playCardWithRank(cardsForTrumpSuit, hard.dehlaRank);
                        return;
                    }
                }
                hard.playCardWithRank(cardsForTrumpSuit, Collections.min(trumpSuitRanks));
                return;
            } else {
                // No lead-suit card and no trump: discard the lowest card that is not dehla rank;
                // if every one is, the first card of the group; the last fallback is the first
                // card held.
                Collections.sort(nonTrumpSuitRanks);
                if(nonTrumpSuitRanks.size() > 0) {
                    boolean cardFound = false;
                    for(int k = 0; k < nonTrumpSuitRanks.size(); k++) {
                        if(nonTrumpSuitRanks.get(k) != hard.dehlaRank){
                            hard.playCardWithRank(cardsForNonTrumpSuit,nonTrumpSuitRanks.get(k));
                            cardFound = true; break;
                        }
                    }
                    if(cardFound) {
                        return;
                    }
                    selectedCard = cardsForNonTrumpSuit.get(0);
                } else {
                    selectedCard = cardsAvailable.get(0);
                }
            }
            hard.playCard(selectedCard);
            return;
        } else {
            // Player Has Multiple Cards Of Lead Suit
            int highestCard = Collections.max(cardsAvailableRanks);
            // Several lead-suit cards. Holding the lead-suit dehla while the partner is winning
            // skips this block, and the dehla is played at the end.
            if (!hasLeadDehla || !isSameTeam) {
                // Playing low happens when the partner is winning, the seat cannot beat
                // winningRank, or the winner is not of the lead suit because it was trumped;
                // otherwise both paths below play the lowest lead-suit card above winningRank,
                // whether or not a dehla-rank card is on the table.
                if (!isTrumpOut || isSameTeam || winningRank >= highestCard || !winningSuit.equals(leadSuit)) {
                    if (isSameTeam || winningRank >= highestCard || !winningSuit.equals(leadSuit)) {
                        hard.playExtremeCard(cardsAvailableRanks, cardsForLeadSuit, "min");
                        return;
                    }
                    // Play the lowest card that beats the winning card
                    Collections.sort(cardsAvailableRanks);
                    // Example: a winning lead-suit 6 against held lead cards 3, 7, 11 plays the 7;
                    // against 3, 8, 11 with dehla rank 8 it plays the 8.
                    boolean cardFound = false;
                    for (int i = 0; i < cardsAvailableRanks.size(); i++) {
                        int rank = cardsAvailableRanks.get(i);
                        if (rank <= winningRank) {
                            continue;
                        }
                        for (int j = 0; j < cardsForLeadSuit.size(); j++) {
                            if (rank == cardsForLeadSuit.get(j).rank) {
                                hard.playCardWithRank(cardsForLeadSuit, rank);
                                cardFound = true;
                                break;
                            }
                        }
                        // Only the first rank above winningRank is tried; it came from
                        // cardsForLeadSuit, so its card is always found.
                        break;
                    }
                    if (cardFound) {
                        return;
                    }
                } else {
                    // Play the lowest card that beats the winning card
                    Collections.sort(cardsAvailableRanks);
                    boolean cardFound = false;
                    for (int i = 0; i < cardsAvailableRanks.size(); i++) {
                        int rank = cardsAvailableRanks.get(i);
                        if (rank <= winningRank) {
                            continue;
                        }
                        for (int j = 0; j < cardsForLeadSuit.size(); j++) {
                            if (rank == cardsForLeadSuit.get(j).rank) {
                                hard.playCardWithRank(cardsForLeadSuit, rank);
                                cardFound = true;
                                break;
                            }
                        }
                        break;
                    }
                    if (cardFound) {
                        return;
                    }
                }
                hard.playExtremeCard(cardsAvailableRanks, cardsForLeadSuit, "max");
                return;
            }
            // Partner winning and the lead-suit dehla held, so the seat gives that card to the
            // partner's trick.
            randomCard = hard.dehlaRank;
        }
        // Plays the single lead-suit card or the dehla chosen above.
        hard.playCardWithRank(cardsForLeadSuit, randomCard);
    }

    /**
     * Chooses a card without looking at the table, grouping the hand by suit. playerA2 with no
     * trump yet first tries to return the suit the touch seat chose; otherwise groups go through
     * playForcedCard in random order, then the shortest non-trump suit is tried, and last a random
     * card is played. The seat must hold at least one card, since Collections.min on an empty size
     * list throws.
     */
    public static void playPartnerCard(GameActivityHard hard, String currentPlayer){
        List<Card> cards = DBAdapter.getAllCards();
        ArrayList<Card> cardsAvailable = new ArrayList<Card>();
        ArrayList<Card> cardsWithHeart = new ArrayList<Card>();
        ArrayList<Card> cardsWithSpade = new ArrayList<Card>();
        ArrayList<Card> cardsWithClub = new ArrayList<Card>();
        ArrayList<Card> cardsWithDiamond = new ArrayList<Card>();
        // Any suit other than heart, spade or club lands in the diamond group.
        for (int i = 0; i < cards.size(); i++) {
            if(cards.get(i).player.equals(currentPlayer)){
                cardsAvailable.add(cards.get(i));
                String leadSuitNext = cards.get(i).suit;
                if(leadSuitNext.equals("heart")) {
                    cardsWithHeart.add(cards.get(i));
                } else if(leadSuitNext.equals("spade")) {
                    cardsWithSpade.add(cards.get(i));
                } else if(leadSuitNext.equals("club")) {
                    cardsWithClub.add(cards.get(i));
                } else {
                    cardsWithDiamond.add(cards.get(i));
                }
            }
        }
        // Only non-empty groups are kept, so every group has a card at index 0.
        ArrayList<ArrayList<Card>> categoryCards = new ArrayList<ArrayList<Card>>();
        if(cardsWithHeart.size()>0) categoryCards.add(cardsWithHeart);
        if(cardsWithSpade.size()>0) categoryCards.add(cardsWithSpade);
        if(cardsWithClub.size()>0) categoryCards.add(cardsWithClub);
        if(cardsWithDiamond.size()>0) categoryCards.add(cardsWithDiamond);
        boolean hasplayed = false;
        if(currentPlayer.equals("playerA2") && hard.trumpSuit.equals("")) {
            for (int j = 0; j < categoryCards.size(); j++) {
                ArrayList<Card> lead = categoryCards.get(j);
                // Several cards of the touch seat's suit: lead the highest when it is above dehla
                // rank and a dehla of that suit is still in some hand, this one included, else the
                // lowest non-dehla card. Example: clubs 5 and 11 held with a club 8 still out
                // leads the 11.
                if(hard.leadSuit.equals(lead.get(0).suit) && lead.size() > 1) {
                    ArrayList<Integer> presentRanks = new ArrayList<Integer>();
                    for(int k = 0; k < lead.size(); k++) {
                        presentRanks.add(lead.get(k).rank);
                    }
                    int highestRank = Collections.max(presentRanks);
                    if(highestRank > hard.dehlaRank && hard.hasDehlaInSuit(lead.get(0).suit)){
                        hard.playCardWithRank(lead,highestRank);
                    } else {
                        hard.playExtremeCard(presentRanks,lead,"min");
                    }
                    hasplayed = true;
                    break;
                }
                // A lone card of that suit is led unless it is the dehla rank; groups hold
                // distinct suits, so at most one group matches.
                if(hard.leadSuit.equals(lead.get(0).suit) && lead.size() == 1 && lead.get(0).rank != hard.dehlaRank) {
                    hard.playCard(lead.get(0));
                    hasplayed = true;
                }
            }
        }
        // Shuffling first makes ties between equal groups fall randomly; lowest is the length of
        // the shortest suit held.
        if(hasplayed == false) {
            Collections.shuffle(categoryCards);
            ArrayList<Integer> sizes = new ArrayList<Integer>();
            for(int i = 0;i < categoryCards.size();i++) {
                ArrayList<Card> cato = categoryCards.get(i);
                sizes.add(cato.size());
            }
            int lowest = Collections.min(sizes);
            boolean playedOne = false;
            // The first group in shuffled order that playForcedCard accepts is the one played.
            for(int i = 0; i < categoryCards.size();i++){
                ArrayList<Card> cato = categoryCards.get(i);
                playedOne = hard.playForcedCard(cato);
                if(playedOne == true) break;
            }
            if(playedOne == false) {
                for(int i = 0; i < categoryCards.size();i++){
                    ArrayList<Card> cato = categoryCards.get(i);
                    // Shortest non-trump suit with more than one card: its highest card when that
                    // is above dehla rank and a dehla of the suit is still held somewhere, else
                    // its lowest non-dehla card. When the shortest suit has one card this never
                    // matches and play falls to a random card.
                    if (cato.size() == lowest && cato.size() > 1 && !hard.trumpSuit.equals(cato.get(0).suit)) {
                        ArrayList<Integer> presentRanks = new ArrayList<Integer>();
                        for(int k = 0; k < cato.size(); k++) {
                            presentRanks.add(cato.get(k).rank);
                        }
                        int highestRank = Collections.max(presentRanks);
                        if(highestRank > hard.dehlaRank && hard.hasDehlaInSuit(cato.get(0).suit)){
                            hard.playCardWithRank(cato,highestRank);
                        } else {
                            hard.playExtremeCard(presentRanks,cato,"min");
                        }
                        playedOne = true;
                        break;
                    }
                }
            }
            // Last resort: a random card from the hand.
            if(playedOne == false) {
                Collections.shuffle(cardsAvailable);
                Card card = cardsAvailable.get(0);
                hard.playCard(card);
            }
        }
    }

    /**
     * Uses the same suit-group rules as the second half of playPartnerCard, but only when
     * currentPlayer is partnerName; every other seat, and the partner when no rule fires, plays a
     * random card from its hand.
     */
    public static void playFallbackCard(GameActivityHard hard, String currentPlayer) {
        List<Card> cards = DBAdapter.getAllCards();
        ArrayList<Card> cardsAvailable = new ArrayList<Card>();
        if(currentPlayer.equals(hard.partnerName)) {
            ArrayList<Card> cardsWithHeart = new ArrayList<Card>();
            ArrayList<Card> cardsWithSpade = new ArrayList<Card>();
            ArrayList<Card> cardsWithClub = new ArrayList<Card>();
            ArrayList<Card> cardsWithDiamond = new ArrayList<Card>();

            for (int i = 0; i < cards.size(); i++) {
                if(cards.get(i).player.equals(currentPlayer)){
                    cardsAvailable.add(cards.get(i));
                    String leadSuitNext = cards.get(i).suit;
                    if(leadSuitNext.equals("heart")) {
                        cardsWithHeart.add(cards.get(i));
                    } else if(leadSuitNext.equals("spade")) {
                        cardsWithSpade.add(cards.get(i));
                    } else if(leadSuitNext.equals("club")) {
                        cardsWithClub.add(cards.get(i));
                    } else {
                        cardsWithDiamond.add(cards.get(i));
                    }
                }
            }
            ArrayList<ArrayList<Card>> categoryCards = new ArrayList<ArrayList<Card>>();
            if(cardsWithHeart.size()>0) categoryCards.add(cardsWithHeart);
            if(cardsWithSpade.size()>0) categoryCards.add(cardsWithSpade);
            if(cardsWithClub.size()>0) categoryCards.add(cardsWithClub);
            if(cardsWithDiamond.size()>0) categoryCards.add(cardsWithDiamond);

            Collections.shuffle(categoryCards);
            ArrayList<Integer> sizes = new ArrayList<Integer>();
            for(int i = 0;i < categoryCards.size();i++) {
                ArrayList<Card> cato = categoryCards.get(i);
                sizes.add(cato.size());
            }
            // Collections.min throws on an empty list, so the partner must still hold a card.
            int lowest = Collections.min(sizes);
            boolean playedOne = false;
            for(int i = 0; i < categoryCards.size();i++){
                ArrayList<Card> cato = categoryCards.get(i);
                playedOne = hard.playForcedCard(cato);
                if(playedOne == true) break;
            }
            if(playedOne == false) {
                for(int i = 0; i < categoryCards.size();i++){
                    ArrayList<Card> cato = categoryCards.get(i);
                    if (cato.size() == lowest && cato.size() > 1 && !hard.trumpSuit.equals(cato.get(0).suit)) {
                        ArrayList<Integer> presentRanks = new ArrayList<Integer>();
                        for(int k = 0; k < cato.size(); k++) {
                            presentRanks.add(cato.get(k).rank);
                        }
                        int highestRank = Collections.max(presentRanks);
                        if(highestRank > hard.dehlaRank && hard.hasDehlaInSuit(cato.get(0).suit)){
                            hard.playCardWithRank(cato,highestRank);
                        } else {
                           hard.playExtremeCard(presentRanks,cato,"min");
                        }
                        playedOne = true;
                        break;
                    }
                }
            }
            // A rule fired and playCard has already been called, so the random play below is
            // skipped.
            if(playedOne) {
                return;
            }
        } else {
            // Seats other than the partner only gather their hand for the random pick.
            for (int i = 0; i < cards.size(); i++) {
                if(cards.get(i).player.equals(currentPlayer))
                    cardsAvailable.add(cards.get(i));
            }
        }
        // Shuffling then taking index 0 picks uniformly at random; the seat needs at least one
        // card.
        Collections.shuffle(cardsAvailable);
        Card card = cardsAvailable.get(0);
        hard.playCard(card);
    }

    /**
     * Enables or dims the touch seat's remaining cards; played cards have no row left, so their
     * views are not touched.
     */
    public static void setHumanCardsEnabled(GameActivityHard hard, boolean enabled) {
        List<Card> cards = DBAdapter.getAllCards();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).player.equals("playerA1")) {
                ImageView cardView = (ImageView) hard.findViewById(cards.get(i).imageViewId);
                cardView.setEnabled(enabled);
                // ImageView.setAlpha(int) takes 0..255, so disabled cards stay at 180 of 255
                // opacity.
                cardView.setAlpha(enabled ? 255 : 180);
            }
        }
    }

    /**
     * Stores deck position i as a row for player: the image id is looked up in the four suit
     * arrays and its position k becomes the rank. Example: if deck.get(i) is R.drawable.spade4, k
     * is 3 and the row gets the encoded suit "spade", value "3", the image id and the slot's view
     * id. An id found in none of the arrays inserts nothing.
     */
    public void saveCardToDb(ArrayList<Integer> deck, int i, String player, int imageViewId) {
        for (int k = 0; k < 13; k++) {
            // deck.get(i) is an Integer compared with an int, so it is unboxed and compared by
            // value.
            if (deck.get(i) == heartImages[k]){
                int cardImageId = deck.get(i);
                SQLiteDatabase database = DBAdapter.getDatabase();
                String cardPlayer = DBAdapter.encode(player);
                String cardType = DBAdapter.encode("heart");
                String cardValue = String.valueOf(k);
                String imageId = String.valueOf(cardImageId);
                String viewId = String.valueOf(imageViewId);
                ContentValues cardValues = new ContentValues();
                cardValues.put("user_player", cardPlayer);
                cardValues.put("user_cardtype", cardType);
                cardValues.put("user_cardvalue", cardValue);
                cardValues.put("user_imageid", imageId);
                cardValues.put("user_imageviewid", viewId);
                database.insert("tbl_user", null, cardValues);
                // Each insert opens its own database handle and closes it before the break ends
                // the search.
                database.close();
                break;
            }
            if (deck.get(i) == spadeImages[k]){
                int cardImageId = deck.get(i);
                SQLiteDatabase database = DBAdapter.getDatabase();
                String cardPlayer = DBAdapter.encode(player);
                String cardType = DBAdapter.encode("spade");
                String cardValue = String.valueOf(k);
                String imageId = String.valueOf(cardImageId);
                String viewId = String.valueOf(imageViewId);
                ContentValues cardValues = new ContentValues();
                cardValues.put("user_player", cardPlayer);
                cardValues.put("user_cardtype", cardType);
                cardValues.put("user_cardvalue", cardValue);
                cardValues.put("user_imageid", imageId);
                cardValues.put("user_imageviewid", viewId);
                database.insert("tbl_user", null, cardValues);
                database.close();
                break;
            }
            if (deck.get(i) == diamondImages[k]){
                int cardImageId = deck.get(i);
                SQLiteDatabase database = DBAdapter.getDatabase();
                String cardPlayer = DBAdapter.encode(player);
                String cardType = DBAdapter.encode("diamond");
                String cardValue = String.valueOf(k);
                String imageId = String.valueOf(cardImageId);
                String viewId = String.valueOf(imageViewId);
                ContentValues cardValues = new ContentValues();
                cardValues.put("user_player", cardPlayer);
                cardValues.put("user_cardtype", cardType);
                cardValues.put("user_cardvalue", cardValue);
                cardValues.put("user_imageid", imageId);
                cardValues.put("user_imageviewid", viewId);
                database.insert("tbl_user", null, cardValues);
                database.close();
                break;
            }
            if (deck.get(i) == clubImages[k]){
                int cardImageId = deck.get(i);
                SQLiteDatabase database = DBAdapter.getDatabase();
                String cardPlayer = DBAdapter.encode(player);
                String cardType = DBAdapter.encode("club");
                String cardValue = String.valueOf(k);
                String imageId = String.valueOf(cardImageId);
                String viewId = String.valueOf(imageViewId);
                ContentValues cardValues = new ContentValues();
                cardValues.put("user_player", cardPlayer);
                cardValues.put("user_cardtype", cardType);
                cardValues.put("user_cardvalue", cardValue);
                cardValues.put("user_imageid", imageId);
                cardValues.put("user_imageviewid", viewId);
                database.insert("tbl_user", null, cardValues);
                database.close();
                break;
            }
        }
    }

    /**
     * Decides whether a suit group should be led now and plays it if so. In order: a group holding
     * rank 12 but not the dehla rank leads the 12; a lone card that is not dehla rank is led; a
     * trump group of five or more leads its lowest non-dehla card. Example: ranks 2, 12, 5 lead
     * the 12; ranks 8, 12 of a non-trump suit play nothing and return false.
     */
    public final boolean playForcedCard(ArrayList<Card> cato){
        ArrayList<Integer> catoValues = new ArrayList<Integer>();
        for(int k = 0; k < cato.size(); k++) {
            catoValues.add(cato.get(k).rank);
        }
        boolean isPlayed = false;
        if(catoValues.contains(12) && !catoValues.contains(dehlaRank)){
            for(int k = 0; k < cato.size(); k++) {
                if(12 == cato.get(k).rank) {
                    playCard(cato.get(k));
                    break;
                }
            }
            isPlayed = true;
        } else if (cato.size() == 1 && cato.get(0).rank != dehlaRank) {
            playCard(cato.get(0));
            isPlayed = true;
        }else if(trumpSuit.equals(cato.get(0).suit) && cato.size()>4) {
            playExtremeCard(catoValues,cato,"min");
            isPlayed = true;
        }
        return isPlayed;
    }

    /**
     * Searches every remaining card in every hand, the caller's own included, for the dehla rank
     * of suit.
     */
    public final boolean hasDehlaInSuit(String suit) {
        List<Card> cards = DBAdapter.getAllCards();
        boolean dehlaIn = false;
        for (int i = 0;i < cards.size();i++) {
            if(suit.equals(cards.get(i).suit) && cards.get(i).rank == dehlaRank) { dehlaIn = true; break;}
        }
        return dehlaIn;
    }

    // Small card image for a team's collected dehla stack
    public ImageView createStackCard(int marginStart, int trickIndex, int width) {
        // Height fills the stack frame; marginStart places the card along the stack.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMarginStart(marginStart);
        ImageView stackCard = new ImageView(this);
        stackCard.setLayoutParams(params);
        // The image comes from trickCards, so trickIndex must point into the current trick.
        stackCard.setImageResource(trickCards.get(trickIndex).imageResId);
        stackCard.setScaleType(ImageView.ScaleType.FIT_START);
        stackCard.setBackgroundColor(Color.TRANSPARENT);
        params.setMarginStart(marginStart);
        return stackCard;
    }

    /**
     * Clears all stored cards, builds a 52-card deck and deals it: positions 0-12 to playerA1,
     * then 13 each to playerA2, playerB1 and playerB2. The touch seat's cards are written, read
     * back, rewritten in suit order and shown face up with tap listeners; the other seats' cards
     * are stored only.
     */
    public void dealCards() {                                                                    // Deal Cards
        handA1 = (ImageView) findViewById(R.id.playerA1_Hand);
        handB1 = (ImageView) findViewById(R.id.playerB1_Hand);
        handA2 = (ImageView) findViewById(R.id.playerA2_Hand);
        handB2 = (ImageView) findViewById(R.id.playerB2_Hand);
        logoView = (ImageView) findViewById(R.id.logo);
        // Rows from an earlier deal are removed first, so every hand starts empty.
        List<Card> resetCards = DBAdapter.getAllCards();
        for(Card resetCard : resetCards) {DBAdapter.removeCard(resetCard);}
        final int[] images = {R.drawable.heart1,R.drawable.heart2,R.drawable.heart3,R.drawable.heart4,R.drawable.heart5,R.drawable.heart6,R.drawable.heart7,R.drawable.heart8,R.drawable.heart9,R.drawable.heart10,R.drawable.heart11,R.drawable.heart12,R.drawable.heart13,
                R.drawable.spade1,R.drawable.spade2,R.drawable.spade3,R.drawable.spade4,R.drawable.spade5,R.drawable.spade6,R.drawable.spade7,R.drawable.spade8,R.drawable.spade9,R.drawable.spade10,R.drawable.spade11,R.drawable.spade12,R.drawable.spade13,
                R.drawable.diamond1,R.drawable.diamond2,R.drawable.diamond3,R.drawable.diamond4,R.drawable.diamond5,R.drawable.diamond6,R.drawable.diamond7,R.drawable.diamond8,R.drawable.diamond9,R.drawable.diamond10,R.drawable.diamond11,R.drawable.diamond12,R.drawable.diamond13,
                R.drawable.club1,R.drawable.club2,R.drawable.club3,R.drawable.club4,R.drawable.club5,R.drawable.club6,R.drawable.club7,R.drawable.club8,R.drawable.club9,R.drawable.club10,R.drawable.club11,R.drawable.club12,R.drawable.club13};
        ArrayList<Integer> dealerCards = new ArrayList<>();
        // Easy: seven cards drawn from the 20 images at positions 8-12 of each suit come first,
        // then the rest of a shuffled full deck with those seven skipped, giving 52 cards of which
        // the touch seat receives the first 13.
        if (level == 1) {
            final int[] easyImg = {R.drawable.heart9,R.drawable.heart10,R.drawable.heart11,R.drawable.heart12,R.drawable.heart13,
                    R.drawable.spade9,R.drawable.spade10,R.drawable.spade11,R.drawable.spade12,R.drawable.spade13,
                    R.drawable.diamond9,R.drawable.diamond10,R.drawable.diamond11,R.drawable.diamond12,R.drawable.diamond13,
                    R.drawable.club9,R.drawable.club10,R.drawable.club11,R.drawable.club12,R.drawable.club13};
            ArrayList<Integer> dealerCardSeq = new ArrayList<>();
            for(int c = 0; c < 20; c++){dealerCardSeq.add(Integer.valueOf(easyImg[c]));}
            Collections.shuffle(dealerCardSeq);
            for(int t = 0; t < 7; t++){dealerCards.add(dealerCardSeq.get(t));}
            ArrayList<Integer> dealerCardSeq2 = new ArrayList<>();
            for(int c = 0; c < 52; c++){dealerCardSeq2.add(Integer.valueOf(images[c]));}
            Collections.shuffle(dealerCardSeq2);
            for(int r = 0; r < dealerCardSeq2.size(); r++){
                if (!dealerCards.contains(dealerCardSeq2.get(r))) {dealerCards.add(dealerCardSeq2.get(r));}
            }
        } else {
            // Hard: the full deck shuffled uniformly.
            for(int im = 0; im < 52; im++){dealerCards.add(Integer.valueOf(images[im]));}
            Collections.shuffle(dealerCards);
        }
        for (int j = 0; j < 52; j++) {
            if (j < 13) {
                handSlots[j] = (ImageView) findViewById(cardViewIds[j]);
                //******* Created Desired Width **********************
                ImageView simpleImageView=handSlots[j];
                ViewGroup.LayoutParams lp = simpleImageView.getLayoutParams();
                // Slots overlap: each starts two thirds of card_width after the one before, e.g. a
                // 90 px card width gives 60 px steps, so slot 5 sits at 300 px.
                int widthCards = (int) getResources().getDimension(R.dimen.card_width)*2/3;
                ((FrameLayout.LayoutParams)lp).leftMargin = widthCards*j;
                saveCardToDb(dealerCards, j, player1Name, cardViewIds[j]);
                //******* Set On Click Listner ***********************
                trickCards.clear();
                final ImageView finalHandSlot = handSlots[j];
                final int finalJ = j;
                // Tap handler: finds the tapped card by its slot's view id, disables all touch
                // cards, plays it and, when it is off the lead suit and no trump exists yet, makes
                // its suit trump and shows it.
                handSlots[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Card> cards = DBAdapter.getAllCards();
                        for (int i = 0; i < cards.size(); i++) {
                            if (finalHandSlot.getId() == cards.get(i).imageViewId) {
                                // leadSuit is set on the first qualifying tap only, and a rank-12
                                // card never sets it.
                                if (leadSuitChosen == 0 && cards.get(i).rank != 12) {
                                    leadSuit = cards.get(i).suit;
                                    leadSuitChosen = 1;
                                }
                                setHumanCardsEnabled(GameActivityHard.this, false);
                                playCard(cards.get(i));
                                // playCard has already appended the card, so the trick is never
                                // empty here; when the touch seat leads, trickCards[0] is this
                                // card and no trump is named.
                                if (trickCards.size() > 0) {
                                    String leadSuit = trickCards.get(0).suit;
                                    if (trumpSuit.equals("")) {
                                        if (!leadSuit.equals(cards.get(i).suit)) {
                                            trumpSuit = cards.get(i).suit;
                                        if (trumpSuit.equals("heart")) {animateTrump(R.drawable.trumpheart);} else if (trumpSuit.equals("spade")) {animateTrump(R.drawable.trumpspade);} else if (trumpSuit.equals("club")) {animateTrump(R.drawable.trumpcock);} else {animateTrump(R.drawable.trumpdiamond);}
                                        }
                                    }
                                }
                            }
                        }
                        // Closes the gap left by the played card: each slot after the tapped one
                        // moves left by one step, e.g. 60 px.
                        for (int k = 0; k < handSlots.length; k++) {
                            if (k > finalJ) {
                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) handSlots[k].getLayoutParams();
                                int widthCards = (int) getResources().getDimension(R.dimen.card_width)*2/3;
                                lp.leftMargin = lp.getMarginStart() - widthCards;
                            }
                        }
                    }
                });
                //****************************************************
                if (j == 12) {
                    // Once the 13th touch card is stored, its rows are read back, deleted and
                    // reinserted suit by suit in the order heart, spade, diamond, club, so slot q
                    // shows the q-th card of that order. Example: four hearts and three spades
                    // fill slots 0-3 and 4-6, and diamonds start at slot 7. This needs exactly 13
                    // playerA1 rows.
                    ArrayList<Card> ca1 = new ArrayList<>();
                    List<Card> cards = DBAdapter.getAllCards();
                    for (int i = 0; i < cards.size(); i++) {
                        if (cards.get(i).player.equals("playerA1")) {
                            ca1.add(cards.get(i));
                            DBAdapter.removeCard(cards.get(i));
                        }
                    }
                    int q = 0;
                    // Within a suit, cards keep the order getAllCards returned them in.
                    for (int k = 0; k < 13; k++) {
                        if (ca1.get(k).suit.equals("heart")) {
                            handSlots[q].setImageResource(ca1.get(k).imageResId);
                            int cardValue = ca1.get(k).rank;
                            int cardImageId = ca1.get(k).imageResId;
                            int cardImageViewId = handSlots[q].getId();
                            SQLiteDatabase database = DBAdapter.getDatabase();
                            String cardPlayer = DBAdapter.encode("playerA1");
                            String cardType = DBAdapter.encode("heart");
                            ContentValues cardValues = new ContentValues();
                            cardValues.put("user_player", cardPlayer);
                            cardValues.put("user_cardtype", cardType);
                            cardValues.put("user_cardvalue", String.valueOf(cardValue));
                            cardValues.put("user_imageid", String.valueOf(cardImageId));
                            cardValues.put("user_imageviewid", String.valueOf(cardImageViewId));
                            database.insert("tbl_user", null, cardValues);
                            database.close();
                            q = q + 1;
                        }
                    }
                    for (int k = 0; k < 13; k++) {
                        if (ca1.get(k).suit.equals("spade")) {
                            handSlots[q].setImageResource(ca1.get(k).imageResId);
                            int cardValue = ca1.get(k).rank;
                            int cardImageId = ca1.get(k).imageResId;
                            int cardImageViewId = handSlots[q].getId();
                            SQLiteDatabase database = DBAdapter.getDatabase();
                            String cardPlayer = DBAdapter.encode("playerA1");
                            String cardType = DBAdapter.encode("spade");
                            ContentValues cardValues = new ContentValues();
                            cardValues.put("user_player", cardPlayer);
                            cardValues.put("user_cardtype", cardType);
                            cardValues.put("user_cardvalue", String.valueOf(cardValue));
                            cardValues.put("user_imageid", String.valueOf(cardImageId));
                            cardValues.put("user_imageviewid", String.valueOf(cardImageViewId));
                            database.insert("tbl_user", null, cardValues);
                            database.close();
                            q = q + 1;
                        }
                    }
                    for (int k = 0; k < 13; k++) {
                        if (ca1.get(k).suit.equals("diamond")) {
                            handSlots[q].setImageResource(ca1.get(k).imageResId);
                            int cardValue = ca1.get(k).rank;
                            int cardImageId = ca1.get(k).imageResId;
                            int cardImageViewId = handSlots[q].getId();
                            SQLiteDatabase database = DBAdapter.getDatabase();
                            String cardPlayer = DBAdapter.encode("playerA1");
                            String cardType = DBAdapter.encode("diamond");
                            ContentValues cardValues = new ContentValues();
                            cardValues.put("user_player", cardPlayer);
                            cardValues.put("user_cardtype", cardType);
                            cardValues.put("user_cardvalue", String.valueOf(cardValue));
                            cardValues.put("user_imageid", String.valueOf(cardImageId));
                            cardValues.put("user_imageviewid", String.valueOf(cardImageViewId));
                            database.insert("tbl_user", null, cardValues);
                            database.close();
                            q = q + 1;
                        }
                    }
                    for (int k = 0; k < 13; k++) {
                        if (ca1.get(k).suit.equals("club")) {
                            handSlots[q].setImageResource(ca1.get(k).imageResId);
                            int cardValue = ca1.get(k).rank;
                            int cardImageId = ca1.get(k).imageResId;
                            int cardImageViewId = handSlots[q].getId();
                            SQLiteDatabase database = DBAdapter.getDatabase();
                            String cardPlayer = DBAdapter.encode("playerA1");
                            String cardType = DBAdapter.encode("club");
                            ContentValues cardValues = new ContentValues();
                            cardValues.put("user_player", cardPlayer);
                            cardValues.put("user_cardtype", cardType);
                            cardValues.put("user_cardvalue", String.valueOf(cardValue));
                            cardValues.put("user_imageid", String.valueOf(cardImageId));
                            cardValues.put("user_imageviewid", String.valueOf(cardImageViewId));
                            database.insert("tbl_user", null, cardValues);
                            database.close();
                            q = q + 1;
                        }
                    }
                }
            } else if (j < 26 && j > 12) {
                // Partner and opponent cards are stored with their slot ids; their slots keep the
                // card-back image.
                saveCardToDb(dealerCards, j, "playerA2", cardViewIds[j]);
            } else if (j < 39 && j > 25) {
                saveCardToDb(dealerCards, j, "playerB1", cardViewIds[j]);
            } else if (j < 52 && j > 38) {
                saveCardToDb(dealerCards, j, "playerB2", cardViewIds[j]);
            }

        }
    }

    /**
     * Picks the suit to name as trump: the longest suit; on a tie the one with most cards of rank
     * 10 or more; if still tied, the first in heart, spade, club, diamond order that holds the
     * dehla rank, else the first. Example: hearts 2, 5, 11 and spades 3, 8, 12 are both three long
     * with one high card each, so spades wins by holding the 8. The hand must not be empty, since
     * the chosen list needs a card 0.
     */
    public final ArrayList<Card> selectTrumpGroup(ArrayList<Card>sortedDeck){
        int maxTrumpGroupSize = 0; ArrayList<Card> trump = null;
        ArrayList<Card> hearts = new ArrayList<>();
        ArrayList<Card> spades = new ArrayList<>();
        ArrayList<Card> clubs = new ArrayList<>();
        ArrayList<Card> diamonds = new ArrayList<>();
        for (int i = 0; i < sortedDeck.size();i++){
            String cardSuit = sortedDeck.get(i).suit;
            if(cardSuit.equals("heart")){
                hearts.add(sortedDeck.get(i));}
            if(cardSuit.equals("spade")){
                spades.add(sortedDeck.get(i));}
            if(cardSuit.equals("club")){
                clubs.add(sortedDeck.get(i));}
            if(cardSuit.equals("diamond")){
                diamonds.add(sortedDeck.get(i));}
        }
        ArrayList<ArrayList<Card>> allSuits = new ArrayList<>();
        allSuits.add(hearts); allSuits.add(spades); allSuits.add(clubs); allSuits.add(diamonds);
        ArrayList<Integer> allSuitsSize = new ArrayList<>();
        for(int i = 0;i < 4;i++) { allSuitsSize.add(allSuits.get(i).size());}
        maxTrumpGroupSize = Collections.max(allSuitsSize);
        ArrayList<ArrayList<Card>> longestSuits = new ArrayList<>();
        for(int i = 0; i < 4; i++) {if (allSuits.get(i).size() == maxTrumpGroupSize) {longestSuits.add(allSuits.get(i));}}
        // A single longest suit is chosen outright.
        if(longestSuits.size() == 1){
            trump = longestSuits.get(0);
        } else if (longestSuits.size() > 1) {
            ArrayList<ArrayList<Card>> mostHighCardSuits = new ArrayList<>();
            ArrayList<Integer> highCardCounts = new ArrayList<>();
            for (int i = 0; i < longestSuits.size(); i++) {
                int count = 0;
                ArrayList<Card> arrayList = longestSuits.get(i);
                for (int x = 0; x < arrayList.size(); x++) {
                    if (arrayList.get(x).rank >= 10) count++;
                }
                highCardCounts.add(i,count);
            }
            if(highCardCounts.size() > 0) {
                int highestHigh = Collections.max(highCardCounts);
                // Some tied suit has high cards, so only the suits with the most of them stay in
                // the running.
                if (highestHigh > 0) {
                    for (int j = 0; j < longestSuits.size(); j++) {
                        if (highCardCounts.get(j) == highestHigh) {
                            mostHighCardSuits.add(longestSuits.get(j));
                        }
                    }
                    if (mostHighCardSuits.size() == 1) {
                        trump = mostHighCardSuits.get(0);
                    } else {
                        boolean playedOne = false;
                        for (int i = 0; i < mostHighCardSuits.size(); i++) {
                            for (int j = 0; j < mostHighCardSuits.get(i).size(); j++) {
                                if (mostHighCardSuits.get(i).get(j).rank == dehlaRank) {
                                    trump = mostHighCardSuits.get(i);
                                    playedOne = true;
                                    break;
                                }
                            }
                            if (playedOne == true) {
                                break;
                            }
                        }
                        if (playedOne == false) {
                            trump = mostHighCardSuits.get(0); }
                    }
                } else {
                    // No tied suit has a high card, so the dehla rank and then list order decide
                    // among the longest suits.
                    boolean playedOne = false;
                    for (int i = 0; i < longestSuits.size(); i++) {
                        for (int j = 0; j < longestSuits.get(i).size(); j++) {
                            if (longestSuits.get(i).get(j).rank == dehlaRank) {
                                trump = longestSuits.get(i);
                                playedOne = true;
                                break;
                            }
                        }
                        if (playedOne == true) {
                            break; } }
                    if (playedOne == false) {
                        trump = longestSuits.get(0);
                    }
                }
            } else {trump = longestSuits.get(0);
            }
        } else {trump = longestSuits.get(0);}
        // The trump icon is animated on each call, as part of choosing.
        String trumpStackResourceSuit = trump.get(0).suit;
        if (trumpStackResourceSuit.equals("heart")){animateTrump(R.drawable.trumpheart);}
        else if(trumpStackResourceSuit.equals("spade")){animateTrump(R.drawable.trumpspade);}
        else if(trumpStackResourceSuit.equals("club")){animateTrump(R.drawable.trumpcock);}
        else if(trumpStackResourceSuit.equals("diamond")){animateTrump(R.drawable.trumpdiamond);}
        return trump;
    }

    /**
     * Plays the lowest ("min") or highest (any other string) rank in the group, stepping one place
     * inward when that rank is the dehla rank. Example: 8, 3, 11 with "min" gives 3; 8, 11 with
     * "min" gives 11; 3, 8 with "max" gives 3. The caller's rank list is sorted in place, and when
     * the extreme is dehla rank at least two ranks must be present.
     */
    public final void playExtremeCard(ArrayList<Integer> presentRanks,ArrayList<Card>cardsForLeadSuit,String whatRank){
        Collections.sort(presentRanks);
        int randomCard;
        if(whatRank.equals("min") ) {
            if(presentRanks.get(0) != dehlaRank) {
                randomCard = presentRanks.get(0);
                for(int j=0;j<cardsForLeadSuit.size(); j++) {
                    if(cardsForLeadSuit.get(j).rank == randomCard) {
                        playCard(cardsForLeadSuit.get(j));
                        break;
                    }
                }
            } else {
                randomCard = presentRanks.get(1);
                for(int j=0;j<cardsForLeadSuit.size(); j++) {
                    if(cardsForLeadSuit.get(j).rank == randomCard) {
                        playCard(cardsForLeadSuit.get(j));
                        break;
                    }
                }
            }
        } else {
            if(presentRanks.get(presentRanks.size()-1) != dehlaRank) {
                randomCard = presentRanks.get(presentRanks.size()-1);
                for(int j=0;j<cardsForLeadSuit.size(); j++) {
                    if(cardsForLeadSuit.get(j).rank == randomCard) {
                        playCard(cardsForLeadSuit.get(j));
                        break;
                    }
                }
            } else {
                randomCard = presentRanks.get(presentRanks.size()-2);
                for(int j=0;j<cardsForLeadSuit.size(); j++) {
                    if(cardsForLeadSuit.get(j).rank == randomCard) {
                        playCard(cardsForLeadSuit.get(j));
                        break;
                    }
                }
            }
        }

    }

    /**
     * Puts one card on the table: appends it to the trick, records the answered lead suit, removes
     * its row, plays the slide sound and moves the seat's table view from the card's slot towards
     * the table centre. When the move ends, MoveCallback receives the next seat in playerOrder and
     * the trick size right after this card, e.g. 4 when it completes the trick. Returns the x and
     * y distances of the move.
     */
    public final float[] playCard(final Card card) {                                                                                   //(1)Play Card OnClick,  (2)Play Computer Card
        // Default next seat, kept for playerA1; each other branch below overrides it.
        String nextPlayer2 = "playerB1";
        trickCards.add(card);
        int size1 = trickCards.size();
        if (trickCards.size() > 1) {
            String leadSuit = trickCards.get(0).suit;
            ArrayList<String> l;
            if (card.player.equals("playerA1")) {
                l = answeredSuitsA1;
            } else if (card.player.equals("playerB1")) {
                l = answeredSuitsB1;
            } else if (card.player.equals("playerA2")) {
                l = answeredSuitsA2;
            } else {
                l = answeredSuitsB2;
            }
            // A suit is recorded once, however often the seat answers that lead.
            if (l.size() > 0 && l.contains(leadSuit)) {                             //Player Not Getting Back Same Suit Again
            } else {l.add(leadSuit);}
        }

            // The slot hides at once; the seat's table view takes over drawing the card.
            ImageView i = (ImageView) findViewById(card.imageViewId);
            i.setVisibility(View.INVISIBLE);
            float startX = getViewPosition(i)[0];
            float startY = getViewPosition(i)[1];            //Start Animation X,Y and End Animation X,Y
            // The offset from the table centre is read from the game_activity_text_size dimension.
            float cardWidth = getResources().getDimension(R.dimen.game_activity_text_size);
            float rotation = 0.0f;
            ImageView fixedCard;
            float endX;
            float endY;

            // Each seat lands on its own side of the centre: playerA1 below, playerB1 left,
            // playerA2 above, playerB2 right, with the B seats turned 90 degrees. End values are
            // the centre minus the start, so they are distances rather than positions.
            if(card.player.equals("playerA1")){
                // GONE lets the touch seat's row close up; other seats' slots stay INVISIBLE and
                // keep their space.
                i.setVisibility(View.GONE);
                fixedCard = handA1;
                endX = getViewPosition(logoView)[0] - startX;
                endY = getViewPosition(logoView)[1] - startY + cardWidth;
            } else if (card.player.equals("playerB1")){
                fixedCard = handB1;
                endX = getViewPosition(logoView)[0] - startX - cardWidth;
                endY = getViewPosition(logoView)[1] - startY;
                rotation = 90;
                nextPlayer2 = "playerA2";
            } else if (card.player.equals("playerA2")) {
                fixedCard = handA2;
                endX = getViewPosition(logoView)[0] - startX;
                endY = getViewPosition(logoView)[1] - startY - cardWidth;
                nextPlayer2 = "playerB2";
            } else {
                fixedCard = handB2;
                endX = getViewPosition(logoView)[0] - startX + cardWidth;
                endY = getViewPosition(logoView)[1] - startY;
                rotation = 90;
                nextPlayer2 = "playerA1";
            }
            // The table view starts on the slot and shows the card's face as it leaves.
            fixedCard.setX(startX);
            fixedCard.setY(startY);
            fixedCard.setImageResource(card.imageResId);
            fixedCard.setVisibility(View.VISIBLE);

            // Deleting before the animation means later database reads, such as a computer's
            // choice for the next seat, no longer see this card.
            DBAdapter.removeCard(card);

            int streamId ;
            streamId = soundPool.play(cardSlideSoundId, volume, volume, 1, 0, playBackSpeed);                   //Played Music

            ViewAnimation anim = new ViewAnimation(fixedCard);             //Best For View/Image Moving Animation
            anim.property(View.X, endX, true);
            anim.property(View.Y, endY, true);
            anim.duration(animSpeed/2);
            anim.rotation(rotation);
            // size1 was taken right after the append, so cards added later cannot change the count
            // MoveCallback receives.
            MoveCallback moveAnimEnd = new MoveCallback(this, streamId, nextPlayer2, size1);
            anim.animator().addListener(new AnimationEndAdapter(anim, moveAnimEnd));
            anim.start();
        return new float[]{endX, endY};
    }

    @Override
    public void onBackPressed() {                                                   //Exit Alert Dialog
        // Exit dialog whose yes, rate and no buttons each go to their own listener class holding
        // this activity.
        new AlertDialog.Builder(this)
                .setTitle("Exit Game")
                .setMessage("Do you want exit game ?")
                .setPositiveButton(android.R.string.yes, new ExitGameClickListener(this))
                .setNeutralButton("Rate Us", new RateUsClickListener(this))
                .setNegativeButton(android.R.string.no, new CancelExitClickListener(this))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {                                     //onCreate Method Start
        super.onCreate(savedInstanceState);
        // The helper sits in a static field, so it is built only once and reused while that field
        // stays set.
        if (DBAdapter.helper == null) {                                        //Database
            Log.i("DBAdapter", toString());
            DBAdapter.helper = new DBAdapter.DatabaseHelper(GameActivityHard.this);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Keep Screen On
        setContentView(R.layout.activity_game);                        //Set Game Layout

        final View decorView = getWindow().getDecorView();
        {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Whenever the system bars come back (FULLSCREEN flag cleared), they are hidden again
            // 2000 ms later.
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener(){
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                            {
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        GameActivityHard.this.getWindow().getDecorView().setSystemUiVisibility(
                                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                                                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                                    }
                                };
                                handler.postDelayed(runnable, 2000L);
                            }
                        }
                    });
        }

        // Spreads the 39 non-touch slots: within each hand of 13, slot n gets leftMargin n times
        // card_margin.
        for (int i = 0; i < cardViewIds.length; i++) {
            if (i > 12) {
                if (marginStep > 12) {marginStep = 0;}
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((ImageView) findViewById(cardViewIds[i])).getLayoutParams();
                params.leftMargin = (int) getResources().getDimension(R.dimen.card_margin) * marginStep++;
            }
        }

        // Defaults: no rounds won, one round, dealer index 3.
        Intent intent = getIntent();                                                   //Recieve Data From Main Intent
        roundsWonA = intent.getIntExtra("rounds_winA",0);
        totalRounds = intent.getIntExtra("rounds",1);
        dealerIndex = intent.getIntExtra("dealerPlayerIndex",3);
        // dealerIndex must be 0..3, since it indexes playerOrder directly.
        final String dealerName = playerOrder[dealerIndex];

        // Two streams let the slide and collect sounds overlap.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();                //SoundPool Initialization
        handCollectSoundId = soundPool.load(this, R.raw.handcollect1, 1);                            //Load Sound
        cardSlideSoundId = soundPool.load(this, R.raw.cardslide,1);

        prefs = getSharedPreferences("scores", Context.MODE_PRIVATE);
        prefs = getSharedPreferences("setting", Context.MODE_PRIVATE);

        applyBackgroundColor();
        String cardBackSide = prefs.getString("cardBackSide","cardback3");
        // getIdentifier returns 0 when no drawable has that name; the default name is cardback3.
        cardBackResId = getResources().getIdentifier("com.zalteno.dehlapakadoffline:drawable/"+cardBackSide, null, null);

        for (int i = 0 ; i < cardViewIds.length; i++) {
            ((ImageView)findViewById(cardViewIds[i])).setImageResource(cardBackResId);
        }

        // Animation and sound-speed settings override the field defaults.
        animSpeed = prefs.getInt("animspeed",700);
        playBackSpeed = prefs.getFloat("playBackSpeed", 3.0f);

        soundButton = (ImageButton) findViewById(R.id.game_sound_imageButton);       //OptionButton
        levelText = (TextView) findViewById(R.id.game_level_text);
        // A stored 2 means hard; any other value means easy.
        int hardFlag = prefs.getInt("level",2);
        if (hardFlag == 2) {   level = 2;    levelText.setText(" Hard ");}
        else { levelText.setText(" Easy "); level = 1;}

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Restores the saved music volume, defaulting to the stream maximum, and shows a green
        // sound icon when it is above zero, red otherwise.
        int savedVolumeMusic = prefs.getInt("sound", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));  //Get Prefernces Sound
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,savedVolumeMusic,0);                             //Set Normal Music Volume
        if (prefs.getInt("sound", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) > 0) {soundButton.setImageResource(R.drawable.audio_green);}                //-> Green
        else {soundButton.setImageResource(R.drawable.audio_red);}                                                                                 //-> Red
        soundButton.setOnClickListener(new SoundButtonClickListener(this));

        ImageButton settingButton = (ImageButton) findViewById(R.id.game_setting_imageButton);        //OptionButton
        settingButton.setOnClickListener(new SettingButtonClickListener(this));

        //Card Giveaway Animation
        final Handler handler2 = new Handler();                               //Handler For Card Dealing Animation
        // Dealing starts 1000 ms after onCreate; view positions are read inside the runnable, not
        // here.
        handler2.postDelayed(new Runnable() {

            @Override
            public void run() {

                // All four hands stay hidden while the face-down cards fly out.
                findViewById(R.id.player1).setVisibility(View.INVISIBLE);
                findViewById(R.id.playerB1_cards).setVisibility(View.INVISIBLE);
                findViewById(R.id.playerA2_cards).setVisibility(View.INVISIBLE);                    //Hide All Frame Layouts
                findViewById(R.id.playerB2_cards).setVisibility(View.INVISIBLE);

                // The seat after the dealer, wrapping, e.g. dealer playerB2 gives playerA1.
                for(int i = 0; i < playerOrder.length; i++){        //Decide Which Player Is Next To Dealer
                    if(dealerName.equals(playerOrder[i])){
                        if (i != 3) { nextPlayer = playerOrder[(i + 1)]; }
                        else {nextPlayer = playerOrder[0];}
                    }
                }

                float[] a1 = getViewPosition((FrameLayout) findViewById(R.id.player1));
                float[] b1 = getViewPosition((FrameLayout) findViewById(R.id.playerB1_cards));
                float[] a2 = getViewPosition((FrameLayout) findViewById(R.id.playerA2_cards));
                float[] b2 = getViewPosition((FrameLayout) findViewById(R.id.playerB2_cards));

                ArrayList<ImageView> handCardViews = new ArrayList<>();
                // Slot ids per seat in playerOrder order, so a row index equals the seat's
                // playerOrder index.
                int[][] anims = {
                        {R.id.playerA1_1,R.id.playerA1_2,R.id.playerA1_3,R.id.playerA1_4
                                ,R.id.playerA1_5,R.id.playerA1_6,R.id.playerA1_7,R.id.playerA1_8
                                ,R.id.playerA1_9,R.id.playerA1_10,R.id.playerA1_11,R.id.playerA1_12
                                ,R.id.playerA1_13,},

                        {R.id.playerB1_1,R.id.playerB1_2,R.id.playerB1_3,R.id.playerB1_4
                                ,R.id.playerB1_5,R.id.playerB1_6,R.id.playerB1_7,R.id.playerB1_8
                                ,R.id.playerB1_9,R.id.playerB1_10,R.id.playerB1_11,R.id.playerB1_12
                                ,R.id.playerB1_13,},

                        {R.id.playerA2_1,R.id.playerA2_2,R.id.playerA2_3,R.id.playerA2_4
                                ,R.id.playerA2_5,R.id.playerA2_6,R.id.playerA2_7,R.id.playerA2_8
                                ,R.id.playerA2_9,R.id.playerA2_10,R.id.playerA2_11,R.id.playerA2_12
                                ,R.id.playerA2_13,},

                        {R.id.playerB2_1,R.id.playerB2_2,R.id.playerB2_3,R.id.playerB2_4
                                ,R.id.playerB2_5,R.id.playerB2_6,R.id.playerB2_7,R.id.playerB2_8
                                ,R.id.playerB2_9,R.id.playerB2_10,R.id.playerB2_11,R.id.playerB2_12
                                ,R.id.playerB2_13,},
                };
                // giveTurn is the row of the seat after the dealer: dealer playerA1 gives 1,
                // playerB1 gives 2, playerA2 gives 3, playerB2 gives 0.
                int giveTurn = 2;
                float[] dealerPosition;
                if (dealerName.equals(player1Name)) {
                    dealerPosition = getViewPosition((ImageView) findViewById(R.id.a1pic));        // Dealer Has A1 pic
                    giveTurn = 1;
                } else if (dealerName.equals(opponentName1)) {
                    dealerPosition = getViewPosition((ImageView) findViewById(R.id.b1pic));        // Dealer Has B1 pic
                } else if (dealerName.equals(partnerName)) {
                    dealerPosition = getViewPosition((ImageView) findViewById(R.id.a2pic));        // Dealer Has A2 pic
                    giveTurn = 3;
                } else {
                    dealerPosition = getViewPosition((ImageView) findViewById(R.id.b2pic));        // Dealer Has B2 pic
                    giveTurn = 0;
                }
                // Hand slots in dealing order, starting with the player after the dealer
                for (int j = 0; j < 4; j++) {
                    // Collects 52 targets: all 13 slots of one seat, then the next, wrapping after
                    // row 3. Example: dealer playerA2 gives rows B2, A1, B1, A2.
                    int[] handIds = anims[giveTurn];
                    for (int k = 0; k < handIds.length; k++) {
                        handCardViews.add((ImageView) findViewById(handIds[k]));
                    }
                    if (++giveTurn > 3) {
                        giveTurn = 0;
                    }
                }
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.dealing_cards);
                frameLayout.setVisibility(View.VISIBLE);

                // 52 face-down cards are stacked on the dealer's picture, each shifted by its
                // margin start of k pixels; after the last one, DealCardsRunnable receives the
                // deck views and the target slots one second later.
                ArrayList<ImageView> deckCardViews = new ArrayList<>();
                for (int k = 0; k < 52; k++) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.card_width)
                            , (int) getResources().getDimension(R.dimen.card_width));
                    params.setMarginStart(k);
                    ImageView newImageView = new ImageView(GameActivityHard.this);
                    newImageView.setX(dealerPosition[0]);
                    newImageView.setY(dealerPosition[1]);
                    newImageView.setLayoutParams(params);
                    newImageView.setImageResource(cardBackResId);                     //Anim Card Back side
                    frameLayout.addView(newImageView);
                    deckCardViews.add(newImageView);
                    if (k == 51) {
                        newImageView.postDelayed(new DealCardsRunnable(GameActivityHard.this, deckCardViews, handCardViews), 1000L);
                    }
                }
            }
        }, 1000);     //Handler Delay(1000)
    }

    /**
     * Reapplies immersive full screen whenever the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            GameActivityHard.this.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Releases the sound pool as the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    /**
     * Plays the first card in lead with that rank and returns true; with no match nothing is
     * played and it returns false.
     */
    public final boolean playCardWithRank(ArrayList<Card> lead,int randomCard) {
        boolean hasplayed = false;
        for(int j=0; j<lead.size();j++) {
            if(lead.get(j).rank == randomCard) {
                playCard(lead.get(j));
                hasplayed = true;
                break;
            }
        }
        return hasplayed;
    }

    /**
     * Shows the trump icon: it starts at the screen centre at three times size, and in two 500 ms
     * steps it spins and shrinks onto the trump marker.
     */
    public final void animateTrump(int trumpMode) {
        ImageView trump = (ImageView) findViewById(R.id.trump);
        ImageView trumpAnim = (ImageView) findViewById(R.id.trumpAnim);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        int[] screenSize = {screenWidth, screenHeight};
        // Integer division happens before rounding, e.g. a width of 1081 gives 540.
        trumpAnim.setX(Math.round(screenSize[0] / 2));
        trumpAnim.setY(Math.round(screenSize[1] / 2));
        trumpAnim.setImageResource(trumpMode);
        trumpAnim.setVisibility(View.VISIBLE);
        float[] trumpStack = getViewPosition(trump);
        float screenCenterX = Math.round(screenSize[0] / 2);
        float screenCenterY = Math.round(screenSize[1] / 2);
        // Distances from the centre to the marker; the first step uses half of each. Example: a
        // 1080 by 1920 screen with the marker at 100, 200 gives stackX -440 and stackY -760, so
        // the first step uses -220 and -380.
        float stackX = trumpStack[0] - screenCenterX;
        float stackY = trumpStack[1] - screenCenterY;
        ViewAnimation mover = new ViewAnimation(trumpAnim);             //Best For View/Image Moving Animation
        mover.scale(3.0f);
        AnimationStep slideToCenter = mover.rotation(180.0f);
        slideToCenter.property(View.X, stackX/2, true);
        slideToCenter.property(View.Y, stackY/2, true);
        slideToCenter.duration(500L);
        // The second step runs after the first, returning the scale to 1, finishing the turn at
        // 360 degrees and setting the marker's absolute position.
        AnimationStep slideToFinal = slideToCenter.thenAnimate();
        slideToFinal.scale(1.0f);
        slideToFinal.rotation(360.0f);
        slideToFinal.x(trumpStack[0]);
        slideToFinal.y(trumpStack[1]);
        slideToFinal.duration(500L);
        slideToFinal.start();
    }

    /**
     * Judges whether currentPlayer should act according to type, from the first two cards on the
     * table, the cards other seats still hold and the suits the following seat has already
     * answered. trickCards needs at least two cards.
     */
    public final boolean shouldPlayCard(String currentPlayer, String type) {
        int order = 0;
        String leadSuit = trickCards.get(0).suit;
        int leadRank = trickCards.get(0).rank;
        String nextSuit = trickCards.get(1).suit;
        int nextRank = trickCards.get(1).rank;
        // Array order follows playerOrder.
        ArrayList[] answeredSuits = {answeredSuitsA1, answeredSuitsB1, answeredSuitsA2, answeredSuitsB2};
        // answeredSuits[order] holds the lead suits answered by the seat after currentPlayer.
        for(int i = 0; i < 4; i++){
            if(currentPlayer.equals(playerOrder[i]) && i < 3){
                order = i+1;
                break;
            } else {
                order = 0;
            }
        }
        // sameSuit gathers lead-suit ranks held by other seats; hasTrumpRank turns false when any
        // other seat holds a trump above dehla rank.
        List<Card> cards = DBAdapter.getAllCards();
        ArrayList<Integer> sameSuit = new ArrayList<Integer>();
        boolean hasTrumpRank = true;
        for(int i = 0; i <  cards.size(); i++){
            if(!currentPlayer.equals(cards.get(i).player)){
                if(leadSuit.equals(cards.get(i).suit) )
                    sameSuit.add(cards.get(i).rank);
                if(trumpSuit.equals(cards.get(i).suit)){
                    if(cards.get(i).rank > dehlaRank){
                        hasTrumpRank =false;
                    }
                }
            }
        }
        // choseLeadSuit means the highest lead-suit rank found reaches the lead's rank;
        // assignLargest means it reaches dehla rank. The second card counts only when it followed
        // suit, and a trump second card sets both.
        boolean choseLeadSuit = false, assignLargest = false;
        int assignedLargest = 0;
        // Example: lead heart 5, second card heart 9 and other hands holding hearts 2 and 7: the
        // maximum 9 is at least 5 and at least 8, so both flags are set.
        if(nextSuit.equals(leadSuit)) {
            sameSuit.add(nextRank);
            assignedLargest = Collections.max(sameSuit);
            if (assignedLargest >= leadRank) {
                choseLeadSuit = true;
            }
            if (assignedLargest >= dehlaRank) {
                assignLargest = true;
            }
        } else if(nextSuit.equals(trumpSuit)) {
            choseLeadSuit = true;
            assignLargest = true;
        } else {
            // Second card neither lead suit nor trump: only ranks in other hands count, and with
            // none max stays 0, so choseLeadSuit holds only when leadRank is 0.
            int max=0;
            if(sameSuit.size() >= 1){
                max = Collections.max(sameSuit);
            }
            if(max >= leadRank) {
                choseLeadSuit = true;
            }
            if(max >= dehlaRank) {
                assignLargest = true;
            }
        }
        if(type.equals("chal")){
            // "chal": true unless both flags are set or the next seat has answered the lead suit;
            // in that case, true only when a flag is unset and the next seat has answered trump.
            if((choseLeadSuit == true && assignLargest == true) || answeredSuits[order].contains(leadSuit)) {
                return (choseLeadSuit == false || assignLargest == false) && answeredSuits[order].contains(trumpSuit);
            }
            return true;
        } else if(type.equals("other")){
            // "other": false when choseLeadSuit is set, or when the next seat has answered the
            // lead suit but not trump; true otherwise.
            if(choseLeadSuit == true || (answeredSuits[order].contains(leadSuit) && !answeredSuits[order].contains(trumpSuit))) {
                return false;
            } else return true;
        } else {
            // Any other type: true when no other seat holds a trump above dehla rank and the
            // second card is not trump or is a trump below dehla rank; otherwise true only when
            // that second-card condition holds and the next seat has not answered the lead suit or
            // has answered trump.
            if(hasTrumpRank == true && !nextSuit.equals(trumpSuit)
                    || hasTrumpRank == true && nextSuit.equals(trumpSuit) && nextRank < dehlaRank ) {
                return true;
            } else {
                if(!nextSuit.equals(trumpSuit) && (!answeredSuits[order].contains(leadSuit) || answeredSuits[order].contains(trumpSuit))) {
                    return true;
                } else if(nextSuit.equals(trumpSuit) && nextRank < dehlaRank
                        && (!answeredSuits[order].contains(leadSuit) || answeredSuits[order].contains(trumpSuit))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Winner so far of a trick of any length, by the same rules as collectTrick: highest trump,
     * else highest lead-suit card. The trick must not be empty; with one card the leader is
     * winning.
     */
    public final String currentTrickWinner() {
        String leadSuit = trickCards.get(0).suit;
        int leadRank = -1;
        String trickWinnerPlayer = "";
        int trumpRank = -1;
        for (int j = 0; j < trickCards.size(); j++) {                                              //Calculation Of Trump Winner
            if (trumpSuit.equals(trickCards.get(j).suit) && (trickCards.get(j).rank > trumpRank)) {
                trickWinnerPlayer = trickCards.get(j).player;
                trumpRank = trickCards.get(j).rank;
            }
        }
        if (trumpRank == -1) {                                                                      //Calculation Of No Trump Winner
            for (int j = 0; j < trickCards.size(); j++) {
                if (leadSuit.equals(trickCards.get(j).suit) && (trickCards.get(j).rank > leadRank)) {
                    trickWinnerPlayer = trickCards.get(j).player;
                    leadRank = trickCards.get(j).rank;
                }
            }
        }
        return trickWinnerPlayer;
    }

    /**
     * Top-left of the view's global visible rectangle, moved 20 px up and left, e.g. bounds at
     * 300, 500 give 280, 480.
     */
    public final float[] getViewPosition(View view) {
        float[] location = new float[2];                      //Get View Position X,Y
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        location[0] = bounds.left - 20;
        location[1] = bounds.top - 20;
        return location;
    }

    /**
     * The background colour is the backHex setting, read as a colour int with a fixed default.
     */
    public void applyBackgroundColor () {
        SharedPreferences pref = getSharedPreferences("setting", Context.MODE_PRIVATE);
        int i = pref.getInt("backHex",
                0xFF0000FF);
        FrameLayout l = (FrameLayout)findViewById(R.id.main_layout);
        l.setBackgroundColor(i);

    }
}
