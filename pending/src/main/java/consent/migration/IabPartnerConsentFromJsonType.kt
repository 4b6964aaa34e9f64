package consent.migration

import e.m.e.v.TypeToken

/**
 * Gives Gson the generic Map<String, Boolean> type to read IAB partner consents.
 */
class IabPartnerConsentFromJsonType : TypeToken<Map<String, Boolean>>() {}
