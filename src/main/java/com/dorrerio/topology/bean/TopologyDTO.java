/*
 * One class serves as both request and result. The caller sets the operation and the topology
 * name; getTopologyObject then builds a fresh TopologyDTO holding either the topology names or the
 * tiers and servers parsed from one topology.conf. The object it is called on keeps its own lists
 * unchanged, so the getters and getServerObjectsByTierId are meant for the returned object.
 */
package com.dorrerio.topology.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import pac1.Bean.Config;
import pac1.Bean.rptUtilsBean;

/**
 * Topologies are the directories of W/topology/; each holds topology.conf with the lines
 * "TIER <tierName>" and "SERVER <tierName> <serverName> [<displayName>]". Tier ids follow the file order.
 */
public class TopologyDTO {
  private String operationName = "", topologyName = "";
  private ArrayList<String> topologyNameList = new ArrayList<String>();
  private ArrayList<Tier> tiers = new ArrayList<Tier>();
  private ArrayList<Server> servers = new ArrayList<Server>();

  public void setOperationName(String s) { operationName = s; }
  public void setTopologyName(String s) { topologyName = s; }
  public ArrayList<String> getTopologyNameList() { return topologyNameList; }
  public ArrayList<Tier> getAllTierObjects() { return tiers; }

  private static File root() {
    return new File(Config.getWorkPath() + "/topology");
  }

  /** Loads what the operation asks for: LIST_OF_TOPOLOGY or TOPOLOGY_STRUCTURE (of topologyName). */
  public TopologyDTO getTopologyObject() throws Exception {
    TopologyDTO t = new TopologyDTO();
    t.operationName = operationName;
    t.topologyName = topologyName;
    // Lists only directories, in sorted order. A missing topology root yields an empty list, not
    // an error.
    if (operationName.equals("LIST_OF_TOPOLOGY")) {
      String[] names = root().list();
      if (names != null) {
        Arrays.sort(names);
        for (String n : names)
          if (new File(root(), n).isDirectory())
            t.topologyNameList.add(n);
      }
    } else if (operationName.equals("TOPOLOGY_STRUCTURE")) {
      // Rejects names such as "a/b" or "..", so the path built below stays one level under the
      // topology root.
      if (topologyName.contains("/") || topologyName.startsWith("."))
        throw new IllegalArgumentException("Invalid topology name " + topologyName);
      Vector<String> lines = rptUtilsBean.readFileInVector(new File(root(), topologyName + "/topology.conf").getPath());
      if (lines == null)
        throw new IllegalArgumentException("Topology " + topologyName + " not found");
      for (String line : lines) {
        // Fields are split on runs of whitespace after trimming. A blank line gives one empty
        // field and is skipped.
        String[] f = line.trim().split("\\s+");
        // Ids are assigned in order: the first TIER line gets 0, the next gets 1.
        if (f.length > 1 && f[0].equals("TIER"))
          t.tiers.add(new Tier(t.tiers.size(), f[1]));
        else if (f.length > 2 && f[0].equals("SERVER"))
          for (Tier tier : t.tiers)
            if (tier.getTierName().equals(f[1]))
              t.servers.add(new Server(tier.getTierId(), f[2], f.length > 3 ? f[3] : f[2]));
      }
    } else
      throw new IllegalArgumentException("Unknown operation " + operationName);
    return t;
  }

  /**
   * Filters the servers by tier id and returns an empty list when none match; the elements are
   * always Server objects.
   */
  public ArrayList getServerObjectsByTierId(int tierId) {
    ArrayList<Server> list = new ArrayList<Server>();
    for (Server s : servers)
      if (s.getTierId() == tierId)
        list.add(s);
    return list;
  }
}
