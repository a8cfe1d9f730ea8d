/*
 * Plain bean describing one file: its name, size, modification time and version. Fields are null
 * or 0 until set.
 */
package com.dorrerio.productui.summary.dto;

/** A file of data_files with its size, change time and committed version. */
public class FileDTO {

  /**
   * A long, so sizes beyond the int range fit.
   */
  private long fileSize;
  private String fileName;
  /**
   * Date and version are kept as text exactly as the caller formats them; nothing here parses or
   * checks them.
   */
  private String lastModifyDate;
  private String version;

  public long getFileSize() { return fileSize; }
  public void setFileSize(long fileSize) { this.fileSize = fileSize; }
  public String getFileName() { return fileName; }
  public void setFileName(String fileName) { this.fileName = fileName; }
  public String getLastModifyDate() { return lastModifyDate; }
  public void setLastModifyDate(String lastModifyDate) { this.lastModifyDate = lastModifyDate; }
  public String getVersion() { return version; }
  public void setVersion(String version) { this.version = version; }
}
