/*
 * Reads one user's permission file from the work directory and returns its whole JSON object under
 * "data", with the caller's feature list under "featureNames". A name made of other characters, or
 * one with no file, gives an empty map and no exception.
 */
package com.dorrerio.accesscontrol.service.impl;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;

import pac1.Bean.Config;

/** Permissions of a user from the ACL store <work>/webapps/sys/acl/<user>.json ({"project": {"subproject": permission}}). */
public class RoleServiceImpl {

  /** {"data": {project: {subproject: Long}}} for the features asked; empty when the user has no permission file. */
  public Map<String, Object> getAllPermissions(String userName, PermissionRequestDTO dto) throws Exception {
    Map<String, Object> res = new HashMap<String, Object>();
    File file = new File(Config.getWorkPath() + "/webapps/sys/acl/" + userName + ".json");
    // A null name only turns into the text null inside the path, and that path is never opened.
    // The character class admits only letters, digits and _ . @ - so a name with a slash or a
    // space returns the empty map.
    if (userName == null || !userName.matches("[A-Za-z0-9_.@-]+") || !file.isFile())
      return res;
    try (FileReader in = new FileReader(file)) {
      // The top level of the file must be a JSON object: an array makes the cast throw
      // ClassCastException, and text that does not parse throws ParseException, both out of the
      // method. The reader closes on either path.
      res.put("data", (JSONObject) new JSONParser().parse(in));
    }
    // A null dto throws NullPointerException here, after the file has already been read. The
    // feature names are stored next to the whole parsed file, and nothing in this method narrows
    // "data" down to them.
    res.put("featureNames", dto.getFeatureNames());
    return res;
  }
}
