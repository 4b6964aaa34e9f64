/*
 * Gson type token used to write the boolean partner consent map to JSON.
 */
package consent.migration

import com.google.gson.reflect.TypeToken

class BoolPartnerConsentToJsonType : TypeToken<Map<String, Boolean>>() {}
