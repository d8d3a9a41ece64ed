/*
 * Fixed four-slot buffer holding parallel arrays of labels, main pairs and linked pairs, alongside
 * count and groupType fields.
 */
package app.callbacks;

public final class EntryBuffer {
    public final char labels[] = new char[4];
    public final CharPair mains[] = new CharPair[4];
    public final CharPair linkedTiles[] = new CharPair[4];
    public int count;
    public char groupType;

    /**
     * Every CharPair slot is filled up front, so callers can write into the slots without null
     * checks.
     */
    public EntryBuffer() {
        for (int i = 0;
             i < 4;
             i++
        ) {
            mains[i] = new CharPair();
            linkedTiles[i] = new CharPair();
        }
    }
}
