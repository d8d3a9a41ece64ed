/*
 * Mutable pair of ints. The constructor argument 1 skips the explicit zeroing, though Java already
 * initializes both fields to 0.
 */
package app.callbacks;

public final class IntPair {
    public int first;
    public int second;

    public IntPair(int mode) {
        switch (mode) {
            case 1:
                return;
            default:
                first = 0;
                second = 0;
                return;
        }
    }

    public IntPair() {}
}
