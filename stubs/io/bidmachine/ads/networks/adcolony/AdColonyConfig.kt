// Stand-in for the BidMachine SDK's AdColony network (the README names it).
package io.bidmachine.ads.networks.adcolony

import io.bidmachine.NetworkConfig

class AdColonyConfig(val appId: String) : NetworkConfig("adcolony")
