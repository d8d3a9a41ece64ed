/*
 * Mutable holder that pairs two char values in public fields.
 */
package app.callbacks;

public final class CharPair {
    public char first;
    public char second;
}
