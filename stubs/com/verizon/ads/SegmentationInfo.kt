// Stand-in for the Verizon Ads SDK (com.verizon.ads.SegmentationInfo); the README names it.
package com.verizon.ads

class SegmentationInfo
