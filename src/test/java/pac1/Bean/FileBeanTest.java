/*
 * Writes scenario .conf files under TestAssetUtility's "fbp/fbs" scenarios folder and checks
 * FileBean's hot-copy editing. Edits and reads go to a hidden ".<name>.conf.hot" file beside the
 * conf, and the conf changes only when copyHottoConf or savePropertyValue moves the hot copy back
 * and deletes it. Scenarios are named "fbp/fbs/<name>", without ".conf". The tests also cover how
 * updateKeyValue orders records and the empty results for missing keywords or files.
 */
package pac1.Bean;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class FileBeanTest {

  /**
   * Overwrites the conf each time and creates its folders, so a test never depends on a file left
   * behind by another.
   */
  private static File conf(String n, String text) throws Exception {
    File conf = new File(TestAssetUtility.getTAPath("admin", "system", "fbp", "fbs") + "scenarios/" + n + ".conf");
    conf.getParentFile().mkdirs();
    Files.writeString(conf.toPath(), text);
    return conf;
  }

  /**
   * For example, "hot.conf" maps to ".hot.conf.hot" in the same folder.
   */
  private static File hot(File conf) {
    return new File(conf.getParentFile(), "." + conf.getName() + ".hot");
  }

  @Test
  void editsGoToTheHotCopyUntilCopyHottoConf() throws Exception {
    File conf = conf("hot", "SGRP g1 NA 1\n");
    FileBean fb = new FileBean();
    assertTrue(fb.openScenFile("fbp/fbs/hot##x", true, new StringBuffer(), "admin"));
    Files.writeString(hot(conf).toPath(), "SGRP g2 NA 2\n");
    // getKeyValues reads the hot copy, not the conf; each value is the record with its keyword
    // removed, so "SGRP g2 NA 2" gives "g2 NA 2".
    assertEquals("g2 NA 2", fb.getKeyValues("fbp/fbs/hot", new StringBuffer()).getProperty("SGRP"));
    assertEquals("SGRP g1 NA 1\n", Files.readString(conf.toPath()));
    fb.copyHottoConf("fbp/fbs/hot");
    assertFalse(hot(conf).exists());
    assertEquals("SGRP g2 NA 2\n", Files.readString(conf.toPath()));
    StringBuffer err = new StringBuffer();
    // A name containing ".." is refused: openScenFile returns false and puts a message in err.
    assertFalse(fb.openScenFile("fbp/fbs/../x", true, err, "admin"));
    assertTrue(err.length() > 0);
  }

  @Test
  void updateKeyValueKeepsFileOrderAndAppendsNewKeywordsSorted() throws Exception {
    // Worked case: all SGRP records are gathered at the first SGRP's place, with the new g3 after
    // g2. Runs of spaces collapse to one, the cleared OLD line is dropped, and the comment and
    // blank line stay. New keywords follow at the end in sorted order, AA before ZZ. Everything is
    // written to the hot copy only.
    File conf = conf("order", "# head\nSGRP g1  NA 1\nSCHEDULE x\nSGRP g2 NA 2\n\nOLD 1\n");
    FileBean fb = new FileBean("0", "admin");
    Properties p = fb.getKeyValues("fbp/fbs/order", new StringBuffer());
    fb.clearKeywordValue(p, "OLD");
    fb.addKeywordRecord(p, "SGRP", "", " g3   ALL 3 ");
    fb.addKeywordRecord(p, "ZZ", "", "2");
    fb.addKeywordRecord(p, "AA", "", "1");
    fb.updateKeyValue(p, "fbp/fbs/order");
    List<String> expected = Arrays.asList("# head", "SGRP g1 NA 1", "SGRP g2 NA 2", "SGRP g3 ALL 3", "SCHEDULE x", "", "AA 1", "ZZ 2");
    assertEquals(expected, Files.readAllLines(hot(conf).toPath()));
    assertEquals("# head\nSGRP g1  NA 1\nSCHEDULE x\nSGRP g2 NA 2\n\nOLD 1\n", Files.readString(conf.toPath()));
  }

  @Test
  void savePropertyValueWithEmptyPropsNeverErases() throws Exception {
    File conf = conf("save", "SGRP g1 NA 1\n");
    // With empty Properties and no hot copy, savePropertyValue leaves the conf as it was.
    new FileBean("0", "admin", -1, "g").savePropertyValue(new Properties(), "fbp/fbs/save");
    assertEquals("SGRP g1 NA 1\n", Files.readString(conf.toPath()));
    FileBean fb = new FileBean("0", "admin");
    Properties p = fb.getKeyValues("fbp/fbs/save", new StringBuffer());
    fb.addKeywordRecord(p, "SCHEDULE", "", "y");
    fb.updateKeyValue(p, "fbp/fbs/save");
    // Once a hot copy exists, the same call moves its content into the conf and removes it.
    new FileBean("0", "admin", -1, "g").savePropertyValue(new Properties(), "fbp/fbs/save");
    assertEquals("SGRP g1 NA 1\nSCHEDULE y\n", Files.readString(conf.toPath()));
    assertFalse(hot(conf).exists());
    // With neither a conf nor a hot copy, no conf file is created.
    new FileBean("0", "admin", -1, "g").savePropertyValue(new Properties(), "fbp/fbs/none");
    assertFalse(new File(conf.getParentFile(), "none.conf").exists());
  }

  @Test
  void missingKeywordGivesEmptyArrays() throws Exception {
    conf("kw", "UPLOCATION a b\nUPLOCATION\n");
    FileBean fb = new FileBean("0", "admin");
    Properties p = fb.getKeyValues("fbp/fbs/kw", new StringBuffer());
    assertEquals(0, fb.getKeywordRecordFields(p, "ENABLE_FCS_SETTINGS", "", "").length);
    assertEquals(0, fb.getKeywordRecordFields(p, null, "", "").length);
    assertEquals(0, fb.getKeywordRecordOneField(p, "NONE", "", "", "0").length);
    // Index "1" takes the second field of each UPLOCATION record: "a b" gives "b", and the bare
    // record has no such field, so it gives "".
    assertArrayEquals(new String[] {"b", ""}, fb.getKeywordRecordOneField(p, "UPLOCATION", "", "", "1"));
    StringBuffer err = new StringBuffer();
    // A missing scenario gives empty Properties plus a message in err, not an exception.
    assertTrue(fb.getKeyValues("fbp/fbs/absent", err).isEmpty());
    assertTrue(err.length() > 0);
  }
}
