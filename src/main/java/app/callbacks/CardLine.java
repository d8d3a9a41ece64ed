package app.callbacks;

/**
 * Slot of OwnerPlayer.SingleLine/PairLine/ThreeLine (a run of cards); callers use no member yet.
 */
public final class CardLine {
}
