package com.dorrerio.scenario.main;

import java.util.Vector;

import pac1.Bean.CmdExec;

/** Version logs of a file under version control (nsi_cvs). */
public class ScenarioUtility {

  private String cvs(String op, String path, String version) {
    Vector<String> out = new CmdExec().getResultByCommand("nsi_cvs", "-o " + op + " -s '" + path.replace("'", "'\\''") + "'" + (version == null || version.isEmpty() ? "" : " -v '" + version.replace("'", "'\\''") + "'"), 1, null, "root");
    return String.join("\n", out);
  }

  public String getVersionLogs(String path) { return cvs("log", path, null); }

  public String getVersionLogsDiff(String path, String version) { return cvs("diff", path, version); }

  public String updateVersionLogs(String path, String version) { return cvs("update", path, version); }

  public String deleteVersionLogs(String path, String version) { return cvs("delete", path, version); }
}
