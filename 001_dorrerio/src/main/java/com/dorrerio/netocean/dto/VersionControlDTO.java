package com.dorrerio.netocean.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Body of POST /NetOceanWebService/versionControl/{var}: a file of the git workspace and a commit. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionControlDTO {
  private String filePath;
  private String commitId;
  private String userName;
  private String passType;
  private String passValue;

  public String getFilePath() { return filePath; }
  public void setFilePath(String filePath) { this.filePath = filePath; }
  public String getCommitId() { return commitId; }
  public void setCommitId(String commitId) { this.commitId = commitId; }
  public String getUserName() { return userName; }
  public void setUserName(String userName) { this.userName = userName; }
  public String getPassType() { return passType; }
  public void setPassType(String passType) { this.passType = passType; }
  public String getPassValue() { return passValue; }
  public void setPassValue(String passValue) { this.passValue = passValue; }
}
