/*
 * Holds one process-wide on/off switch, on by default, set statically.
 */
package unnamed;

public class LaunchGate {
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LaunchGate.enabled = enabled;
    }
}
