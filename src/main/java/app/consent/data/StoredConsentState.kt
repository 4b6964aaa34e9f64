package app.consent.data

/**
 * A consent decision that is stored as a number (easy consent, GDPR, CCPA states).
 */
interface StoredConsentState
