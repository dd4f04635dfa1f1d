/*
 * Holds the enum that names where an ad request comes from.
 */
package unnamed;

public class AdPlacement {
    /** The screen an ad request comes from. */
    public enum AdActionSource {
        SPLASH, FULFILMENT, BANNER, DEFAULT, EDITOR
    }
}
