/*
 * The three states that ConsentPrefs.getSubjectToGdpr returns: unknown, enabled or disabled.
 */
package unnamed;

public enum ConsentStatus {
    CMPGDPRUnknown, CMPGDPREnabled, CMPGDPRDisabled
}
