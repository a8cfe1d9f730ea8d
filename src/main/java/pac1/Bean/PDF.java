/*
 * Renders a table of strings into a PDF with iText, under a title and an optional subtitle and
 * summary lines, and returns the stored file name. Callers may first set column widths and
 * alignments through the thread-local setters; the next write on the same thread uses them and
 * then clears them, so they apply to one report only. WordDoc also uses the package-visible
 * helpers widths, reportFile, summaryLines and cell.
 */
package pac1.Bean;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/** PDF reports written to <work>/webapps/common/; data[0] is the header row. */
public class PDF {

  /**
   * Pending settings are per thread, so concurrent requests building reports never see each
   * other's widths or alignments.
   */
  private static final ThreadLocal<int[]> colWidth = new ThreadLocal<>();
  /**
   * Index 0 holds the data-cell alignments and index 1 the header-cell alignments; either may be
   * null.
   */
  private static final ThreadLocal<String[][]> cellAlign = new ThreadLocal<>();

  /** Column widths for the next report of this thread, relative (or absolute, used in proportion). */
  public static void setColWidth(int[] relative, int[] absolute) {
    // Relative widths win when both are given; two nulls reset to equal widths.
    colWidth.set(relative != null ? relative : absolute);
  }

  /** "left"/"right"/"center" per column, for data cells and header cells, for the next report of this thread. */
  public static void setTableCellAlignment(String[] dataAlign, String[] headerAlign) {
    cellAlign.set(new String[][] {dataAlign, headerAlign});
  }

  public static String generatePDF(String title, String fileName, String a3, String[] a4, String a5, String[][] data, int cols, String a8, String[] a9, String a10, String[] a11, int a12, String a13, String a14) throws Exception {
    return write(title, null, new ArrayList<String>(), fileName, data, cols);
  }

  public static String generatePDFForStats(String name, String id, String a3, String[] a4, String a5, ArrayList summary, String[] a7, String a8, String[] hv, String a10, String[][] data, int cols, String a13, String a14, String[] a15, String[] a16, String a17, String title, String a19) throws Exception {
    // The name serves both as the subtitle under the title and as the file-name stem, and the
    // summary is flattened to lines first.
    return write(title, name, summaryLines(summary), name, data, cols);
  }

  private static String write(String title, String subTitle, List<String> lines, String fileName, String[][] data, int cols) throws Exception {
    // Both settings are read and then removed before any file work, so they never carry over into
    // the thread's next report, even when this one fails.
    float[] widths = widths(colWidth.get(), cols);
    String[][] align = cellAlign.get();
    colWidth.remove();
    cellAlign.remove();
    File file = reportFile(fileName, "pdf");
    // More than five columns switch to landscape A4; every margin is 30 points.
    Document doc = new Document(cols > 5 ? PageSize.A4.rotate() : PageSize.A4, 30, 30, 30, 30);
    try (FileOutputStream out = new FileOutputStream(file)) {
      PdfWriter.getInstance(doc, out);
      doc.open();
      doc.add(new Paragraph(title == null ? "" : title, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14)));
      if (subTitle != null)
        doc.add(new Paragraph(subTitle, FontFactory.getFont(FontFactory.HELVETICA, 11)));
      for (String line : lines)
        doc.add(new Paragraph(line, FontFactory.getFont(FontFactory.HELVETICA, 9)));
      PdfPTable table = new PdfPTable(widths);
      table.setWidthPercentage(100);
      table.setHeaderRows(1);
      table.setSpacingBefore(10);
      Font headFont = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 8);
      Font cellFont = FontFactory.getFont(FontFactory.HELVETICA, 8);
      for (int r = 0; r < data.length; r++) {
        for (int c = 0; c < cols; c++) {
          // Missing rows, cells or short rows become empty cells, so every row still fills exactly
          // cols cells.
          PdfPCell cell = new PdfPCell(new Phrase(cell(data, r, c), r == 0 ? headFont : cellFont));
          if (r == 0)
            cell.setBackgroundColor(new Color(220, 220, 220));
          // Header cells take the header alignment array and data cells the data array, each
          // falling back per column.
          cell.setHorizontalAlignment(alignment(align == null ? null : align[r == 0 ? 1 : 0], c, r == 0));
          table.addCell(cell);
        }
      }
      doc.add(table);
      doc.close();
    }
    return file.getName();
  }

  private static int alignment(String[] align, int c, boolean header) {
    // Defaults are center for headers and left for data, and an unknown word also gives left. For
    // example, with align {"right"} column 1 falls back because it lies past the end of the array.
    String a = align != null && c < align.length && align[c] != null ? align[c] : (header ? "center" : "left");
    return a.equalsIgnoreCase("right") ? Element.ALIGN_RIGHT : a.equalsIgnoreCase("center") ? Element.ALIGN_CENTER : Element.ALIGN_LEFT;
  }

  /** <work>/webapps/common/<fileName>_<millis>.<ext>, with the name reduced to file-name characters. */
  static File reportFile(String fileName, String ext) {
    File dir = new File(Config.getWorkPath() + "/webapps/common");
    dir.mkdirs();
    // Each run of characters other than letters, digits, dot, underscore and dash becomes a single
    // underscore, and a null name becomes the text null. For example, "Load Test/1" becomes
    // Load_Test_1_<millis>.pdf.
    return new File(dir, String.valueOf(fileName).replaceAll("[^A-Za-z0-9._-]+", "_") + "_" + System.currentTimeMillis() + "." + ext);
  }

  /** One width per column; columns without a width get the mean of the given ones. */
  static float[] widths(int[] w, int cols) {
    float sum = 0;
    int n = 0;
    for (int i = 0; w != null && i < w.length && i < cols; i++)
      if (w[i] > 0) { sum += w[i]; n++; }
    float[] f = new float[cols];
    for (int c = 0; c < cols; c++)
      f[c] = w != null && c < w.length && w[c] > 0 ? w[c] : (n == 0 ? 1 : sum / n);
    return f;
  }

  /** The summary is a list of lines, each a list of items; one printed line per item. */
  static List<String> summaryLines(ArrayList summary) {
    List<String> lines = new ArrayList<>();
    // A null summary gives no lines; nested lists are flattened one level, and null items print as
    // the text null.
    for (Object o : summary == null ? new ArrayList<>() : summary) {
      if (o instanceof List)
        for (Object s : (List<?>) o) lines.add(String.valueOf(s));
      else
        lines.add(String.valueOf(o));
    }
    return lines;
  }

  static String cell(String[][] data, int r, int c) {
    return data[r] != null && c < data[r].length && data[r][c] != null ? data[r][c] : "";
  }
}
