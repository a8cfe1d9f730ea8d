/*
 * Lists the controllers of this host as sibling directories of the work directory, with the host's
 * own work directory always first.
 */
package com.dorrerio.timeslots.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import pac1.Bean.Config;

/** Controllers of this host: the work directories beside the work path (holding webapps/ or bin/). */
public class ControllerInfo
{
  public ArrayList<String> getControllerList(String hostName)
  {
    File work = new File(Config.getWorkPath());
    ArrayList<String> list = new ArrayList<String>();
    // The own work directory goes first and is never checked for webapps/ or bin/.
    list.add(work.getName());
    File[] dirs = work.getAbsoluteFile().getParentFile().listFiles();
    // listFiles returns null when the parent cannot be read; the list then holds only the own
    // name.
    for (int i = 0; dirs != null && i < dirs.length; i++)
      if (!dirs[i].getName().equals(work.getName()) && (new File(dirs[i], "webapps").isDirectory() || new File(dirs[i], "bin").isDirectory()))
        list.add(dirs[i].getName());
    // Only entries after the first are sorted, so the own one stays first. Example: work "w2" with
    // siblings "w3" and "w1" gives [w2, w1, w3].
    Collections.sort(list.subList(1, list.size()));
    return list;
  }
}
