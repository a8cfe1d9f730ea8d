/*
 * Filters the services that NetOceanRequestHandler lists down to one project and subproject. A
 * null filter matches every value.
 */
package com.dorrerio.netocean.main;

import java.util.ArrayList;
import org.json.simple.JSONObject;

/** Services of the current correlation directory by project/subproject. */
public class NetOceanCommonUtil {

  /** every service ({url, project, subProject, services, ...}); a null project or subProject matches all */
  public ArrayList getNOServicesFromProjSubProj(String user, String project, String subProject) {
    ArrayList<JSONObject> out = new ArrayList<JSONObject>();
    // A new handler is made on every call. The empty keyword means no text filter, and project and
    // subproject are compared exactly and case-sensitively with the values read from each
    // service's conf.
    for (JSONObject o : new NetOceanRequestHandler().getNetoceaServices("", user, ""))
      if ((project == null || project.equals(o.get("project"))) && (subProject == null || subProject.equals(o.get("subProject"))))
        out.add(o);
    return out;
  }
}
