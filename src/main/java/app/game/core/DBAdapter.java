/*
 * Keeps the dealt cards in a SQLite table, with one row for each card still held, and turns the
 * rows back into Card objects. Player and suit are stored Base64-encoded, and rank and ids are
 * stored as decimal text, so reads decode the first two and parse the rest. Every method goes
 * through the static helper, which must be set before the first call.
 */
package app.game.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The card store: every card still in play is a row of tbl_user, with the player and suit kept in
 * encode's form.
 */
public class DBAdapter {
    /**
     * All the static methods share this helper. While it is null, getDatabase throws a
     * NullPointerException.
     */
    public static DatabaseHelper helper;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "cards.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE tbl_user (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_player TEXT,"
                    + " user_cardtype TEXT, user_cardvalue TEXT, user_imageid TEXT, user_imageviewid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any change of version drops the table, so any stored cards are lost before it is
            // recreated empty.
            db.execSQL("DROP TABLE IF EXISTS tbl_user");
            onCreate(db);
        }
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * NO_WRAP keeps the result on one line, which is the same form that decode reverses.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** Every stored card, in the order stored. */
    public static List<Card> getAllCards() {
        List<Card> cards = new ArrayList<>();
        // Sorting on the autoincrement _id returns the rows in the order they were inserted.
        Cursor cursor = getDatabase().query("tbl_user", null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // If a numeric column holds text that is not a number, parseInt throws
            // NumberFormatException. The cursor is then left unclosed.
            cards.add(new Card(decode(cursor.getString(cursor.getColumnIndexOrThrow("user_player"))),
                    decode(cursor.getString(cursor.getColumnIndexOrThrow("user_cardtype"))),
                    Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("user_cardvalue"))),
                    Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("user_imageid"))),
                    Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("user_imageviewid")))));
        }
        cursor.close();
        return cards;
    }

    public static void removeCard(Card card) {
        // Rows are matched on the face drawable id alone, so every row with that id is deleted
        // whatever its player. A card with no matching row deletes nothing.
        getDatabase().delete("tbl_user", "user_imageid = ?", new String[]{String.valueOf(card.imageResId)});
    }
}
