/*
 * Lists the files in the work path's data_files directory with their size, formatted modification
 * time and a version read from a hidden per-file record. It also commits a file under that
 * directory through rptUtilsBean.cvsCommit and reads SAAS_MODE from SAASConfig. commitFile stores
 * its split commit output in the public fields arrFilename and arrVersion, then builds its quoted
 * key-value return string from them.
 */
package com.dorrerio.productui.summary.utils;

import com.dorrerio.productui.summary.dto.FileDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.SAASConfig;
import pac1.Bean.rptUtilsBean;

public class UtilsFileList {
  
  public String[] arrFilename;
  public String[] arrVersion;

  public ArrayList<FileDTO> getListOgFilesWithVersion() {
    ArrayList<FileDTO> listOfFileDTO = new ArrayList<FileDTO>();
    FileDTO fileDTO;
    File[] fileList;
    File file;
    try {
      String dataFilesPath = Config.getWorkPath() + "/data_files";
      fileList = new File(dataFilesPath).listFiles();
      // If listFiles returns null, for example when the directory is missing, reading its length
      // throws; the catch below then returns the list as built so far.
      for (int i = 0; i < fileList.length; i++) {
        file = fileList[i];
        // Directories, names starting with a dot and names without any dot are skipped.
        if (!file.isDirectory() && !file.getName().startsWith(".") && file.getName().contains(".")) {
          fileDTO = new FileDTO();
          fileDTO.setFileSize(file.length());
          fileDTO.setFileName(file.getName());
          fileDTO.setLastModifyDate((ExecutionDateTime.convertDateTimeStampToFormattedString(file.lastModified(), "dd:MM:yyyy HH:mm:ss", null)) + "");
          fileDTO.setVersion(getVersionOfFile(dataFilesPath, file.getName()));
          listOfFileDTO.add(fileDTO);
        }        
      }

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return listOfFileDTO;
  }
  
  private String getVersionOfFile(String dataFilesPath, String fileName) {
    String version = "Not commited";
    try {
      String sCurrentLine;
      // The name is cut at its first dot, so "orders.v2.csv" looks up
      // ".version_orders/.currentversion.dat".
      int idx = fileName.indexOf(".");
      if (idx == -1) {
        fileName = fileName;
      } else {
        fileName = fileName.substring(0, idx);
      }
      String filePath = dataFilesPath+"/.version_"+fileName+"/.currentversion.dat";
      File file = new File(filePath);
      if (!file.exists()) {
        return version;
      }
      // If reading fails, the catch keeps either "Not commited" or the version taken from the last
      // line read before the failure.
      try (BufferedReader br = new BufferedReader(new FileReader(filePath))) {
        // the last line of the file holds the current version
        while ((sCurrentLine = br.readLine()) != null) {
          // Each line overwrites the version, keeping only the text before its first hyphen; a
          // last line "1.4-admin" gives "1.4".
          version = sCurrentLine.split("-")[0];
        }
      }
    } catch (Exception ex) {
    }
    return version;
  }
  
  public String commitFile(String fileNameWithPath, String userName, String comment) {
    String fileName = "";
    String versionName = "";
   try
   {
    String dataFilesPath = Config.getWorkPath() + "/data_files";
    String targetPath = dataFilesPath + "/" + fileNameWithPath;
    // This stops the commit when the target resolves outside data_files or to data_files itself.
    if (!isInsideDirectory(dataFilesPath, targetPath)) {
      return "Not able to commit file";
    }
    ArrayList result = rptUtilsBean.cvsCommit(targetPath, userName, comment);
    if(result != null)
    {
        // if error comes then it will return an array with 
        // first element will be Error and 
        // second element will be error massage
        if(result.get(0).toString().equals("Error"))
        {
          // The first and last characters of the message are removed before special characters are
          // replaced.
          return rptUtilsBean.replaceSpecialCharacter(result.get(1).toString().substring(1, result.get(1).toString().length() - 1));
        }
        else {

          String msg = "";

              // The first output line starts msg and each later line is appended, so versionName
              // ends up as the last line.
              Vector<String> vectorData = (Vector<String>) result.get(1);
              for (int i = 0; i < vectorData.size(); i++) {
              if (i == 0) {

                msg += vectorData.get(i).toString();

              } else {

                msg += "\n" + vectorData.get(i).toString();
                versionName = vectorData.get(i).toString();
              }

            }
          this.arrFilename = msg.split(" ");
          this.arrVersion = versionName.split(":");

        }
    }
    else {
      return "Not able to commit file";
    }
    
  }
  catch (Exception ex) {
    return "Not able to commit file";
  }
    // A last line "revision:1.4" with output starting "orders.csv ..." returns
    // "revision":"1.4","filename":"orders.csv".
    return "\"" + arrVersion[0] + "\":\"" + arrVersion[1] + "\"" + "," + "\"filename\":" + "\"" + arrFilename[0] + "\"";

  }
  
  /**
   * Canonical paths resolve ".." and symbolic links, and Path.startsWith compares whole name
   * elements, so "data_files2" does not count as inside "data_files".
   */
  private static boolean isInsideDirectory(String basePath, String targetPath) throws IOException {
    File base = new File(basePath).getCanonicalFile();
    File target = new File(targetPath).getCanonicalFile();
    return target.toPath().startsWith(base.toPath()) && !target.equals(base);
  }
  
  public String checkAndGetSAMLconfiguration() {
      return null;
  }
  
  
  /**
   * This returns null if the SAASConfig lookup throws, and otherwise whatever value it returns.
   */
  public String checkSaasEnableEnv() {
       String mode = null;
    try {
        mode = null;
        mode = SAASConfig.getValue("SAAS_MODE");
    }

    catch(Exception e){
        
        System.out.println("in exception  mode check");
    }
      return mode;
  }
  
}
