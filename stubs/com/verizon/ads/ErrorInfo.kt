// Stand-in for the Verizon Ads SDK (com.verizon.ads.ErrorInfo); the README names it.
package com.verizon.ads

/** Why an ad request failed: who reports it, a description and a code. */
class ErrorInfo(val who: String, val description: String, val errorCode: Int)
