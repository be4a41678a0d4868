/*
 * Walks a Cursor row by row and builds each row into an object of the given type through
 * DataResolver.
 */
package se.emilsjolander.sprinkles;

import android.database.Cursor;

import java.util.Iterator;

class CursorIterator<T extends QueryResult> implements Iterator<T> {

    private int pos = -1;
    private int count;
    private Cursor cursor;
    private Class<T> type;

    CursorIterator(Cursor cursor, Class<T> type) {
        this.cursor = cursor;
        this.type = type;
        // A null cursor gives count 0, so hasNext is false at once and next is never reached.
        count = cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public boolean hasNext() {
        return pos+1 < count;
    }

    @Override
    public T next() {
        // pos starts at -1, so the first call moves to row 0.
        cursor.moveToPosition(++pos);
        return DataResolver.getResultFromCursor(type, cursor);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
