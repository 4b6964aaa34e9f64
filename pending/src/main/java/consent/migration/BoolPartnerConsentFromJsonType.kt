package consent.migration

import e.m.e.v.TypeToken

/**
 * Subclassing TypeToken keeps Map<String, Boolean> available to Gson at runtime.
 */
class BoolPartnerConsentFromJsonType : TypeToken<Map<String, Boolean>>() {}
