package consent.migration

import e.m.e.v.TypeToken

/**
 * Carries the full Map<String, Boolean> type for Gson when serialising partner consents.
 */
class BoolPartnerConsentToJsonType : TypeToken<Map<String, Boolean>>() {}
