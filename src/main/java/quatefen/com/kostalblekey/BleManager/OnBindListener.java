package quatefen.com.kostalblekey.BleManager;

/**
 * Listener the manager keeps for binding events (declared by BleManager; nothing binds yet).
 */
public interface OnBindListener {
}
