/*
 * Immutable pair of a tier's position id and its name.
 */
package com.dorrerio.topology.bean;

public class Tier {
  private int tierId;
  private String tierName;

  public Tier(int tierId, String tierName) {
    this.tierId = tierId;
    this.tierName = tierName;
  }

  public int getTierId() { return tierId; }
  public String getTierName() { return tierName; }
}
