/*
 * Builds a new real-device script from start to finish. It checks the names, refuses a script
 * folder that already exists, and has ScriptFlowUtils create the script with flow "flow1". It then
 * overwrites flow1.c with a single ns_browser call on the given URL and stores the device list
 * through GenerateRDTData.saveDeviceDetailToFile. When the device step fails, the whole script
 * folder is deleted, so a failed request leaves no half-built script behind.
 */
package com.dorrerio.scenario.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.ScriptFlowUtils;

/** A real-device test script made by hand: {project, subproject, script, url, devices:["csv line", ...]}. */
public class GenerateRTDScript {

  public HashMap createManuallyRDT_script(String json) throws Exception {
    HashMap map = new HashMap();
    JSONObject in = (JSONObject) new JSONParser().parse(json);
    String p = (String) in.get("project"), s = (String) in.get("subproject"), script = (String) in.get("script"), url = (String) in.get("url");
    JSONArray devices = in.get("devices") instanceof JSONArray ? (JSONArray) in.get("devices") : new JSONArray();
    // Status starts as Failed, so each early return only has to set Reason; only the full path
    // through to the end switches it to Success.
    map.put("status", "Failed");
    // The URL is embedded inside a C string literal in flow1.c below, which is why a double quote
    // in it is refused.
    if (!GenerateRDTData.plainName(p) || !GenerateRDTData.plainName(s) || !GenerateRDTData.plainName(script) || url == null || url.contains("\"")) {
      map.put("Reason", "project, subproject, script and url are required.");
      return map;
    }
    if (new File(Config.getWorkPath() + "/scripts/" + p + "/" + s + "/" + script).exists()) {
      map.put("Reason", "Script " + script + " already exists.");
      return map;
    }
    if (!new ScriptFlowUtils().createScript(p, s, script, "flow1", "rdt")) {
      map.put("Reason", "Error in creating script.");
      return map;
    }
    // The generated flow1.c replaces whatever createScript wrote for the flow, and it always holds
    // exactly one page, "page1".
    File flow = new File(Config.getWorkPath() + "/scripts/" + p + "/" + s + "/" + script + "/flow1.c");
    Files.write(flow.toPath(), ("#include <stdio.h>\n#include \"ns_string.h\"\n\nint flow1()\n{\n  ns_browser(\"page1\", \"URL=" + url + "\");\n  return 0;\n}").getBytes(StandardCharsets.UTF_8));
    String res = new GenerateRDTData().saveDeviceDetailToFile((String[]) devices.toArray(new String[0]), new String[] {p + "/" + s + "/" + script});
    if (!res.equals("success")) {
      // Deleting the script folder undoes both createScript and the flow file, so the same name
      // can be used again on the next request.
      FileUtils.deleteDirectory(flow.getParentFile());
      map.put("Reason", res);
      return map;
    }
    map.put("status", "Success");
    map.put("Reason", "");
    return map;
  }
}
