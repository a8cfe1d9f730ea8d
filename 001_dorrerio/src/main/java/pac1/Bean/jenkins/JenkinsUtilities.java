package pac1.Bean.jenkins;

import java.util.Vector;

import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

public class JenkinsUtilities {

  /** p/s/scen of the first TEST_CASE record (TEST_CASE <case> <p/s/scen>) of TA/testsuites/<suite>.conf; "" when none. */
  public String getScenarioNameFromTestSuite(String user, String profile, String project, String subProject, String testSuite) {
    Vector<String> lines = rptUtilsBean.readFileInVector(TestAssetUtility.getTAPath(user, profile, project, subProject) + "testsuites/" + testSuite + ".conf");
    if (lines != null)
      for (String line : lines) {
        String[] f = line.trim().split("\\s+");
        if (f.length > 2 && f[0].equals("TEST_CASE"))
          return f[2];
      }
    return "";
  }
}
