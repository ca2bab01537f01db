/*
 * Makes one delayed move for the player and step named by a MoveCallback, after stopping that
 * callback's sound stream. For playerA1 below step 4 it only enables the card views that follow
 * the led suit, or all of them when none do; from step 4 on it collects the trick. For other
 * players, steps 1 and 2 rebuild the hand from DBAdapter.getAllCards, split it into led-suit,
 * trump and side groups, and pick a card by rank rules around dehlaRank before handing it to
 * GameActivityHard's play methods. Step 3 goes to playSmartCard and other steps collect the trick.
 * All shared state lives on the GameActivityHard: trickCards, trumpSuit, dehlaRank and the team
 * dehla points.
 */
package com.zalteno.dehlapakadoffline;

import android.widget.ImageView;

import app.game.core.Card;
import app.game.core.DBAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only the MoveCallback that scheduled it; the activity, player name, step and stream id are
 * read from that callback each time run executes.
 */
public class AiMoveRunnable implements Runnable {
    public final MoveCallback callback;

    public AiMoveRunnable(MoveCallback containerCallback) {
        this.callback = containerCallback;
    }

    @Override
    public void run() {
        // Stopping the move's sound comes before any branch, so it also ends when the run only
        // collects the trick.
        callback.activity.soundPool.stop(callback.streamId);
        if (callback.playerName.equals("playerA1")) {
            // The led suit comes from the first entry of trickCards, so the trick must already
            // hold a card whenever playerA1 runs with a step below 4.
            if (callback.step < 4) {
                String playerA1SelectedCardSuit = this.callback.activity.trickCards.get(0).suit;
                // The hand is rebuilt on every run by filtering the full card list on the player
                // field.
                List<Card> mainOrder = DBAdapter.getAllCards();

                boolean playerA1HasMatchingSuit = false;
                ArrayList<Card> playerA1Cards = new ArrayList<>();
                for (int y = 0; y < mainOrder.size(); y++) {
                    if (mainOrder.get(y).player.equals("playerA1")) {
                        playerA1Cards.add(mainOrder.get(y));
                        if (playerA1SelectedCardSuit.equals(mainOrder.get(y).suit)) {
                            playerA1HasMatchingSuit = true;
                        }
                    }
                }
                // When playerA1 holds the led suit, each off-suit view is disabled and dimmed to
                // alpha 180 of 255, leaving only led-suit cards tappable; the else branch
                // re-enables every card at full alpha.
                if (playerA1HasMatchingSuit) {
                    for (int k = 0; k < playerA1Cards.size(); k++) {
                        ImageView candidate = callback.activity.findViewById(playerA1Cards.get(k).imageViewId);
                        if (playerA1Cards.get(k).suit.equals(playerA1SelectedCardSuit)) {
                            candidate.setEnabled(true);
                            candidate.setAlpha(255);
                        } else {
                            candidate.setEnabled(false);
                            candidate.setAlpha(180);
                        }
                    }
                } else {
                    for (int k = 0; k < playerA1Cards.size(); k++) {
                        ImageView candidate = callback.activity.findViewById(playerA1Cards.get(k).imageViewId);
                        candidate.setEnabled(true);
                        candidate.setAlpha(255);
                    }
                }
            } else {
                // From step 4 on, playerA1 makes no choice and the trick is collected.
                GameActivityHard.collectTrick(this.callback.activity);
            }
        } else if (callback.step == 1) {
            GameActivityHard current = this.callback.activity;
            String currentPlayer = this.callback.playerName;
            String tableLeadSuit = this.callback.activity.trickCards.get(0).suit;
            int tableLeadValue = this.callback.activity.trickCards.get(0).rank;

            ArrayList<Card> playerCardGroup;
            ArrayList<Card> groupSelectedCardSuit = new ArrayList<>();
            ArrayList<Integer> groupSelectedCardValue = new ArrayList<>();
            ArrayList<Card> groupTrump = new ArrayList<>();
            ArrayList<Integer> groupTrumpValues = new ArrayList<>();
            ArrayList<Card> groupOtherCards = new ArrayList<>();
            ArrayList<Integer> groupOtherCardsValues = new ArrayList<>();
            List<Card> mainOrder = DBAdapter.getAllCards();

            playerCardGroup = new ArrayList<>();
            boolean hasLeadTopRank = false, hasLeadDehla = false, hasTrump = false;
            // The groups overlap. A led-suit card is also added to the trump group when it is a
            // trump, or to the side group when it is not. Each card list and its rank list are
            // appended together, so one index names the same card in both.
            for (int i = 0; i < mainOrder.size(); i++) {
                if (currentPlayer.equals(mainOrder.get(i).player)) {
                    playerCardGroup.add(mainOrder.get(i));
                    if (tableLeadSuit.equals(mainOrder.get(i).suit)) {
                        groupSelectedCardSuit.add(mainOrder.get(i));
                        groupSelectedCardValue.add(mainOrder.get(i).rank);
                        int tempValue = mainOrder.get(i).rank;
                        if (tempValue == 12)
                            hasLeadTopRank = true;
                        if (tempValue == current.dehlaRank)
                            hasLeadDehla = true;
                    }
                    if (current.trumpSuit.equals(mainOrder.get(i).suit)) {
                        groupTrump.add(mainOrder.get(i));
                        groupTrumpValues.add(mainOrder.get(i).rank);
                        hasTrump = true;
                    }
                    if (!current.trumpSuit.equals(mainOrder.get(i).suit)) {
                        groupOtherCards.add(mainOrder.get(i));
                        groupOtherCardsValues.add(mainOrder.get(i).rank);
                    }
                }
            }
            // Following suit comes first; with exactly one led-suit card, mainindex stays 0 and
            // that card is played.
            if (groupSelectedCardSuit.size() > 0) {
                int mainindex = 0;
                if (groupSelectedCardSuit.size() > 1) {
                    // Taken unless the player holds rank 12 of the led suit without its dehla; in
                    // that case the else branch plays the rank 12 card.
                    if (!hasLeadTopRank || hasLeadDehla) {
                        // This condition is true exactly when hasLeadDehla is false, because the
                        // group already has more than one card.
                        if (!hasLeadDehla || groupSelectedCardSuit.size() <= 1) {
                            // The led card has the dehla rank: play the highest led-suit card if
                            // it ranks above the dehla, else the lowest. The sorted list gives the
                            // rank, and the loop maps it back to the first card holding it.
                            if (tableLeadValue == current.dehlaRank) {
                                Collections.sort(groupSelectedCardValue);
                                int index = 0;
                                if (groupSelectedCardValue.get(groupSelectedCardValue.size() - 1) > current.dehlaRank)
                                    index = groupSelectedCardValue.size() - 1;
                                for (int i = 0; i < groupSelectedCardSuit.size(); i++) {
                                    if (groupSelectedCardSuit.get(i).rank == groupSelectedCardValue.get(index)) {
                                        mainindex = i;
                                        break;
                                    }
                                }
                            } else if (tableLeadValue > current.dehlaRank) {
                                // Reached when the led card ranks above the dehla: beat it with
                                // the highest card when that is higher, otherwise give the lowest.
                                // E.g. lead 10 with ranks 3, 7, 11 plays 11; with 3, 7, 9 it plays
                                // 3.
                                Collections.sort(groupSelectedCardValue);
                                int index = 0;
                                if (groupSelectedCardValue.get(groupSelectedCardValue.size() - 1) > tableLeadValue)
                                    index = groupSelectedCardValue.size() - 1;
                                for (int i = 0; i < groupSelectedCardSuit.size(); i++) {
                                    if (groupSelectedCardSuit.get(i).rank == groupSelectedCardValue.get(index)) {
                                        mainindex = i;
                                        break;
                                    }
                                }
                            } else if (tableLeadValue < current.dehlaRank) {
                                Collections.sort(groupSelectedCardValue);
                                for (int i = 0; i < groupSelectedCardSuit.size(); i++) {
                                    if (groupSelectedCardSuit.get(i).rank == groupSelectedCardValue.get(0)) {
                                        mainindex = i;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // The player holds the led suit's dehla plus another led-suit card.
                            // Index 1 skips the dehla when it sorts lowest, so the next card goes
                            // instead; otherwise index 0 plays the lowest.
                            Collections.sort(groupSelectedCardValue);
                            int index = 0;
                            if (groupSelectedCardValue.get(0) == current.dehlaRank)
                                index = 1;
                            for (int i = 0; i < groupSelectedCardSuit.size(); i++) {
                                if (groupSelectedCardSuit.get(i).rank == groupSelectedCardValue.get(index)) {
                                    mainindex = i;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Plays the led-suit card of rank 12.
                        for (int i = 0; i < groupSelectedCardSuit.size(); i++) {
                            if (groupSelectedCardSuit.get(i).rank == 12) {
                                mainindex = i;
                                break;
                            }
                        }
                    }
                }
                // mainindex indexes groupSelectedCardSuit, not the sorted rank list, which is why
                // each branch above searches back for the matching card.
                current.playCard(groupSelectedCardSuit.get(mainindex));
            } else if (groupSelectedCardSuit.size() <= 0) {
                int finalmainindex = 0;
                // While trumpSuit is still empty this player sets it. selectTrumpGroup picks a
                // group from the whole hand, and the suit of its first card becomes
                // current.trumpSuit for every later turn.
                if (current.trumpSuit.equals("")) {
                    ArrayList<Card> trumpGroup = current.selectTrumpGroup(playerCardGroup);
                    current.trumpSuit = trumpGroup.get(0).suit;
                    for (int i = 0; i < trumpGroup.size(); i++)
                        groupTrumpValues.add(trumpGroup.get(i).rank);
                    // The highest trump answers a dehla lead and the lowest answers anything else;
                    // indexOf returns the first position holding the chosen rank.
                    int finalCardvalue = tableLeadValue == current.dehlaRank ?
                            Collections.max(groupTrumpValues) : Collections.min(groupTrumpValues);
                    finalmainindex = groupTrumpValues.indexOf(finalCardvalue);
                    current.playCard(trumpGroup.get(finalmainindex));
                } else if (hasTrump) {//pass trump if trump present
                    // Same max/min rule on the existing trump group; groupTrump and
                    // groupTrumpValues were filled in step, so the value index selects the
                    // matching card.
                    int finalCardvalue = tableLeadValue == current.dehlaRank ? Collections.max(groupTrumpValues) : Collections.min(groupTrumpValues);
                    finalmainindex = groupTrumpValues.indexOf(finalCardvalue);
                    current.playCard(groupTrump.get(finalmainindex));
                } else {//pass other card AI
                    if (!hasTrump) {
                        // Without the led suit or a trump, the lowest side card is discarded while
                        // a dehla is avoided. E.g. with dehla rank 2, ranks 2, 5, 9 play 5; ranks
                        // 2, 2, 5 reach index 2 and play 5; ranks 2, 2 play a 2.
                        Collections.sort(groupOtherCardsValues);
                        if (groupOtherCardsValues.size() >= 1) {
                            Collections.sort(groupOtherCardsValues);
                            int index = 0;
                            if (groupOtherCardsValues.get(0) == current.dehlaRank) {
                                if (groupOtherCardsValues.size() >= 2 && groupOtherCardsValues.get(1) != current.dehlaRank)
                                    index = 1;
                                else if (groupOtherCardsValues.size() >= 3)
                                    index = 2;
                            }
                            for (int i = 0; i < groupOtherCards.size(); i++) {
                                if (groupOtherCards.get(i).rank == groupOtherCardsValues.get(index)) {
                                    current.playCard(groupOtherCards.get(i));
                                    return;
                                }
                            }
                            return;
                        }
                    }
                    current.playCard(playerCardGroup.get(0));
                }
            }
        } else if (callback.step == 2) {
            // Step 2: two cards lie on the table and this player plays the third; trickCards needs
            // at least two entries.
            GameActivityHard current = this.callback.activity;
            String currentPlayer = this.callback.playerName;
            ArrayList<Card> playerCardGroup = new ArrayList<>();
            ArrayList<Card> groupSelectedCardSuit = new ArrayList<>();
            ArrayList<Integer> groupSelectedCardValue = new ArrayList<>();
            ArrayList<Card> groupTrump = new ArrayList<>();
            ArrayList<Integer> groupTrumpValues = new ArrayList<>();
            ArrayList<Card> groupOtherCards = new ArrayList<>();
            ArrayList<Integer> groupOtherCardsValues = new ArrayList<>();
            List<Card> mainOrder = DBAdapter.getAllCards();

            boolean hasLeadDehla = false,
                    hasOtherDehla = false,
                    hasTrumpDehla = false,
                    hasTrump = false;
            // True when any card already in the trick has the dehla rank, whatever its suit.
            boolean anyPlayedDehla = false;
            for (int k = 0; k < current.trickCards.size(); k++) {
                if (current.trickCards.get(k).rank == current.dehlaRank) {
                    anyPlayedDehla = true;
                    break;
                }
            }

            String selectedCardSuit = current.trickCards.get(0).suit;
            int selectedCardPoint = current.trickCards.get(0).rank;
            // trickCards must hold at least two cards at this step.
            String otherCardSuit = current.trickCards.get(1).suit;
            int otherCardPoint = current.trickCards.get(1).rank;

            // Unlike step 1, this grouping is exclusive: a card goes to the led suit first, else
            // to trump, else to side cards. So when trump was led, the player's trumps sit in the
            // led group and groupTrump stays empty. Each flag records a dehla in its group.
            for (int j = 0; j < mainOrder.size(); j++) {
                if (currentPlayer.equals(mainOrder.get(j).player)) {
                    playerCardGroup.add(mainOrder.get(j));
                    if (selectedCardSuit.equals(mainOrder.get(j).suit)) {
                        groupSelectedCardSuit.add(mainOrder.get(j));
                        int rank = mainOrder.get(j).rank;
                        groupSelectedCardValue.add(rank);
                        if (rank == current.dehlaRank) {
                            hasLeadDehla = true;
                        }
                    } else if (current.trumpSuit.equals(mainOrder.get((j)).suit)) {
                        groupTrump.add(mainOrder.get(j));
                        int rank = mainOrder.get(j).rank;
                        groupTrumpValues.add(rank);
                        hasTrump = true;
                        if (rank == current.dehlaRank) {
                            hasTrumpDehla = true;
                        }
                    } else if (!current.trumpSuit.equals(mainOrder.get((j)).suit)) {
                        groupOtherCards.add(mainOrder.get(j));
                        int rank = mainOrder.get(j).rank;
                        groupOtherCardsValues.add(rank);
                        if (rank == current.dehlaRank) {
                            hasOtherDehla = true;
                        }
                    }
                }
            }

            // true while the first card on the table still beats the second one
            boolean leadCardWinning = (selectedCardSuit.equals(otherCardSuit) && selectedCardPoint > otherCardPoint) ||
                    ((!selectedCardSuit.equals(otherCardSuit) || selectedCardPoint >= otherCardPoint) && !otherCardSuit.equals(current.trumpSuit));
            // Paired with leadCardWinning: lead 9 over a second 4 of the same suit gives true,
            // true; a second card of another non-trump suit gives true, false; a trump second card
            // of another suit gives false, false.
            boolean secondFollowedLead = otherCardSuit.equals(selectedCardSuit);
            // A single led-suit card must be played.
            if (groupSelectedCardSuit.size() == 1) {
                current.playCardWithRank(groupSelectedCardSuit, groupSelectedCardValue.get(0));
            } else if (groupSelectedCardSuit.size() > 1) {
                // With several led-suit cards the rules below are tried in order; the first that
                // applies plays and returns, and the last line gives the lowest card.
                int maxval = Collections.max(groupSelectedCardValue), minval = Collections.min(groupSelectedCardValue);
                // shouldPlayCard with the tag chal decides whether the led suit's dehla goes now;
                // if so it is played at once.
                if (hasLeadDehla && current.shouldPlayCard(currentPlayer, "chal")) {
                    current.playCardWithRank(groupSelectedCardSuit, current.dehlaRank);
                    return;
                }
                // With a dehla in the trick, take it with the highest card when that card can win.
                // Either the lead is winning, the second card is below maxval and maxval exceeds
                // the lead by more than one, or the second card followed suit, leads and is below
                // maxval. E.g. lead 5 winning over 3 while holding 10: 10 - 5 = 5 > 1, so 10 is
                // played.
                if ((anyPlayedDehla && otherCardPoint < maxval && (maxval - selectedCardPoint) > 1 && leadCardWinning)
                        || (anyPlayedDehla && !leadCardWinning && otherCardPoint < maxval && secondFollowedLead)) {
                    current.playExtremeCard(groupSelectedCardValue, groupSelectedCardSuit, "max");
                    return;
                }
                // Reached with no dehla in the trick, because the clause above would have caught
                // it. The second card followed suit, now leads, and ranks below maxval.
                if (!leadCardWinning && otherCardPoint < maxval && secondFollowedLead) {
                    // lowest card above both the dehla and the second card
                    Collections.sort(groupSelectedCardValue);
                    for (int i = 0; i < groupSelectedCardValue.size(); i++) {
                        int currentValue = groupSelectedCardValue.get(i);
                        if (currentValue > current.dehlaRank && currentValue > otherCardPoint) {
                            for (int j = 0; j < groupSelectedCardSuit.size(); j++) {
                                if (currentValue == groupSelectedCardSuit.get(j).rank) {
                                    current.playCardWithRank(groupSelectedCardSuit, currentValue);
                                    return;
                                }
                            }
                            break;
                        }
                    }
                    // When no card clears both bounds, the highest is played. E.g. dehla rank 8,
                    // second card 6 and ranks 4, 7 play 7; ranks 4, 9, 11 play 9 in the loop
                    // above.
                    current.playExtremeCard(groupSelectedCardValue, groupSelectedCardSuit, "max");
                    return;
                }
                // The first clause always holds because leadCardWinning is also required. A dehla of
                // the led suit is still out, so top the lead with the lowest card above the dehla.
                if ((!leadCardWinning || !hasLeadDehla) && selectedCardPoint < current.dehlaRank && leadCardWinning
                        && current.dehlaRank < maxval && current.hasDehlaInSuit(selectedCardSuit)) {
                    // Because dehlaRank < maxval is required, the loop always finds a card. E.g.
                    // dehla rank 8, lead 5 winning, ranks 3, 9, 12 play 9.
                    Collections.sort(groupSelectedCardValue);
                    for (int i = 0; i < groupSelectedCardValue.size(); i++) {
                        int currentValue = groupSelectedCardValue.get(i);
                        if (currentValue > current.dehlaRank) {
                            for (int j = 0; j < groupSelectedCardSuit.size(); j++) {
                                if (currentValue == groupSelectedCardSuit.get(j).rank) {
                                    current.playCardWithRank(groupSelectedCardSuit, currentValue);
                                    return;
                                }
                            }
                            break;
                        }
                    }
                }
                // Fallback for several led-suit cards: give the lowest through playExtremeCard.
                current.playExtremeCard(groupSelectedCardValue, groupSelectedCardSuit, "min");
            } else {
                // No led-suit card: the trump is set if still empty, else a side dehla may be
                // shed, else the trump and discard rules below apply.
                int finalCardvalue;
                int finalmainindex = 0;
                // Same first-trump rule as step 1, keyed on whether the lead card has the dehla
                // rank.
                if (current.trumpSuit.equals("")) {
                    ArrayList<Card> trumpGroup = current.selectTrumpGroup(playerCardGroup);
                    current.trumpSuit = trumpGroup.get(0).suit;
                    for (int k = 0; k < trumpGroup.size(); k++)
                        groupTrumpValues.add(trumpGroup.get(k).rank);
                    finalCardvalue = selectedCardPoint == current.dehlaRank ? Collections.max(groupTrumpValues) : Collections.min(groupTrumpValues);
                    finalmainindex = groupTrumpValues.indexOf(finalCardvalue);
                    current.playCard(trumpGroup.get(finalmainindex));
                } else if (hasOtherDehla && current.shouldPlayCard(currentPlayer, "other") && groupOtherCardsValues.size() > 0) {
                    // Shedding a side-suit dehla happens when shouldPlayCard allows it under the
                    // tag other; if playCardWithRank returns false, the first side card goes
                    // instead.
                    if (current.playCardWithRank(groupOtherCards, current.dehlaRank)) {
                        return;
                    }
                    current.playCard(groupOtherCards.get(0));
                } else if (hasTrump) {//pass trump=dehla if trump present
                    // A trump dehla goes first when shouldPlayCard approves under the tag trump,
                    // with the first trump as fallback.
                    if (hasTrumpDehla && current.shouldPlayCard(currentPlayer, "trump")) {
                        if (current.playCardWithRank(groupTrump, current.dehlaRank)) {
                            return;
                        }
                        current.playCard(groupTrump.get(0));
                    } else if (anyPlayedDehla && selectedCardSuit.equals(otherCardSuit)) {
                        // A dehla is in the trick and both table cards share a suit, so the
                        // highest trump takes the trick.
                        finalmainindex = groupTrumpValues.indexOf(Collections.max(groupTrumpValues));
                        current.playCard(groupTrump.get(finalmainindex));
                    } else if (anyPlayedDehla && !selectedCardSuit.equals(otherCardSuit) && otherCardSuit.equals(current.trumpSuit)) {
                        // A dehla is in the trick and the second card trumped the lead: overtrump
                        // with the highest trump when it ranks above that card, otherwise discard.
                        int maxi = Collections.max(groupTrumpValues), mini = Collections.min(groupTrumpValues);
                        finalmainindex = groupTrumpValues.indexOf(maxi);
                        int finalmainindexmin = groupTrumpValues.indexOf(mini);
                        // Cannot overtrump. Discard the lowest non-dehla side card. If every side
                        // card is a dehla, give the lowest of several trumps; with a single trump
                        // that is itself the dehla, give a side dehla; otherwise give the single
                        // trump.
                        if (maxi <= otherCardPoint) {
                            if (groupOtherCards.size() > 0) {
                                Collections.sort(groupOtherCardsValues);
                                boolean isplayed = false;
                                for (int j = 0; j < groupOtherCardsValues.size(); j++) {
                                    if (groupOtherCardsValues.get(j) != current.dehlaRank) {
                                        current.playCardWithRank(groupOtherCards, groupOtherCardsValues.get(j));
                                        isplayed = true;
                                        break;
                                    }
                                }
                                if (isplayed) {
                                    return;
                                } else if (groupTrump.size() > 1) {
                                    current.playExtremeCard(groupTrumpValues, groupTrump, "min");
                                    return;
                                } else if (mini == current.dehlaRank) {
                                    current.playCard(groupOtherCards.get(0));
                                } else
                                    current.playCard(groupTrump.get(finalmainindexmin));
                            } else if (groupTrump.size() > 1) {
                                current.playExtremeCard(groupTrumpValues, groupTrump, "min");
                                return;
                            } else {
                                current.playCard(groupTrump.get(finalmainindex));
                            }
                        } else {
                            current.playCard(groupTrump.get(finalmainindex));
                        }
                    } else {
                        // Remaining cases: no dehla in the trick yet, or a dehla with a second
                        // card of a third, non-trump suit.
                        int maxi = Collections.max(groupTrumpValues), mini = Collections.min(groupTrumpValues);
                        finalmainindex = groupTrumpValues.indexOf(maxi);
                        int finalmainindexmin = groupTrumpValues.indexOf(mini);
                        // When no trump ranks above the second card's rank, the player discards
                        // instead of trumping, avoiding dehlas in the same order as above.
                        if (maxi <= otherCardPoint) {
                            Collections.sort(groupOtherCardsValues);
                            Collections.sort(groupTrumpValues);
                            if (groupOtherCards.size() > 0) {
                                boolean isplayed = false;
                                for (int j = 0; j < groupOtherCardsValues.size(); j++) {
                                    if (groupOtherCardsValues.get(j) != current.dehlaRank) {
                                        current.playCardWithRank(groupOtherCards, groupOtherCardsValues.get(j));
                                        isplayed = true;
                                        break;
                                    }
                                }
                                if (isplayed) {
                                    return;
                                } else if (groupTrump.size() > 1) {
                                    current.playExtremeCard(groupTrumpValues, groupTrump, "min");
                                    return;
                                } else if (groupTrump.get(0).rank != current.dehlaRank) {
                                    // Every side card is a dehla and only one trump is held. That
                                    // trump is played unless it is a dehla too, in which case the
                                    // lowest side dehla goes.
                                    current.playCardWithRank(groupTrump, groupTrumpValues.get(0));
                                    return;
                                } else {
                                    current.playCardWithRank(groupOtherCards, groupOtherCardsValues.get(0));
                                    return;
                                }
                            } else if (groupTrump.size() > 1) {
                                current.playExtremeCard(groupTrumpValues, groupTrump, "min");
                                return;
                            } else {
                                current.playCard(groupTrump.get(0));
                            }
                        } else {
                            // Both table cards share a suit, the lead wins above the dehla rank,
                            // and hasDehlaInSuit is false for that suit. The player discards
                            // rather than spending a trump.
                            if (selectedCardSuit.equals(otherCardSuit) && leadCardWinning && selectedCardPoint > current.dehlaRank && !current.hasDehlaInSuit(selectedCardSuit)) {
                                if (groupOtherCards.size() > 0) {
                                    Collections.sort(groupOtherCardsValues);
                                    boolean isplayed = false;
                                    for (int j = 0; j < groupOtherCardsValues.size(); j++) {
                                        if (groupOtherCardsValues.get(j) != current.dehlaRank) {
                                            current.playCardWithRank(groupOtherCards, groupOtherCardsValues.get(j));
                                            isplayed = true;
                                            break;
                                        }
                                    }
                                    if (isplayed) {
                                        return;
                                    } else if (groupTrump.size() > 1) {
                                        current.playExtremeCard(groupTrumpValues, groupTrump, "min");
                                        return;
                                    } else if (mini == current.dehlaRank) {
                                        current.playCard(groupOtherCards.get(0));
                                    } else {
                                        current.playCard(groupTrump.get(finalmainindexmin));
                                    }
                                } else if (groupTrump.size() > 1) {
                                    current.playExtremeCard(groupTrumpValues, groupTrump, "min");
                                    return;
                                } else {
                                    current.playCard(groupTrump.get(0));
                                }
                            } else if (otherCardSuit.equals(current.trumpSuit)) {//second card is a trump
                                // Overtrump with the lowest non-dehla trump above the second card,
                                // else play the highest trump. E.g. second trump 7, dehla rank 8,
                                // trumps 3, 8, 10 play 10; trumps 3, 8 play 8.
                                Collections.sort(groupTrumpValues);
                                boolean isplayed = false;
                                for (int i = 0; i < groupTrumpValues.size(); i++) {
                                    if (groupTrumpValues.get(i) != current.dehlaRank && groupTrumpValues.get(i) > otherCardPoint) {
                                        current.playCardWithRank(groupTrump, groupTrumpValues.get(i));
                                        isplayed = true;
                                        break;
                                    }
                                }
                                if (!isplayed)
                                    current.playCardWithRank(groupTrump, maxi);
                                return;
                            } else {
                                // Otherwise trump low. The lowest trump is played unless it is the
                                // dehla; with more than one trump, playExtremeCard is asked for
                                // the minimum.
                                if (mini != current.dehlaRank) {
                                    current.playCardWithRank(groupTrump, mini);
                                    return;
                                }
                                if (groupTrumpValues.size() > 1) {
                                    current.playExtremeCard(groupTrumpValues, groupTrump, "min");
                                    return;
                                }
                                // scores of the team that led this trick and of the other team
                                int leadTeamScore, otherTeamScore;
                                // Teams follow the lead player's name: playerA1 and playerA2 count
                                // as team A, any other name as team B.
                                if (!current.trickCards.get(0).player.equals("playerA1")
                                        && !current.trickCards.get(0).player.equals("playerA2")) {
                                    leadTeamScore = current.teamBDehlaPoints;
                                    otherTeamScore = current.teamADehlaPoints;
                                } else {
                                    leadTeamScore = current.teamADehlaPoints;
                                    otherTeamScore = current.teamBDehlaPoints;
                                }
                                // The single trump dehla is played when the leading team already
                                // has at least 2 dehla points or the other team has none. E.g.
                                // lead team 1 and other team 1 falls through to discarding a side
                                // card.
                                if (leadTeamScore >= 2 || otherTeamScore == 0) {
                                    current.playCard(groupTrump.get(finalmainindexmin));
                                } else if (groupOtherCardsValues.size() > 0) {
                                    Collections.sort(groupOtherCardsValues);
                                    boolean isplayed = false;
                                    for (int j = 0; j < groupOtherCardsValues.size(); j++) {
                                        if (groupOtherCardsValues.get(j) != current.dehlaRank) {
                                            current.playCardWithRank(groupOtherCards, groupOtherCardsValues.get(j));
                                            isplayed = true;
                                            break;
                                        }
                                    }
                                    if (isplayed) {
                                        return;
                                    }
                                    // Every side card is a dehla here, so the first one is given.
                                    current.playCard(groupOtherCards.get(0));
                                } else if (groupTrump.size() > 1) {
                                    current.playExtremeCard(groupTrumpValues, groupTrump, "min");
                                    return;
                                } else {
                                    current.playCard(groupTrump.get(0));
                                }
                            }
                        }
                    }
                } else {//pass other card if no trump present
                    // No led suit and no trump: discard the lowest side card that is not a dehla.
                    Collections.sort(groupOtherCardsValues);
                    if (groupOtherCardsValues.size() > 0) {
                        boolean isplayed = false;
                        for (int j = 0; j < groupOtherCardsValues.size(); j++) {
                            if (groupOtherCardsValues.get(j) != current.dehlaRank) {
                                current.playCardWithRank(groupOtherCards, groupOtherCardsValues.get(j));
                                isplayed = true;
                                break;
                            }
                        }
                        if (isplayed) {
                            return;
                        }
                        // All side cards carry the dehla rank here; indexOf on the first sorted
                        // value returns 0, so the first side card is played.
                        finalmainindex = groupOtherCardsValues.indexOf(groupOtherCardsValues.get(0));
                        current.playCard(groupOtherCards.get(finalmainindex));
                    } else {
                        // The first card of the hand is the fallback when the side group is empty.
                        current.playCard(playerCardGroup.get(0));
                    }

                }
            }
        } else if (callback.step == 3) {
            // Step 3 is handed entirely to playSmartCard with this player's name.
            GameActivityHard.playSmartCard(this.callback.activity, this.callback.playerName);
        } else {
            // Any other step value collects the trick.
            GameActivityHard.collectTrick(callback.activity);
        }
    }
}
