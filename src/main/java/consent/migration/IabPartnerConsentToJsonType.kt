/*
 * Gson type token used to write the IAB partner consent map to JSON.
 */
package consent.migration

import com.google.gson.reflect.TypeToken

class IabPartnerConsentToJsonType : TypeToken<Map<String, Boolean>>() {}
