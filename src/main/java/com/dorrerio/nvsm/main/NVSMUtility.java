/*
 * Reads and writes user profiles, each stored as one JSON object per file, with the file chosen
 * from the DTO's product key and profile name. Every save follows one pattern: load the current
 * object, or an empty one, through readProfile; change the whole object or one section; then write
 * the whole object back through writeProfile. Results are JSON text or the literals "success" and
 * "error". readProfile and writeProfile are static synchronized, so each single file read or write
 * is serialized on the class.
 */
package com.dorrerio.nvsm.main;

import com.dorrerio.nvsm.dto.UserProfileDto;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Log;

/** NVSM user profiles: one JSON object per profile in <work>/userprofile/<productKey>/<userProfile>.json,
 *  holding the profile's own keys and the sections locations, browserAccess (per user) and screenSize. */
public class NVSMUtility {

  private static final String className = "NVSMUtility";

  /**
   * Anything other than "list", including a null type, reads one profile. If data is empty, or
   * holds a single empty string, the whole object is returned; otherwise the result keeps only the
   * listed keys that the profile has.
   */
  public String getUserProfile(String[] data, UserProfileDto dto) {
    if ("list".equals(dto.getRequestType())) {
      // File.list returns null when the product directory does not exist yet, and the null check
      // then yields "[]".
      String[] files = new File(getProfileDir(dto)).list((d, n) -> n.endsWith(".json"));
      JSONArray names = new JSONArray();
      if (files != null) {
        Arrays.sort(files);
        for (String f : files)
          names.add(f.substring(0, f.length() - 5));
      }
      return names.toJSONString();
    }
    JSONObject profile = readProfile(dto);
    if (profile == null)
      return "error";
    if (data.length == 0 || (data.length == 1 && data[0].isEmpty()))
      return profile.toJSONString();
    JSONObject res = new JSONObject();
    // A requested key that the profile lacks is skipped, so unknown keys give "{}" and not an
    // error.
    for (String key : data)
      if (profile.containsKey(key))
        res.put(key, profile.get(key));
    return res.toJSONString();
  }

  /**
   * Shallow merge: each top-level key in json replaces the stored value whole, so posting
   * "locations" drops every location not in it. A profile that is missing or cannot be parsed is
   * started from an empty object and then overwritten.
   */
  public String saveUserProfile(JSONObject json, UserProfileDto dto) {
    JSONObject profile = readProfileOrNew(dto);
    profile.putAll(json);
    return writeProfile(dto, profile);
  }

  public String getLocationsForNVSM(UserProfileDto dto, String keyword) {
    JSONObject profile = readProfile(dto);
    if (profile == null)
      return "error";
    JSONObject locations = section(profile, "locations");
    if (keyword.isEmpty())
      return locations.toJSONString();
    // A missing keyword yields "{}"; a found value is serialized whatever its JSON type.
    return locations.containsKey(keyword) ? JSONValue.toJSONString(locations.get(keyword)) : "{}";
  }

  public String saveUserProfileLocation(JSONObject json, UserProfileDto dto) {
    JSONObject profile = readProfileOrNew(dto);
    // Merges key by key inside locations, so stored locations that are absent from json are kept.
    section(profile, "locations").putAll(json);
    return writeProfile(dto, profile);
  }

  public String getAccessBrowserForNVSM(String userName, UserProfileDto dto) {
    JSONObject profile = readProfile(dto);
    if (profile == null || userName == null)
      return "error";
    // section may add an empty browserAccess to the in-memory object, but nothing is written here,
    // so a read leaves the file unchanged.
    Object browsers = section(profile, "browserAccess").get(userName);
    return browsers == null ? "{}" : JSONValue.toJSONString(browsers);
  }

  public String saveUserProfileBrowserAccess(JSONObject json, UserProfileDto dto, String userName) {
    if (userName == null || userName.isEmpty())
      return "error";
    JSONObject profile = readProfileOrNew(dto);
    // Replaces this user's whole entry with json; other users' entries stay as stored.
    section(profile, "browserAccess").put(userName, json);
    return writeProfile(dto, profile);
  }

  public String saveUserProfileScreenSize(JSONObject json, UserProfileDto dto) {
    JSONObject profile = readProfileOrNew(dto);
    profile.put("screenSize", json);
    return writeProfile(dto, profile);
  }

  /**
   * Returns the named section, first putting an empty object in its place when the value is
   * missing or not an object (for example a string or an array). The change reaches disk only if
   * the caller then writes the profile.
   */
  private static JSONObject section(JSONObject profile, String name) {
    if (!(profile.get(name) instanceof JSONObject))
      profile.put(name, new JSONObject());
    return (JSONObject) profile.get(name);
  }

  /**
   * Accepts only a name usable as a single path element: not null, not blank, with no slash or
   * backslash and no "..". For example, "a/b" and "x..y" are rejected.
   */
  private static boolean isName(String name) {
    return name != null && !name.trim().isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..");
  }

  private static String getProfileDir(UserProfileDto dto) {
    // A null or rejected product key falls back to the "default" directory and is not treated as
    // an error.
    String product = isName(dto.getProductKey()) ? dto.getProductKey() : "default";
    return Config.getWorkPath() + "/userprofile/" + product;
  }

  private static File getProfileFile(UserProfileDto dto) {
    // Null for a rejected profile name; readProfile then returns null and writeProfile returns
    // "error".
    return isName(dto.getUserProfile()) ? new File(getProfileDir(dto), dto.getUserProfile() + ".json") : null;
  }

  /**
   * Returns null when the file is absent, cannot be read or parsed, or holds JSON that is not an
   * object. The failing cast is caught and logged by the same handler.
   */
  private static synchronized JSONObject readProfile(UserProfileDto dto) {
    File file = getProfileFile(dto);
    if (file == null || !file.exists())
      return null;
    try (FileReader fr = new FileReader(file)) {
      return (JSONObject) new JSONParser().parse(fr);
    } catch (Exception e) {
      Log.stackTraceLog(className, "readProfile", "", "", "Cannot read user profile " + file, e);
      return null;
    }
  }

  private static JSONObject readProfileOrNew(UserProfileDto dto) {
    JSONObject profile = readProfile(dto);
    return profile == null ? new JSONObject() : profile;
  }

  private static synchronized String writeProfile(UserProfileDto dto, JSONObject profile) {
    File file = getProfileFile(dto);
    if (file == null)
      return "error";
    // Creates the product directory on the first save; the result of mkdirs is ignored, so a
    // failure shows up only as the FileWriter error.
    file.getParentFile().mkdirs();
    try (FileWriter fw = new FileWriter(file)) {
      // Writes the whole object, replacing the file's previous content.
      fw.write(profile.toJSONString());
      return "success";
    } catch (Exception e) {
      Log.stackTraceLog(className, "writeProfile", "", "", "Cannot write user profile " + file, e);
      return "error";
    }
  }
}
