package com.dorrerio.productui.summary.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Log;

/**
 * Writes posted table data to an Excel file under webapps/common. The data is a JSON array of rows (objects,
 * whose keys in order make the header, or arrays, the first being the header), or an object {fileName, data: rows}.
 */
public class UtilPVS {

  public String getParsedStringData(String data) throws Exception {
    Object parsed = new JSONParser().parse(data, new ContainerFactory() {
      public Map createObjectContainer() { return new LinkedHashMap(); }
      public List creatArrayContainer() { return new ArrayList(); }
    });
    String name = "ExcelReport";
    if (parsed instanceof Map) {
      Map obj = (Map) parsed;
      if (obj.get("fileName") != null)
        name = obj.get("fileName").toString().replaceAll("[^A-Za-z0-9_.-]", "_");
      parsed = obj.get("data");
    }
    if (!(parsed instanceof List) || ((List) parsed).isEmpty())
      throw new IllegalArgumentException("No rows to export");
    List<List<Object>> rows = new ArrayList<>();
    List<Object> header = new ArrayList<>();
    for (Object row : (List) parsed) {
      if (row instanceof Map) {
        if (rows.isEmpty())
          rows.add(header);
        List<Object> cells = new ArrayList<>();
        for (Object key : ((Map) row).keySet())
          if (!header.contains(key))
            header.add(key);
        for (Object key : header)
          cells.add(((Map) row).get(key));
        rows.add(cells);
      } else
        rows.add(row instanceof List ? (List<Object>) row : List.of(row));
    }
    File dir = new File(Config.getWorkPath() + "/webapps/common");
    dir.mkdirs();
    String fileName = name + "_" + System.currentTimeMillis() + ".xlsx";
    try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
      Sheet sheet = book.createSheet(name.length() > 31 ? name.substring(0, 31) : name);
      for (int r = 0; r < rows.size(); r++) {
        Row row = sheet.createRow(r);
        for (int c = 0; c < rows.get(r).size(); c++) {
          Object v = rows.get(r).get(c);
          if (v instanceof Number)
            row.createCell(c).setCellValue(((Number) v).doubleValue());
          else
            row.createCell(c).setCellValue(v == null ? "" : v.toString());
        }
      }
      book.write(out);
    }
    Log.debugLog("UtilPVS", "getParsedStringData", "", "", "Excel written: " + fileName + ", rows = " + rows.size());
    return "common/" + fileName;
  }
}
