/*
 * Loads the whole slot list of all hosts from one JSON file under the work path, on every call,
 * with no caching.
 */
package com.dorrerio.timeslots.utils;

import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;

import pac1.Bean.Config;
import pac1.Bean.Log;

/** Reads the booked time slots that SaveTimeSlot writes to webapps/sys/timeslot.json. */
public class TimeSlotUtility
{
  private static final String className = "TimeSlotUtility";

  // All slots of every host; null when the file is missing, empty or unreadable.
  public static ArrayList<TestTimeSlot> getHostTimeSlotData()
  {
    String path = Config.getWorkPath() + "/webapps/sys/timeslot.json";
    // try-with-resources closes the reader on every path. FileReader decodes with the platform's
    // default charset.
    try (Reader reader = new FileReader(path))
    {
      // The anonymous TypeToken keeps the element type, so Gson builds TestTimeSlot objects rather
      // than generic maps.
      return new Gson().fromJson(reader, new TypeToken<ArrayList<TestTimeSlot>>(){}.getType());
    }
    catch (FileNotFoundException e)
    {
      // A missing file is logged at debug level only; any other failure is logged with its stack
      // trace.
      Log.debugLog(className, "getHostTimeSlotData", "", "", "No time slot file " + path);
    }
    catch (Exception e)
    {
      Log.stackTraceLog(className, "getHostTimeSlotData", "", "", "Exception in reading " + path, e);
    }
    return null;
  }
}
