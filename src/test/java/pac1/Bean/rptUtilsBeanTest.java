/*
 * Checks three rptUtilsBean helpers. split keeps every empty field and treats the delimiter as
 * plain text, not a regex. getRecFlds picks fields by a "|"-separated index list and fills fields
 * a line lacks. readFileInVector drops "#" lines and gives null when nothing is left or the file
 * is missing.
 */
package pac1.Bean;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class rptUtilsBeanTest {

  @Test
  void splitKeepsEmptyFieldsAndTakesTheDelimiterLiterally() {
    assertArrayEquals(new String[] {"k", ""}, rptUtilsBean.split("k=", "="));
    // Leading, inner and trailing empty fields are all kept: "|a||" gives four fields.
    assertArrayEquals(new String[] {"", "a", "", ""}, rptUtilsBean.split("|a||", "|"));
    // A regex split on "." would match every character; here it only splits at the literal dot.
    assertArrayEquals(new String[] {"a", "b c"}, rptUtilsBean.split("a.b c", "."));
    assertEquals(0, rptUtilsBean.split("", "|").length);
    assertEquals(0, rptUtilsBean.split(null, "|").length);
  }

  @Test
  void getRecFldsSelectsFieldsInOrderAndFillsMissingOnes() {
    Vector<String> lines = new Vector<String>(Arrays.asList("H0|H1|H2", "a|b", "x||z|w"));
    // Trace: "2|0" takes field 2 and then field 0 of each line; "a|b" has no field 2, so the fill
    // "-" stands in its place.
    String[][] rows = rptUtilsBean.getRecFlds(lines, "", "2|0", "-");
    assertArrayEquals(new String[][] {{"H2", "H0"}, {"-", "a"}, {"z", "x"}}, rows);
    // An empty index list returns every field of the line, the empty one included.
    assertArrayEquals(new String[] {"x", "", "z", "w"}, rptUtilsBean.getRecFlds(lines, "", "", "|")[2]);
    assertEquals(1, rptUtilsBean.getRecFlds(lines, "b", "", "-").length);
    assertNull(rptUtilsBean.getRecFlds(null, "", "", "-"));
  }

  @Test
  void readFileInVectorDropsHashLinesAndGivesNullForNothing() throws Exception {
    // The test files go under the NS_WDIR system property.
    File dir = new File(System.getProperty("NS_WDIR"), "rptUtilsBeanTest");
    dir.mkdirs();
    File data = new File(dir, "data.txt");
    Files.writeString(data.toPath(), "#TestName|x\nTR1|a\n\nTR2|b\n");
    // Blank lines are kept; only lines starting with "#" are dropped.
    assertEquals(Arrays.asList("TR1|a", "", "TR2|b"), rptUtilsBean.readFileInVector(data.getPath()));
    File header = new File(dir, "header.txt");
    Files.writeString(header.toPath(), "#only a header\n");
    // A file holding only "#" lines gives null, the same as a missing file.
    assertNull(rptUtilsBean.readFileInVector(header.getPath()));
    assertNull(rptUtilsBean.readFileInVector(new File(dir, "missing.txt").getPath()));
  }
}
