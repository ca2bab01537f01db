/*
 * Drives the game screens under Robolectric on the paused main looper. Most tests run the deal to
 * its end with dealt, replace the stored hands with hands to get a known position, then click
 * views or call game methods. They check the card store, the trick on the table and the counts.
 * Time only moves when until or idle steps the looper, so the tests can stop between two moves.
 * The card store's helper is a static field that outlives each test, so newStore drops it first.
 */
package com.zalteno.dehlapakadoffline;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.core.Card;
import app.game.core.DBAdapter;
import app.game.core.TrickCollectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Closes and nulls the static helper so that one test's database connection is not carried
     * into the next.
     */
    @Before
    public void newStore() {
        if (DBAdapter.helper != null) {
            DBAdapter.helper.close();
        }
        DBAdapter.helper = null;
    }

    @Test
    public void playOnTheMainScreenOpensTheFirstRound() {
        // setup drives the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.play).performClick();
        // Robolectric records started intents instead of launching them, so the test takes the
        // intent and builds the game from it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivityHard.class.getName(), intent.getComponent().getClassName());
        GameActivityHard game = dealt(intent);
        assertEquals(1, game.totalRounds);
        assertEquals(3, game.dealerIndex);
        assertEquals("playerA1", game.nextPlayer);
    }

    @Test
    public void theDealStoresThirteenCardsASeatAndShowsPlayerA1sHandSortedBySuit() {
        GameActivityHard game = Robolectric.buildActivity(GameActivityHard.class).setup().get();
        // After one simulated second the deal is still running. All 52 deck cards are in the
        // frame, and the first sits at b2pic's x, within half a pixel.
        idle(1000);
        FrameLayout deck = game.findViewById(R.id.dealing_cards);
        assertEquals(View.VISIBLE, deck.getVisibility());
        assertEquals(52, deck.getChildCount());
        assertEquals(game.getViewPosition(game.findViewById(R.id.b2pic))[0], deck.getChildAt(0).getX(), 0.5f);
        // Once the deal ends, DealCardsRunnable has emptied the deck frame.
        until(() -> game.handA1 != null);
        assertEquals(0, deck.getChildCount());
        List<Card> cards = DBAdapter.getAllCards();
        assertEquals(52, cards.size());
        // Each seat named in playerOrder must hold exactly 13 of the 52 stored cards.
        for (String player : game.playerOrder) {
            assertEquals(13, cardsOf(player).size());
        }
        List<String> suits = Arrays.asList("heart", "spade", "diamond", "club");
        // Holds the order index of the previous slot's suit, so the suits must never go backwards.
        // For example, heart, heart, spade passes, but spade followed by heart fails because 0 is
        // less than 1.
        int lastSuit = 0;
        for (int slot = 0; slot < 13; slot++) {
            Card card = cardAt(game.cardViewIds[slot]);
            assertEquals("playerA1", card.player);
            assertTrue(suits.indexOf(card.suit) >= lastSuit);
            lastSuit = suits.indexOf(card.suit);
            // The slot view must show the same face drawable that the store holds for that card.
            assertEquals(card.imageResId, imageOf(game.findViewById(game.cardViewIds[slot])));
        }
    }

    @Test
    public void onEasyPlayerA1GetsSevenOfTheTwentyHighestCards() {
        // Written before the activity is built, so the Easy level is in place for this deal.
        setting("level", 1);
        dealt(new Intent());
        int high = 0;
        for (Card card : cardsOf("playerA1")) {
            // Ranks 8 to 12 make five cards in each of four suits, which gives the twenty highest
            // cards.
            if (card.rank >= 8) {
                high++;
            }
        }
        assertTrue(high >= 7);
    }

    @Test
    public void aClickSendsTheCardToTheTableAndTheOtherSeatsAnswer() {
        GameActivityHard game = dealt(new Intent());
        ImageView slot = game.findViewById(R.id.playerA1_1);
        Card played = cardAt(R.id.playerA1_1);
        // The clicked card must become the trick's first card and its slot must be gone. handA1
        // shows its face and the store drops to 51 cards.
        slot.performClick();
        assertEquals(played.imageResId, game.trickCards.get(0).imageResId);
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(View.VISIBLE, game.handA1.getVisibility());
        assertEquals(played.imageResId, imageOf(game.handA1));
        assertEquals(51, DBAdapter.getAllCards().size());
        // Runs the looper until the trick is collected. By then every seat has played once and
        // holds 12 cards.
        until(() -> game.trickCount == 1);
        for (String player : game.playerOrder) {
            assertEquals(12, cardsOf(player).size());
        }
    }

    @Test
    public void theComputerSeatsLeadFollowAndNameTrump() {
        GameActivityHard game = dealt(new Intent());
        // The known position has playerA2 holding hearts and a spade, playerB2 holding one heart,
        // playerA1 holding heart 3 and diamond 2, and playerB1 holding only clubs.
        hands(game, "playerA2", "h2 h5 s12", "playerB2", "h9 d3", "playerA1", "h3 d2", "playerB1", "c3 c4");
        // Stands in for a heart lead by playerA1 in an earlier trick.
        game.leadSuit = "heart";
        // Calling the trick-end listener directly makes playerA2 the winner who leads. Its stream
        // id and position are unused on this path while fewer than 13 tricks are counted.
        new TrickCollectedListener(game, 0, 0, null, "playerA2").onAnimationEnd(true);
        // On Hard playPartnerCard leads low in the suit that playerA1 led before
        assertTrick(game, "playerA2 heart 2");
        View heart3 = game.findViewById(R.id.playerA1_1);
        // playerA1's heart 3 becomes clickable only once its turn comes, and by then playerB2 must
        // have answered heart 9.
        until(heart3::isEnabled);
        assertTrick(game, "playerA2 heart 2", "playerB2 heart 9");
        heart3.performClick();
        until(() -> game.trickCards.size() == 4);
        // playerB1 has no heart, so it plays a club, which names club as trump. The trick then
        // goes to team B.
        assertTrick(game, "playerA2 heart 2", "playerB2 heart 9", "playerA1 heart 3", "playerB1 club 3");
        assertEquals("club", game.trumpSuit);
        until(() -> game.trickCount == 1);
        assertEquals(1, game.teamBTricks);
    }

    @Test
    public void onEasyTheFallbackLeadPlaysTheForcedCard() {
        setting("level", 1);
        GameActivityHard game = dealt(new Intent());
        // This is the same position as the Hard test, but on Easy the leader is expected to open
        // with spade 12.
        hands(game, "playerA2", "h2 h5 s12", "playerB2", "h9 d3", "playerA1", "h3 d2", "playerB1", "c3 c4");
        game.leadSuit = "heart";
        new TrickCollectedListener(game, 0, 0, null, "playerA2").onAnimationEnd(true);
        assertTrick(game, "playerA2 spade 12");
    }

    @Test
    public void aTrickGoesToItsWinnerWithItsTensWhoLeadsNext() {
        GameActivityHard game = dealt(new Intent());
        // playerA1 leads heart 8, the dehla. playerB1's heart 12 is the highest heart, and clubs
        // are never led, so playerB1 wins the trick and the ten.
        hands(game, "playerA1", "h8 c2", "playerB1", "h12 c3", "playerA2", "h3 c4", "playerB2", "h2 c5");
        game.findViewById(R.id.playerA1_1).performClick();
        until(() -> game.trickCount == 1);
        assertEquals(1, game.teamBTricks);
        assertEquals(1, game.teamBDehlaPoints);
        assertEquals(0, game.teamADehlaPoints);
        assertEquals(Arrays.asList("heart"), game.teamBCollected);
        // The won ten adds one view to team B's tens frame, and the count labels show 1 for team B
        // and 0 for team A.
        assertEquals(1, ((FrameLayout) game.findViewById(R.id.teamB10s_parentFrameLayout)).getChildCount());
        assertEquals("1", ((TextView) game.findViewById(R.id.dehlaCountB)).getText().toString());
        assertEquals("0", ((TextView) game.findViewById(R.id.dehlaCountA)).getText().toString());
        // The next trick starts when playerB1 leads. By then the collected cards of the other
        // three hands have moved to b1pic's position.
        until(() -> game.trickCards.size() == 1);
        float[] winner = game.getViewPosition(game.findViewById(R.id.b1pic));
        for (ImageView hand : new ImageView[]{game.handA1, game.handA2, game.handB2}) {
            assertEquals(winner[0], hand.getX(), 0.5f);
            assertEquals(winner[1], hand.getY(), 0.5f);
        }
        // playerB1 has only club 3 left after its heart 12.
        assertTrick(game, "playerB1 club 3");
    }

    @Test
    public void aFullRoundEndsOnTheScoreboardWithItsCounts() {
        GameActivityHard game = dealt(new Intent());
        // Each step advances 100 simulated ms and clicks the first visible, enabled playerA1 slot,
        // if any. The loop stops when the game finishes, which happens after the scoreboard
        // starts, or after 3000 steps (300 simulated seconds).
        for (int step = 0; step < 3000 && !game.isFinishing(); step++) {
            idle(100);
            for (int slot = 0; slot < 13; slot++) {
                View card = game.findViewById(game.cardViewIds[slot]);
                if (card.getVisibility() == View.VISIBLE && card.isEnabled()) {
                    card.performClick();
                    break;
                }
            }
        }
        assertEquals(13, game.trickCount);
        assertEquals(13, game.teamATricks + game.teamBTricks);
        // All four tens in the deck must be counted, split between the two teams.
        assertEquals(4, game.teamADehlaPoints + game.teamBDehlaPoints);
        Intent score = shadowOf(game).getNextStartedActivity();
        assertEquals(ScoreBoardActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(game.teamATricks, score.getIntExtra("teamA_hands", -1));
        assertEquals(game.teamBDehlaPoints, score.getIntExtra("teamB_mindi", -1));
        assertEquals(game.teamACollected, score.getBundleExtra("bundle").getStringArrayList("teamA_mindiNames"));
        assertEquals(1, score.getIntExtra("rounds", -1));
        assertEquals(3, score.getIntExtra("dealerPlayerIndex", -1));
        // The scoreboard is built from the same intent to check that it reads the trick count
        // back.
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, score).setup().get();
        assertEquals("Hands: " + game.teamATricks, board.teamAHandsText.getText().toString());
    }

    @Test
    public void theSoundButtonTurnsTheSoundOffAndOn() {
        GameActivityHard game = Robolectric.buildActivity(GameActivityHard.class).setup().get();
        AudioManager audio = game.audioManager;
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Fresh prefs hold no "sound" value, so the first press mutes the stream and shows the red
        // icon.
        game.soundButton.performClick();
        assertEquals(0, game.prefs.getInt("sound", -1));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.audio_red, imageOf(game.soundButton));
        // The second press restores the stream's maximum and the green icon.
        game.soundButton.performClick();
        assertEquals(max, game.prefs.getInt("sound", -1));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.audio_green, imageOf(game.soundButton));
    }

    @Test
    public void theSettingsButtonChoosesTheLevel() {
        GameActivityHard game = Robolectric.buildActivity(GameActivityHard.class).setup().get();
        // With no saved level the label reads Hard.
        assertEquals(" Hard ", game.levelText.getText().toString());
        game.findViewById(R.id.game_setting_imageButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Easy", shadowOf(dialog).getItems()[0].toString());
        // Picking row 0 must set level 1, save it, update the label and close the dialog.
        shadowOf(dialog).clickOnItem(0);
        assertEquals(1, game.level);
        assertEquals(1, game.prefs.getInt("level", -1));
        assertEquals(" Easy ", game.levelText.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTricksWinnerIsTheHighestTrumpElseTheHighestOfTheLeadSuit() {
        GameActivityHard game = Robolectric.buildActivity(GameActivityHard.class).setup().get();
        // heart is led and there is no trump. playerB1's heart 11 beats heart 5, and the off-suit
        // spade 0 and diamond 12 do not count.
        game.trickCards.addAll(Arrays.asList(card("playerA1 heart 5"), card("playerB1 heart 11"),
                card("playerA2 spade 0"), card("playerB2 diamond 12")));
        assertEquals("playerB1", game.currentTrickWinner());
        game.trumpSuit = "spade";
        // With spade as trump, playerA2's spade 0 beats every heart.
        assertEquals("playerA2", game.currentTrickWinner());
        game.trickCards.set(0, card("playerA1 spade 3"));
        // When playerA1 leads spade 3, spade is both the lead and trump, and 3 beats 0.
        assertEquals("playerA1", game.currentTrickWinner());
    }

    @Test
    public void playerA1MustFollowTheLedSuitWhileHoldingIt() {
        GameActivityHard game = Robolectric.buildActivity(GameActivityHard.class).setup().get();
        game.trickCards.add(card("playerB2 heart 5"));
        // hands places playerA1's cards in slots 0 to 3 in this order.
        hands(game, "playerA1", "h3 d2 h9 c4");
        // Runs the move step built from AiMoveRunnable and MoveCallback for playerA1, with
        // playerB2's heart 5 on the table.
        new AiMoveRunnable(new MoveCallback(game, 0, "playerA1", 1)).run();
        // Only the heart slots 0 and 2 may be clicked while playerA1 holds a heart.
        boolean[] enabled = {true, false, true, false};
        for (int slot = 0; slot < 4; slot++) {
            assertEquals(enabled[slot], game.findViewById(game.cardViewIds[slot]).isEnabled());
        }
        // With no heart left, both of playerA1's remaining cards must be clickable.
        hands(game, "playerA1", "d2 c4");
        new AiMoveRunnable(new MoveCallback(game, 0, "playerA1", 1)).run();
        assertTrue(game.findViewById(game.cardViewIds[0]).isEnabled());
        assertTrue(game.findViewById(game.cardViewIds[1]).isEnabled());
    }

    @Test
    public void playerA1sCardOffTheLeadNamesTrumpOnlyWhileNoneIsNamed() {
        GameActivityHard game = dealt(new Intent());
        hands(game, "playerA1", "d2 c4 h3");
        game.trickCards.add(card("playerB2 heart 5"));
        // playerA1 plays diamond 2 off the heart lead, which must name diamond as trump and show
        // the trump animation.
        game.findViewById(R.id.playerA1_1).performClick();
        assertEquals("diamond", game.trumpSuit);
        assertEquals(View.VISIBLE, game.findViewById(R.id.trumpAnim).getVisibility());
        // Removes playerA1's card from the trick, so playerB2's heart 5 is again the only card and
        // the next click is also off the lead.
        game.trickCards.subList(1, 2).clear();
        game.findViewById(R.id.playerA1_2).performClick();
        // The second off-lead card, club 4, must leave the named trump unchanged.
        assertEquals("diamond", game.trumpSuit);
    }

    @Test
    public void aSeatThatCannotFollowNamesItsLongestSuitThenMostHighCardsThenItsDehla() {
        GameActivityHard game = Robolectric.buildActivity(GameActivityHard.class).setup().get();
        // Two clubs outnumber a single heart, even though that heart is a 12.
        assertEquals("club", game.selectTrumpGroup(cards("playerB1 heart 12", "playerB1 club 2", "playerB1 club 3")).get(0).suit);
        // The remaining cases are two-two ties. Spade holds 4 and 11, then 8 and 10, then 8 and 4,
        // and spade is expected in each case.
        assertEquals("spade", game.selectTrumpGroup(cards("playerB1 heart 2", "playerB1 heart 3",
                "playerB1 spade 4", "playerB1 spade 11")).get(0).suit);
        assertEquals("spade", game.selectTrumpGroup(cards("playerB1 heart 11", "playerB1 heart 3",
                "playerB1 spade 8", "playerB1 spade 10")).get(0).suit);
        assertEquals("spade", game.selectTrumpGroup(cards("playerB1 heart 2", "playerB1 heart 3",
                "playerB1 spade 4", "playerB1 spade 8")).get(0).suit);
    }

    @Test
    public void shouldPlayCardWeighsTheLeadSuitsTheNextSeatHasAnswered() {
        GameActivityHard game = Robolectric.buildActivity(GameActivityHard.class).setup().get();
        // playerA2 is the third seat to play, after playerA1's heart 5 and playerB1's heart 3.
        hands(game, "playerA2", "h8 d2", "playerB2", "c2", "playerA1", "c3", "playerB1", "c4");
        game.trickCards.addAll(Arrays.asList(card("playerA1 heart 5"), card("playerB1 heart 3")));
        game.answeredSuitsA1.add("heart");
        // The result is expected to be true while only playerA1 is recorded as having answered
        // heart, and false once playerB2, the next seat, is recorded too.
        assertTrue(game.shouldPlayCard("playerA2", "chal"));
        game.answeredSuitsB2.add("heart");
        assertFalse(game.shouldPlayCard("playerA2", "chal"));
    }

    /** Starts a game and runs its deal to the end. */
    private static GameActivityHard dealt(Intent intent) {
        GameActivityHard game = Robolectric.buildActivity(GameActivityHard.class, intent).setup().get();
        // handA1 being set is taken as the end of the deal.
        until(() -> game.handA1 != null);
        return game;
    }

    /** Runs the main looper's tasks one at a time until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Runs one task at a time so a test can stop between moves. The 100000 cap turns a stalled
        // game into a failure instead of an endless loop.
        for (int task = 0; !condition.getAsBoolean(); task++) {
            assertTrue("the game stopped short", task < 100000);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static void idle(long millis) {
        // Advances the paused looper's clock, running every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void setting(String key, int value) {
        // commit writes synchronously, so the value is stored before the next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putInt(key, value).commit();
    }

    /** Replaces the stored hands: a seat, then its cards as suit letter and rank, e.g. "h12 c3". */
    private static void hands(GameActivityHard game, String... seats) {
        // Empties the store first, so any seat not named in the arguments is left with no cards.
        for (Card card : DBAdapter.getAllCards()) {
            DBAdapter.removeCard(card);
        }
        // This list gives only the block of slot views for each seat, 13 per seat. For example,
        // playerB1 is at index 2, so "c3 c4" goes to slots 26 and 27.
        List<String> slotOrder = Arrays.asList("playerA1", "playerA2", "playerB1", "playerB2");
        for (int s = 0; s < seats.length; s += 2) {
            String[] cards = seats[s + 1].split(" ");
            for (int n = 0; n < cards.length; n++) {
                // The first letter selects a suit's image array by its position in hsdc, and the
                // number after it is the rank index into that array.
                int[] images = "hsdc".indexOf(cards[n].charAt(0)) == 0 ? game.heartImages
                        : "hsdc".indexOf(cards[n].charAt(0)) == 1 ? game.spadeImages
                        : "hsdc".indexOf(cards[n].charAt(0)) == 2 ? game.diamondImages : game.clubImages;
                // A one-card list with index 0 makes saveCardToDb store exactly this face.
                ArrayList<Integer> deck = new ArrayList<>(Arrays.asList(images[Integer.parseInt(cards[n].substring(1))]));
                game.saveCardToDb(deck, 0, seats[s], game.cardViewIds[slotOrder.indexOf(seats[s]) * 13 + n]);
            }
        }
    }

    /** A card from "player suit rank". */
    private static Card card(String text) {
        String[] parts = text.split(" ");
        // Image and view ids are 0 because these cards are only compared on player, suit and rank.
        return new Card(parts[0], parts[1], Integer.parseInt(parts[2]), 0, 0);
    }

    private static ArrayList<Card> cards(String... texts) {
        ArrayList<Card> cards = new ArrayList<>();
        for (String text : texts) {
            cards.add(card(text));
        }
        return cards;
    }

    private static void assertTrick(GameActivityHard game, String... expected) {
        List<String> trick = new ArrayList<>();
        for (Card card : game.trickCards) {
            // Each card is turned into the same "player suit rank" text as the expected strings,
            // so the order of play is compared as well.
            trick.add(card.player + " " + card.suit + " " + card.rank);
        }
        assertEquals(Arrays.asList(expected), trick);
    }

    private static List<Card> cardsOf(String player) {
        List<Card> cards = new ArrayList<>();
        for (Card card : DBAdapter.getAllCards()) {
            if (card.player.equals(player)) {
                cards.add(card);
            }
        }
        return cards;
    }

    private static Card cardAt(int viewId) {
        for (Card card : DBAdapter.getAllCards()) {
            if (card.imageViewId == viewId) {
                return card;
            }
        }
        // A null result means no stored card sits in that view.
        return null;
    }

    private static int imageOf(ImageView view) {
        // Robolectric's shadow gives the resource id the drawable was created from, so it can be
        // compared with a card's imageResId.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
