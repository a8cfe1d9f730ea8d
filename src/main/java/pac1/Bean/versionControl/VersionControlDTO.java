/*
 * Holds a git request as plain strings that Jackson binds through the getters and setters. Unknown
 * JSON properties are skipped instead of failing the binding. passValue holds a password or a
 * token, as passType says, and every field stays null until it is set.
 */
package pac1.Bean.versionControl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A git request: repository (a folder of W), file in it, commit, credentials (passType: password|token). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionControlDTO {
  private String repoName, filePath, commitId, userName, passType, passValue, remoteUrl;

  public String getRepoName() { return repoName; }
  public void setRepoName(String s) { repoName = s; }
  public String getFilePath() { return filePath; }
  public void setFilePath(String s) { filePath = s; }
  public String getCommitId() { return commitId; }
  public void setCommitId(String s) { commitId = s; }
  public String getUserName() { return userName; }
  public void setUserName(String s) { userName = s; }
  public String getPassType() { return passType; }
  public void setPassType(String s) { passType = s; }
  public String getPassValue() { return passValue; }
  public void setPassValue(String s) { passValue = s; }
  public String getRemoteUrl() { return remoteUrl; }
  public void setRemoteUrl(String s) { remoteUrl = s; }
}
