/*
 * Plain holder for one character with an associated Color and Point value.
 */
package app.callbacks;

public final class ColorCell {
    public char character;
    public int Color;
    public int Point;
}
