/*
 * Builds the batch group directory from the work path and the topology name, which is "default"
 * until set, and lists its .bjob files.
 */
package pac1.Bean;

/** Batch jobs of a topology's batch group: W/batchjobs/<topology>/<name>.bjob. */
public class BatchJobs {
  private String topologyName = "default";

  public void setTopologyName(String s) { topologyName = s; }

  /** Rows [name, last-modified ms], sorted by name. */
  public String[][] getBJOBsFromBatchGroup() {
    return MonitorProfile.listByExt(Config.getWorkPath() + "/batchjobs/" + topologyName, ".bjob");
  }
}
