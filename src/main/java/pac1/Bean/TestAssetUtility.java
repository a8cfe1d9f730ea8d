/*
 * Builds the test-asset folder path for a user, profile, project and subproject.
 */
package pac1.Bean;

/** Paths of the test assets: <work>/workspace/<ws>/<profile>/dorrerio/<project>/<subproject>/. */
public class TestAssetUtility {

  public static String getTAPath(String user, String profile, String project, String subProject) {
    // A null, empty or dorrerio user maps to the admin workspace, and a missing profile to the
    // active one, which is always system here.
    String ws = (user == null || user.isEmpty() || user.equals("dorrerio")) ? "admin" : user;
    if (profile == null || profile.isEmpty())
      profile = getActiveWorkProfile(user);
    return Config.getWorkPath() + "/workspace/" + ws + "/" + profile + "/dorrerio/" + project + "/" + subProject + "/";
  }

  public static String getActiveWorkProfile(String user) {
    return "system";
  }
}
