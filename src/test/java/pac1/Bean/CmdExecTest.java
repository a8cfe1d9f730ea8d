/*
 * Checks that CmdExec runs a product command with its arguments through a shell in the work
 * directory WebTest.W, returning stdout lines and keeping the exit value. On failure it appends
 * one line, "ERROR|<exit>|<stderr>|<command and arguments>", from which getExitValue(v) reads the
 * code back.
 */
package pac1.Bean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

class CmdExecTest {

  @Test
  void runsProductCommandsFromWorkBinInTheWorkDirectory() throws Exception {
    WebTest.layout();
    CmdExec ce = new CmdExec();
    // The argument string carries extra shell steps after ";": pwd proves the working directory,
    // and echo to stderr proves that stderr is left out of the result.
    Vector<String> out = ce.getResultByCommand("tsi_show_tsr", "-n 0; pwd; echo noise >&2", 0, "dorrerio", null);
    assertEquals(0, ce.getExitValue());
    assertEquals("Cycle|Suite|Status|TestRun", out.firstElement());
    assertEquals(WebTest.W, out.lastElement(), "runs in the work directory; stderr stays out");
  }

  @Test
  void failureEndsWithOneErrorLineCarryingTheExitValue() throws Exception {
    WebTest.layout();
    CmdExec ce = new CmdExec();
    Vector v = new Vector();
    assertFalse(ce.getResultByCommand(v, "echo", "data; echo broken >&2; exit 3", 0, "dorrerio", "root"));
    assertEquals("data", v.get(0));
    // Trace: exit 3 and stderr "broken" give "ERROR|3|broken|" followed by the command and its
    // arguments joined by a space.
    assertEquals("ERROR|3|broken|echo data; echo broken >&2; exit 3", v.get(1));
    assertEquals(3, ce.getExitValue(v));
    Vector<String> own = ce.getResultByCommand("nc_admin", "-o nothing", 0, null, null);
    assertEquals(1, own.size(), "a stand-in's own ERROR line is not repeated");
    assertEquals(1, ce.getExitValue(own));
  }
}
