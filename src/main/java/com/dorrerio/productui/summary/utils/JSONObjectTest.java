/*
 * Parses one browser recording and walks its steps in order. Each navigate, click, doubleClick,
 * change or keyDown step appends one C call to apiList, and each check point appends one
 * nsl_web_find line to checkPointData. A navigate starts a new numbered page name that later steps
 * reuse. Both accumulators stay on the instance, so createFlowFileFromApiList and
 * getCheckPointData must be called after createRBUApiListFromJsonFile, and a second parse appends
 * after the first.
 */
package com.dorrerio.productui.summary.utils;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Turns a browser recording ({"title", "tags":[..], "steps":[{"type": navigate|click|change|keyDown|waitForElement,
 * "url", "selectors":[[..]], "value", "key", "assertedEvents"}]}) into the RBU calls of a flow and its check points.
 */
public class JSONObjectTest {

  private String project, subProject, script, flow;
  private ArrayList<String> apiList = new ArrayList<>();
  private StringBuilder checkPointData = new StringBuilder();
  private JSONArray tagListArr;

  public JSONObjectTest(String project, String subProject, String script, String flow) {
    this.project = project;
    this.subProject = subProject;
    this.script = script;
    this.flow = flow;
  }

  /** Reads the recording from jsonBody, or from the file jsonFilePath when there is no body. */
  public ArrayList<String> createRBUApiListFromJsonFile(String jsonFilePath, String jsonBody, boolean isAdvanceUsed) throws Exception {
    JSONObject rec;
    // A non-blank body wins; otherwise the file is read. The reader is closed even when parsing
    // throws, and a top level that is not an object fails the cast with ClassCastException.
    try (Reader in = jsonBody != null && !jsonBody.trim().isEmpty() ? new StringReader(jsonBody) : new FileReader(jsonFilePath)) {
      rec = (JSONObject) new JSONParser().parse(in);
    }
    // Tags are kept as they are for getTagListArr; the value is null when the recording has none.
    tagListArr = (JSONArray) rec.get("tags");
    JSONArray steps = (JSONArray) rec.get("steps");
    String page = null;
    int pageNum = 0;
    // A missing steps array yields no calls and no check points.
    for (int i = 0; steps != null && i < steps.size(); i++) {
      JSONObject step = (JSONObject) steps.get(i);
      // A missing type becomes the text "null", which matches no branch, so the step adds no call.
      String type = String.valueOf(step.get("type"));
      String sel = selector((JSONArray) step.get("selectors"), isAdvanceUsed);
      // Page names count up from page1: the steps click, navigate, click get page1, page2, page2,
      // so actions before any navigate still get a page.
      if (type.equals("navigate") || page == null)
        page = "page" + (++pageNum);
      // waitForElement and any other type add no call here, but they can still yield a check point
      // below.
      if (type.equals("navigate"))
        apiList.add("ns_browser(\"" + page + "\", \"url=" + escapeC(step.get("url")) + "\");");
      else if (type.equals("click") || type.equals("doubleClick"))
        apiList.add("ns_button(\"" + page + "\", \"selector=" + escapeC(sel) + "\", \"event=" + type + "\");");
      else if (type.equals("change"))
        apiList.add("ns_edit_field(\"" + page + "\", \"selector=" + escapeC(sel) + "\", \"value=" + escapeC(step.get("value")) + "\");");
      else if (type.equals("keyDown"))
        apiList.add("ns_key_event(\"" + page + "\", \"key=" + escapeC(step.get("key")) + "\");");
      JSONArray events = (JSONArray) step.get("assertedEvents");
      // Only the first asserted event is used; a missing or empty list gives none.
      JSONObject event = events == null || events.isEmpty() ? null : (JSONObject) events.get(0);
      // waitForElement checks its own selector text; other steps check the first event's url, or
      // its title when the event has no url.
      Object text = type.equals("waitForElement") ? sel : event == null ? null : event.get(event.get("url") != null ? "url" : "title");
      // A step with neither a selector nor an event text adds no check point; each check point
      // stops the flow when its text is not found.
      if (text != null)
        checkPointData.append("nsl_web_find(TEXT=\"" + escapeC(text) + "\", PAGE=" + page + ", FAIL=NOTFOUND, ACTION=Stop);\n");
    }
    return apiList;
  }

  /**
   * Null or empty selectors give "". With all false only the first selector is kept; with all true
   * each one is joined by ";". A nested array is joined by " >>> ", so [["#a","#b"],["#c"]] gives
   * "#a >>> #b", or "#a >>> #b;#c" with all true.
   */
  private static String selector(JSONArray selectors, boolean all) {
    if (selectors == null || selectors.isEmpty())
      return "";
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < (all ? selectors.size() : 1); i++) {
      Object s = selectors.get(i);
      sb.append(i > 0 ? ";" : "").append(s instanceof JSONArray ? String.join(" >>> ", (JSONArray) s) : String.valueOf(s));
    }
    return sb.toString();
  }

  private static String escapeC(Object s) {
    // Backslashes are doubled before quotes are escaped, or the backslash added for a quote would
    // be doubled as well: a"b\ becomes a\"b\\. Null becomes the text "null".
    return String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"");
  }

  /** The C lines of the flow, to go before the flow function's closing line. */
  public StringBuilder createFlowFileFromApiList() {
    // The first line is a C comment naming project, subproject, script and flow; each call follows
    // on its own line, indented four spaces.
    StringBuilder sb = new StringBuilder("    // " + project + "/" + subProject + "/" + script + ", flow " + flow + "\n");
    for (String api : apiList)
      sb.append("    ").append(api).append("\n");
    return sb;
  }

  /**
   * Returns the live builder, so changes made by the caller show up in later reads.
   */
  public StringBuilder getCheckPointData() {
    return checkPointData;
  }

  public JSONArray getTagListArr() {
    return tagListArr;
  }
}
