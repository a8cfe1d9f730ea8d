/*
 * Writes the same tabular report as PDF, but as a docx file with Apache POI, reusing PDF's width,
 * file-name, summary and cell helpers. A width setting made on a thread is used and then cleared
 * by that thread's next write. Page size and cell widths are given in twips.
 */
package pac1.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.TableWidthType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STPageOrientation;

/** Word (docx) reports written to <work>/webapps/common/; data[0] is the header row. */
public class WordDoc {

  /**
   * Kept apart from PDF's width setting, so setting one report type never affects the other.
   */
  private static final ThreadLocal<int[]> colWidth = new ThreadLocal<>();

  /** Column widths for the next report of this thread, relative (or absolute, used in proportion). */
  public static void setColWidth(int[] relative, int[] absolute) {
    colWidth.set(relative != null ? relative : absolute);
  }

  public static String generateWordDoc(String title, String fileName, String a3, String[] a4, String a5, String[][] data, int cols, String a8, String[] a9, String a10, String[] a11, int a12, String a13, String a14) throws Exception {
    return write(title, null, new ArrayList<String>(), fileName, data, cols);
  }

  public static String generateWordDocForStats(String name, String id, String a3, String[] a4, String a5, ArrayList summary, String[] a7, String a8, String[] a9, String a10, String[][] data, int cols, String a13, String a14, String a15, String title) throws Exception {
    // The name serves as both the subtitle and the file-name stem, as in PDF's stats report.
    return write(title, name, PDF.summaryLines(summary), name, data, cols);
  }

  private static String write(String title, String subTitle, List<String> lines, String fileName, String[][] data, int cols) throws Exception {
    float[] widths = PDF.widths(colWidth.get(), cols);
    // Cleared right after reading, so the setting applies to this report only.
    colWidth.remove();
    File file = PDF.reportFile(fileName, "docx");
    boolean landscape = cols > 5;
    try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
      CTPageSz size = doc.getDocument().getBody().addNewSectPr().addNewPgSz();
      // 11906 by 16838 twips is A4 portrait; landscape swaps the two and also sets the orientation
      // flag.
      size.setW(BigInteger.valueOf(landscape ? 16838 : 11906));
      size.setH(BigInteger.valueOf(landscape ? 11906 : 16838));
      if (landscape)
        size.setOrient(STPageOrientation.LANDSCAPE);
      text(doc.createParagraph().createRun(), title == null ? "" : title, 14, true);
      if (subTitle != null)
        text(doc.createParagraph().createRun(), subTitle, 11, false);
      for (String line : lines)
        text(doc.createParagraph().createRun(), line, 9, false);
      float sum = 0;
      for (float w : widths)
        sum += w;
      // The table width is the page width less 2880 twips, e.g. 9026 in portrait, shared among the
      // columns in proportion to their widths.
      int textWidth = (landscape ? 16838 : 11906) - 2880;
      // createTable builds every row with cols cells up front, so getRow and getCell always find
      // an existing cell.
      XWPFTable table = doc.createTable(data.length, cols);
      for (int r = 0; r < data.length; r++) {
        for (int c = 0; c < cols; c++) {
          XWPFTableCell cell = table.getRow(r).getCell(c);
          cell.setWidthType(TableWidthType.DXA);
          // Each cell gets its share truncated to whole twips; for example, widths 1, 1, 2 in
          // portrait give 2256, 2256 and 4513.
          cell.setWidth(String.valueOf((int) (textWidth * widths[c] / sum)));
          if (r == 0)
            cell.setColor("DCDCDC");
          // Text goes into the cell's existing first paragraph, bold in the header row; missing
          // values print empty through PDF.cell.
          text(cell.getParagraphs().get(0).createRun(), PDF.cell(data, r, c), 8, r == 0);
        }
      }
      doc.write(out);
    }
    return file.getName();
  }

  private static void text(XWPFRun run, String text, int size, boolean bold) {
    run.setText(text);
    run.setFontSize(size);
    run.setBold(bold);
  }
}
