/*
 * The command channel that callers program against. runCommand returns true once the agent has
 * sent an exit line, whatever exit value that line carries.
 */
package com.dorrerio.cavmon.client;

import java.io.PrintStream;

/** A command channel to the CavMon agent of a machine. */
public interface AdminServerInterf {

  void setTimeout(int ms);

  void setIgnoreServer(boolean ignore);

  boolean runCommand(String cmd, PrintStream out);
}
