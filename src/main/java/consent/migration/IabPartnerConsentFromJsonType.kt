/*
 * Gson type token used to read the IAB partner consent map from JSON.
 */
package consent.migration

import com.google.gson.reflect.TypeToken

class IabPartnerConsentFromJsonType : TypeToken<Map<String, Boolean>>() {}
