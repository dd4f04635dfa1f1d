/*
 * A callback with a single onComplete method that takes no arguments.
 */
package unnamed;

public interface ConsentCallback {
    void onComplete();
}
