package app.callbacks;

/**
 * Slot of OwnerPlayer.Single (a DDZ hand split into singles); no caller uses a member.
 */
public final class SingleCard {
}
