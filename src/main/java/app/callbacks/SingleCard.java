package app.callbacks;

/**
 * Slot of OwnerPlayer.Single (a DDZ hand split into singles); callers use no member yet.
 */
public final class SingleCard {
}
