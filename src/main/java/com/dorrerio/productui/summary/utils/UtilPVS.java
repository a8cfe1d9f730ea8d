/*
 * Turns the posted JSON into a string table, hands it to Excel.generateExcel and returns the
 * written file's path under common/. Object rows are lined up under a header built from the union
 * of their keys. Array rows pass through unchanged, and scalars become one-cell rows.
 */
package com.dorrerio.productui.summary.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Excel;
import pac1.Bean.Log;

/**
 * Writes posted table data to an Excel file under webapps/common (pac1.Bean.Excel). The data is a JSON array of rows (objects,
 * whose keys in order make the header, or arrays, the first being the header), or an object {fileName, data: rows}.
 */
public class UtilPVS {

  public String getParsedStringData(String data) throws Exception {
    // LinkedHashMap keeps each object's keys in their JSON order, which fixes the column order;
    // creatArrayContainer is spelled like the ContainerFactory method it implements.
    Object parsed = new JSONParser().parse(data, new ContainerFactory() {
      public Map createObjectContainer() { return new LinkedHashMap(); }
      public List creatArrayContainer() { return new ArrayList(); }
    });
    // Used when the payload is a bare array or the object has no fileName.
    String name = "ExcelReport";
    if (parsed instanceof Map) {
      Map obj = (Map) parsed;
      if (obj.get("fileName") != null)
        name = obj.get("fileName").toString();
      parsed = obj.get("data");
    }
    // A payload that is not a list, an object without a data list, or an empty list fails before
    // anything is written.
    if (!(parsed instanceof List) || ((List) parsed).isEmpty())
      throw new IllegalArgumentException("No rows to export");
    List<List<Object>> rows = new ArrayList<>();
    List<Object> header = new ArrayList<>();
    for (Object row : (List) parsed) {
      if (row instanceof Map) {
        // The shared header list is put in front once, when an object row comes first; because it
        // stays the same list object, keys found in later rows still extend it.
        if (rows.isEmpty())
          rows.add(header);
        List<Object> cells = new ArrayList<>();
        // New keys are appended, and each row gets only the columns known so far, so earlier rows
        // stay shorter: [{"a":1},{"a":2,"b":3}] gives header a,b and rows [1] and [2,3].
        for (Object key : ((Map) row).keySet())
          if (!header.contains(key))
            header.add(key);
        for (Object key : header)
          cells.add(((Map) row).get(key));
        rows.add(cells);
      } else
        rows.add(row instanceof List ? (List<Object>) row : List.of(row));
    }
    String[][] table = new String[rows.size()][];
    int cols = 0;
    for (int r = 0; r < table.length; r++) {
      // Null cells become empty strings and everything else goes through toString, so numbers
      // print as json-simple parsed them, as Long or Double.
      table[r] = rows.get(r).stream().map(v -> v == null ? "" : v.toString()).toArray(String[]::new);
      // cols is the widest row's cell count; shorter rows are not padded.
      cols = Math.max(cols, table[r].length);
    }
    String fileName = Excel.generateExcel(name, name, "", null, table, cols, "", null, null, 0, "", "");
    Log.debugLog("UtilPVS", "getParsedStringData", "", "", "Excel written: " + fileName + ", rows = " + rows.size());
    // The returned path is relative and starts with common/.
    return "common/" + fileName;
  }
}
