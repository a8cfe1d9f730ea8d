/*
 * Builds a one-sheet xlsx report with Apache POI and returns only its file name, with the file
 * location taken from PDF.reportFile. Both public entry points funnel into write: generateExcel
 * passes the title and grid, and generateExcelForStats adds the name as a subtitle and the lines
 * PDF.summaryLines derives from the summary list. The sheet holds a bold title row, an optional
 * subtitle, the summary lines and one blank row, and then the grid, whose first row is styled as
 * the header.
 */
package pac1.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** Excel (xlsx) reports written to <work>/webapps/common/; data[0] is the header row. */
public class Excel {

  public static String generateExcel(String title, String fileName, String a3, String[] a4, String[][] data, int cols, String a7, String[] a8, String[] a9, int a10, String a11, String a12) throws Exception {
    return write(title, null, new ArrayList<String>(), fileName, data, cols);
  }

  public static String generateExcelForStats(String name, String id, String a3, String[] a4, ArrayList summary, int[] a6, String a7, String[] hv, String[][] data, int cols, String a11, String a12, String title) throws Exception {
    return write(title, name, PDF.summaryLines(summary), name, data, cols);
  }

  private static String write(String title, String subTitle, List<String> lines, String fileName, String[][] data, int cols) throws Exception {
    File file = PDF.reportFile(fileName, "xlsx");
    try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
      // createSafeSheetName replaces characters that sheet names cannot hold and shortens long
      // titles, so any title is accepted; a null or empty one becomes "Report".
      Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(title == null || title.isEmpty() ? "Report" : title));
      Font bold = wb.createFont();
      bold.setBold(true);
      CellStyle titleStyle = wb.createCellStyle();
      titleStyle.setFont(bold);
      CellStyle headStyle = wb.createCellStyle();
      headStyle.setFont(bold);
      headStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
      headStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
      int r = 0;
      Row row = sheet.createRow(r++);
      row.createCell(0).setCellValue(title == null ? "" : title);
      row.getCell(0).setCellStyle(titleStyle);
      if (subTitle != null)
        sheet.createRow(r++).createCell(0).setCellValue(subTitle);
      for (String line : lines)
        sheet.createRow(r++).createCell(0).setCellValue(line);
      // The skipped row leaves one blank line between the heading block and the grid, and head
      // records the grid's first row.
      r++;
      int[] maxLen = new int[cols];
      int head = r;
      for (int d = 0; d < data.length; d++, r++) {
        row = sheet.createRow(r);
        for (int c = 0; c < cols; c++) {
          // Values come through PDF.cell instead of data[d][c], and exactly cols cells are written
          // in every row.
          String v = PDF.cell(data, d, c);
          row.createCell(c).setCellValue(v);
          if (d == 0)
            row.getCell(c).setCellStyle(headStyle);
          maxLen[c] = Math.max(maxLen[c], v.length());
        }
      }
      for (int c = 0; c < cols; c++)
        sheet.setColumnWidth(c, Math.min(80, maxLen[c] + 2) * 256);
      // Freezing above head + 1 keeps everything through the grid's header in view while
      // scrolling; with no subtitle and no lines head is 2, so rows 0 to 2 stay fixed.
      sheet.createFreezePane(0, head + 1);
      wb.write(out);
    }
    return file.getName();
  }
}
