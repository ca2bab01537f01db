package app.game.core;

/**
 * One playing card as stored in the card table: its suit (heart, spade, diamond or club), its rank
 * (0-12, the index in its suit's image array; 8 is the dehla), the seat holding it, its face
 * drawable and the id of its hand slot view.
 */
public class Card {
    /**
     * Player and suit are held as plain text here; only the stored rows keep them encoded.
     */
    public final String player;
    public final String suit;
    /**
     * Orders cards within a suit; ranks 8-12 are the high cards.
     */
    public final int rank;
    public final int imageResId;
    public final int imageViewId;

    public Card(String player, String suit, int rank, int imageResId, int imageViewId) {
        this.player = player;
        this.suit = suit;
        this.rank = rank;
        this.imageResId = imageResId;
        this.imageViewId = imageViewId;
    }
}
