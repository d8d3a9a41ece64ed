package app.callbacks;

/**
 * Slot of OwnerPlayer.SingleLine/PairLine/ThreeLine (a run of cards); no caller uses a member.
 */
public final class CardLine {
}
