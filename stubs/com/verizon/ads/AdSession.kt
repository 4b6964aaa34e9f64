// Stand-in for the Verizon Ads SDK (com.verizon.ads.AdSession); the README names it.
package com.verizon.ads

class AdSession
