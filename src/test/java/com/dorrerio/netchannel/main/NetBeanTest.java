/*
 * Checks that NetBean.getResultByCommand runs an executable from the netchannel/bin directory and
 * returns its output as a Vector of lines. Each test writes its own script there before calling
 * it, except the first, which uses whatever WebTest.layout() provides.
 */
package com.dorrerio.netchannel.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

class NetBeanTest {

  @Test
  void runsAScriptThroughItsWrapper() throws Exception {
    WebTest.layout();
    Vector out = NetBean.getResultByCommand("nsi_get_interfaces", "", "interfaces");
    assertEquals("Name|MAC|State|MTU", out.get(0));
    assertTrue(out.stream().anyMatch(l -> l.toString().startsWith("lo|")));
    assertTrue(new File(WebTest.W + "/netchannel/logs/guiCmdDebug.log").exists());
  }

  @Test
  void aFailingScriptEndsWithTheErrorLine() throws Exception {
    Files.createDirectories(Paths.get(WebTest.W + "/netchannel/bin"));
    // The script prints one line containing single quotes and then exits with status 3, so both
    // the output and the error path can be checked.
    Files.write(Paths.get(WebTest.W + "/netchannel/bin/netchannel"), "echo \"can't reach 'peer'\"\nexit 3\n".getBytes());
    new File(WebTest.W + "/netchannel/bin/netchannel").setExecutable(true);
    Vector out = NetBean.getResultByCommand("netchannel", "-s", "");
    // Single quotes in the output come back escaped with a backslash.
    assertEquals("can\\'t reach \\'peer\\'", out.get(0));
    // A non-zero exit appends a final line of the form ERROR|exit status|message|command and
    // parameter.
    assertEquals("ERROR|3|Command execution error|netchannel -s", out.get(1));
  }

  @Test
  void eachWordOfTheParameterReachesTheScriptAsItIs() throws Exception {
    Files.createDirectories(Paths.get(WebTest.W + "/netchannel/bin"));
    Files.write(Paths.get(WebTest.W + "/netchannel/bin/nch"), "echo \"$#|$1|$2\"\n".getBytes());
    new File(WebTest.W + "/netchannel/bin/nch").setExecutable(true);
    // The script echoes its argument count and its first two arguments. The parameter is split
    // only at the space, giving 2 arguments. The quote and the semicolon arrive literally rather
    // than being interpreted by a shell, and the single output line prints as [2|it's|a;b].
    assertEquals("[2|it's|a;b]", NetBean.getResultByCommand("nch", "it's a;b", "").toString());
  }
}
