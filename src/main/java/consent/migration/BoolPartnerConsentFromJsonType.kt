/*
 * Gson type token used to read the boolean partner consent map from JSON.
 */
package consent.migration

import com.google.gson.reflect.TypeToken

class BoolPartnerConsentFromJsonType : TypeToken<Map<String, Boolean>>() {}
