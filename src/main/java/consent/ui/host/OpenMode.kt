/*
 * Serializable, so a mode can be carried in an Intent extra or a Bundle. NORMAL and UPDATE both
 * run the consent flow.
 */
package consent.ui.host

/**
 * What [com.lorrafen.consent2.ui.consent.ConsentActivity] shows: the flow (NORMAL at the first
 * start, UPDATE when consent is asked again), a policy page, or the privacy settings.
 */
enum class OpenMode : java.io.Serializable {
    NORMAL,
    UPDATE,
    PRIVACY_POLICY,
    TERMS,
    PRIVACY_SETTINGS
}
