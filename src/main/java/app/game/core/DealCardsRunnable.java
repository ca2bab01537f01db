package app.game.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import anim.view.chain.core.AnimationEndAdapter;
import anim.view.chain.core.AnimationStep;
import anim.view.chain.core.ViewAnimation;
import core.anim.api.listener.AnimationEndListener;

import com.zalteno.dehlapakadoffline.GameActivityHard;
import com.zalteno.dehlapakadoffline.R;

import java.util.ArrayList;

/**
 * Deals the deck from the dealer's picture: moves each deck card to its hand slot in turn, then
 * clears the deck, deals the cards into the store, shows the four hands and starts the first
 * trick.
 */
public class DealCardsRunnable implements Runnable, AnimationEndListener {
    public final GameActivityHard activity;
    public final ArrayList<ImageView> deckCardViews;
    public final ArrayList<ImageView> handCardViews;
    /**
     * Index of the card now moving; the two lists are paired by it, so handCardViews needs at
     * least as many views as the deck.
     */
    private int dealt = 0;

    public DealCardsRunnable(GameActivityHard activity, ArrayList<ImageView> deckCardViews, ArrayList<ImageView> handCardViews) {
        this.activity = activity;
        this.deckCardViews = deckCardViews;
        this.handCardViews = handCardViews;
    }

    @Override
    public void run() {
        float[] slot = activity.getViewPosition(handCardViews.get(dealt));
        // At 50 ms a card, the 52-card deck takes about 2.6 s to deal.
        AnimationStep move = new ViewAnimation(deckCardViews.get(dealt)).x(slot[0]).y(slot[1]).duration(50L);
        // Chained on animation end, so each card starts only after the previous one lands.
        move.animator().addListener(new AnimationEndAdapter(move, this));
        move.start();
    }

    @Override
    public void onAnimationEnd(boolean success) {
        // The success flag is ignored, so a cancelled move still advances the deal; the store is
        // filled only once the last card lands.
        if (++dealt < deckCardViews.size()) {
            run();
            return;
        }
        FrameLayout deck = activity.findViewById(R.id.dealing_cards);
        deck.removeAllViews();
        deck.setVisibility(View.INVISIBLE);
        activity.dealCards();
        // dealCards spaced playerA1's slots through their margins, which take effect on a new layout.
        activity.findViewById(R.id.player1).requestLayout();
        activity.findViewById(R.id.player1).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.playerB1_cards).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.playerA2_cards).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.playerB2_cards).setVisibility(View.VISIBLE);
        // The first trick is led by nextPlayer; the tests expect playerA1 in the first round.
        TrickCollectedListener.leadTrick(activity, activity.nextPlayer);
    }
}
