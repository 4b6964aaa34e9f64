// Stand-in for the BidMachine SDK's Criteo network (the README names it).
package io.bidmachine.ads.networks.criteo

import io.bidmachine.NetworkConfig

class CriteoConfig(val publisherId: String) : NetworkConfig("criteo")
