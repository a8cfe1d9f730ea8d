/*
 * Immutable value of one topology server: the id of its tier, its name, and the name shown for it,
 * all set once in the constructor.
 */
package com.dorrerio.topology.bean;

public class Server {
  /**
   * Matches Tier.getTierId of the tier the server was listed under.
   */
  private int tierId;
  private String serverName, serverDisplayName;

  public Server(int tierId, String serverName, String serverDisplayName) {
    this.tierId = tierId;
    this.serverName = serverName;
    this.serverDisplayName = serverDisplayName;
  }

  public int getTierId() { return tierId; }
  public String getServerName() { return serverName; }
  public String getServerDisplayName() { return serverDisplayName; }
}
