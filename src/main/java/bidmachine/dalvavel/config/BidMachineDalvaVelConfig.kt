/*
 * Marks a DalvaVelConfig as the BidMachine one and adds no members.
 */
package bidmachine.dalvavel.config

import e.h.b.auction.DalvaVelConfig

interface BidMachineDalvaVelConfig : DalvaVelConfig
