/*
 * Stores real-device testing inputs on disk. createRDTData parses a JSON request and writes its
 * data object as a named JSON file under the work path's RDT/.json folder. saveDeviceDetailToFile
 * checks comma-separated device lines and writes the same header-led text into userDeviceData.seq
 * of each named script folder. plainName is the shared file-name check, and GenerateRTDScript also
 * calls it before it builds script paths.
 */
package com.dorrerio.scenario.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Log;

/** Real-device testing data: device/browser definitions in W/RDT/.json/ and the device list of scripts. */
public class GenerateRDTData {
  private static final String className = "GenerateRDTData";

  /**
   * Accepts only a single, non-empty path segment with no "/" and no leading dot, so "a.json"
   * passes while "x/y", ".hidden" and ".." fail; null is rejected before any string call.
   */
  static boolean plainName(String n) {
    return n != null && !n.isEmpty() && !n.contains("/") && !n.startsWith(".");
  }

  /** {fileName, data}: stores data as W/RDT/.json/<fileName>.json; returns {status, fileName} or {status, Reason}. */
  public String createRDTData(String json) {
    JSONObject res = new JSONObject();
    try {
      JSONObject in = (JSONObject) new JSONParser().parse(json);
      String name = (String) in.get("fileName");
      if (!plainName(name) || !(in.get("data") instanceof JSONObject)) {
        res.put("status", "Failed");
        res.put("Reason", "fileName and data are required.");
        return res.toJSONString();
      }
      // The extension is added only when it is missing, so "dev" and "dev.json" both end up as
      // dev.json and a later request overwrites the earlier one.
      if (!name.endsWith(".json"))
        name += ".json";
      File f = new File(Config.getWorkPath() + "/RDT/.json/" + name);
      f.getParentFile().mkdirs();
      Files.write(f.toPath(), ((JSONObject) in.get("data")).toJSONString().getBytes(StandardCharsets.UTF_8));
      res.put("status", "Success");
      res.put("fileName", name);
    } catch (Exception e) {
      Log.stackTraceLog(className, "createRDTData", "", "", "Exception - ", e);
      res.put("status", "Failed");
      res.put("Reason", "Invalid data.");
    }
    return res.toJSONString();
  }

  /** Writes the device lines into userDeviceData.seq of every script p/s/script (W/scripts/p/s/script). */
  public String saveDeviceDetailToFile(String[] devices, String[] scriptPaths) {
    // The header lists six required columns, and each device line below must have at least six
    // comma fields to match it; the header is written once, then one trimmed line per device.
    StringBuilder sb = new StringBuilder("#browserName,device,realMobile,os_version,proxy_port,profiling[,hub_url][,network]\n");
    for (String d : devices) {
      // All device lines are checked before any file is written, so one bad line leaves every
      // script untouched; an empty devices array still writes a file that holds only the header.
      if (d.contains("\n") || d.split(",").length < 6)
        return "error: invalid device line " + d;
      sb.append(d.trim()).append('\n');
    }
    for (String p : scriptPaths) {
      File dir = new File(Config.getWorkPath() + "/scripts/" + p);
      // A script path must be exactly project/subproject/script, contain no "..", and already be a
      // directory; the check runs path by path, so scripts earlier in the array may already be
      // written when a later one fails.
      if (p.split("/").length != 3 || p.contains("..") || !dir.isDirectory())
        return "error: script " + p + " not found";
      try {
        Files.write(new File(dir, "userDeviceData.seq").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
      } catch (Exception e) {
        Log.stackTraceLog(className, "saveDeviceDetailToFile", "", "", "Exception - ", e);
        return "error";
      }
    }
    return "success";
  }
}
