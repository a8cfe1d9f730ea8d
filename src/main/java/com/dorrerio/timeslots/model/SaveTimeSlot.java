/*
 * Books, edits and removes test time slots kept as one JSON list. Each operation reads the whole
 * list through TimeSlotUtility.getHostTimeSlotData, checks or changes it in memory, and then
 * overwrites the file with writeTestTimeSlot. A slot's id is its host, controller and start time
 * joined with dots. Add and edit reject a period that clashes with another slot on the same
 * controller, and for "Automatic" slots they pass a six-field record to ScenarioTaskScheduler
 * before saving. Results are message strings, and "success" is returned only when the write
 * succeeds.
 */
package com.dorrerio.timeslots.model;

import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.dorrerio.timeslots.utils.ScenarioTaskScheduler;
import com.dorrerio.timeslots.utils.TimeSlotUtility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

public class SaveTimeSlot
{
  private static final String className ="SaveTimeSlot";
  
  /**
   * Method is used to save the time slot details...
   * @param testTimeSlot
   * @return
   */
 public String addTimeSlot(TestTimeSlot testTimeSlot)
 {
   Log.debugLogAlways(className, "addTimeSlot", "", "", "method called");
   ArrayList<TestTimeSlot> timeSlotList = null;
   // Stays "Error" unless the write succeeds; early returns carry their own messages and
   // exceptions replace it with a server-error message.
   String response = "Error";
   try
   {
     Boolean isFree = true; 
     String hostName = testTimeSlot.getHostName(); 
     // For host h, controller c and start s the id is "h.c.s"; deleteTimeSlot and editTimeSlot
     // rebuild the same form, so the format must change in all three together.
     String idStr = testTimeSlot.getHostName()+"."+testTimeSlot.getControllerName()+"."+testTimeSlot.getStartTime();
     testTimeSlot.setIdStr(idStr);
     ArrayList<String[]> schedListAuto = new ArrayList<>();
     // A null list is replaced by an empty one, so the first booking is still saved.
     timeSlotList=TimeSlotUtility.getHostTimeSlotData();
     if(timeSlotList == null)
       timeSlotList=new ArrayList<TestTimeSlot>();
     if(timeSlotList != null)
     { 
      // Clash rules per slot on the same controller: the new start lies strictly inside an
      // existing slot, the new end lies strictly inside it, the starts are equal, or the new slot
      // encloses it. Example: with 10:00-12:00 booked, 11:00-13:00, 09:00-11:00 and 09:00-13:00 are
      // rejected. 12:00-14:00 is accepted, because a shared boundary is allowed.
      for (TestTimeSlot pr : timeSlotList)
      {
        // An equal id is reported before any time check. Slots are compared by controller name
        // only, so a slot on another host with the same controller name still counts as a clash.
        if (pr.getIdStr().equals(idStr))
        {
          Log.debugLogAlways(className, "addTimeSlot", "", "", "Duplicate name");
          return "Duplicate name";
        }
        else if (pr.getControllerName().equals(testTimeSlot.getControllerName()))
        {
          // Times must match the pattern MM/dd/yyyy HH:mm in the default time zone, or a
          // ParseException turns the reply into the server-error message. A new SimpleDateFormat
          // per parse avoids sharing that non-thread-safe class.
          Date dbEndTime=new SimpleDateFormat( "MM/dd/yyyy HH:mm" ).parse(pr.getEndTime());  
          Date dbStartTime=new SimpleDateFormat( "MM/dd/yyyy HH:mm").parse(pr.getStartTime());
          Date testEndTime=new SimpleDateFormat( "MM/dd/yyyy HH:mm" ).parse(testTimeSlot.getEndTime());
          Date testStartTime=new SimpleDateFormat( "MM/dd/yyyy HH:mm" ).parse(testTimeSlot.getStartTime());
            
          //check if new start date  between already configured time and new start time is greater then the already configured start time
          if (testStartTime.after(dbStartTime)&& testStartTime.before(dbEndTime)){
            Log.debugLogAlways(className, "addTimeSlot", "", "", "false start time");
            return "Given time duration is already booked. Please provide anothed time period"; 
          }
          //check if new end time is between already configured time and new end time is less then the already configured end time
          else if(testEndTime.after(dbStartTime) &&testEndTime.before(dbEndTime))
          {
            Log.debugLogAlways(className, "addTimeSlot", "", "", "false end time");
            return "Given time duration is already booked. Please provide anothed time period";
          }
          else if(testStartTime.equals(dbStartTime))
          {
            Log.debugLogAlways(className, "addTimeSlot", "", "", "same start time");
            return "Given time duration is already booked. Please provide anothed time period";
          }
          else if(testStartTime.before(dbStartTime) && testEndTime.after(dbStartTime))
          {
            Log.debugLogAlways(className, "addTimeSlot", "", "", "encloses a booked slot");
            return "Given time duration is already booked. Please provide anothed time period";
          }
        }   
      }
      
      // check for auto schedule   
      if (testTimeSlot.getSchedularType().equals("Automatic"))
      {
        String schedAuto[] = new String[6];
        schedAuto[0] =  testTimeSlot.getTimeSlotName(); 
        // The record is [slot name, part 0, part 1, part 2, start, end]. A scenario name that
        // yields fewer than three parts throws an index exception, so nothing is scheduled or
        // saved and the server-error reply is returned.
        String arr[] = rptUtilsBean.split (testTimeSlot.getScenarioName(), "/");
        schedAuto[1] = arr[0];
        schedAuto[2] = arr[1];
        schedAuto[3] = arr[2];
        schedAuto[4] = testTimeSlot.getStartTime();
        schedAuto[5] = testTimeSlot.getEndTime();
        
        schedListAuto.add(schedAuto);
        Log.debugLogAlways(className, "addTimeSlot", "", "", "Adding Scenario Detail for schedule = "+Arrays.toString(schedAuto));
      }
   
      // At most one record is built per call. Scheduling happens before the save, so a failed
      // write still leaves the task scheduled while the reply stays "Error".
      if(schedListAuto.size()>0)
      {
        Log.debugLogAlways(className, "addTimeSlot", "", "", "Start adding Scenario Detail for schedule.");
        ScenarioTaskScheduler.iterateTasks(schedListAuto);
      }
   
      // The new slot is appended, so the file keeps slots in booking order.
      timeSlotList.add(testTimeSlot);
      boolean flag=writeTestTimeSlot(timeSlotList,hostName);
      if(flag)
        response = "success";
    }
     else
     {
       timeSlotList=new ArrayList<TestTimeSlot>();
       timeSlotList.add(testTimeSlot);
       boolean flag=writeTestTimeSlot(timeSlotList,hostName);
       if(flag)
         response = "success";
     }
    }
    catch(ParseException e)
    {
      response = "Server Error occur while booking time slot";
      Log.stackTraceLog(className, "addTimeSlot", "", "", "Exception occur while booking time slot", e);
    } catch (Exception e)
    {
      response = "Server Error occur while booking time slot"; 
      Log.stackTraceLog(className, "addTimeSlot", "", "", "Exception occur while booking time slot", e);
    }
     
 return response;
 }
 
 
 /**
   * This method is call for edit time slot..
   * @param testTimeSlot
   * @return
   */
  public String editTimeSlot(TestTimeSlot testTimeSlot)
  {
    Log.debugLogAlways(className, "editTimeSlot", "", "", "method is called"); 
    String response = "Error"; 
    ArrayList<TestTimeSlot> timeSlotList = null; 
    ArrayList<String[]> schedListAuto = new ArrayList<>();
    try {
      
      String hostName = testTimeSlot.getHostName(); 
      // When no list can be read, nothing is cancelled, scheduled or written, and a system-error
      // message is returned.
      timeSlotList = TimeSlotUtility.getHostTimeSlotData();
      if (timeSlotList != null) 
      {
        // The request's idStr must still be the id from before the edit, because the new id is
        // built only after the checks; this lets a slot move to a new start time and still be
        // found.
        int matchIndex=-1;
        for (int pr = 0; pr < timeSlotList.size(); pr++) 
        {
          TestTimeSlot tprDetail = timeSlotList.get(pr);
          if (tprDetail.getIdStr().equals(testTimeSlot.getIdStr()))
            matchIndex = pr;
                  
          // The slot being edited is not checked against itself.
          if (matchIndex != pr && tprDetail.getControllerName().equals(testTimeSlot.getControllerName())) 
          {
            Date dbEndTime =new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(tprDetail.getEndTime());
            Date dbStartTime =new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(tprDetail.getStartTime());
            Date testEndTime =new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(testTimeSlot.getEndTime());
            Date testStartTime =new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(testTimeSlot.getStartTime());

            //check if start date between already configured time and new start time is greater then the already configured start time
            if (testStartTime.after(dbStartTime) && testStartTime.before(dbEndTime)) 
            {
              Log.debugLogAlways(className, "editTimeSlot", "", "", "false start time");
              return "Given time duration is already booked. Please provide anothed time period";
            }
            //check if end time between already configured time and new end time is less then the already configured end time
            else if (testEndTime.after(dbStartTime) && testEndTime.before(dbEndTime)) 
            {
              Log.debugLogAlways(className, "editTimeSlot", "", "", "false end time");
              return "Given time duration is already booked. Please provide anothed time period";
            }
            else if (testStartTime.before(dbStartTime) && testEndTime.after(dbStartTime))
            {
              Log.debugLogAlways(className, "editTimeSlot", "", "", "encloses a booked slot");
              return "Given time duration is already booked. Please provide anothed time period";
            }
              else if(matchIndex ==-1 || matchIndex != pr)
            {
              if (testStartTime.equals(dbStartTime)) 
              {
                Log.debugLogAlways(className, "editTimeSlot", "", "", "same start time");
                return "Given time duration is already booked. Please provide anothed time period";
              }
            }
          }
        }
      
       // The edited slot's pending start is dropped; an automatic slot is scheduled again below.
       if (matchIndex != -1)
         ScenarioTaskScheduler.cancel(timeSlotList.get(matchIndex).getTimeSlotName());
       // check for auto schedule  
       if (testTimeSlot.getSchedularType().equals("Automatic"))
       {
         String schedAuto[] = new String[6];
         schedAuto[0] =  testTimeSlot.getTimeSlotName(); 
         // The scenario name needs the same three parts as in addTimeSlot.
         String arr[] = rptUtilsBean.split (testTimeSlot.getScenarioName(), "/");
         schedAuto[1] = arr[0];
         schedAuto[2] = arr[1];
         schedAuto[3] = arr[2];
         schedAuto[4] = testTimeSlot.getStartTime();
         schedAuto[5] = testTimeSlot.getEndTime();
        
         schedListAuto.add(schedAuto);
         Log.debugLogAlways(className, "editTimeSlot", "", "", "Adding Scenario Detail for schedule = "+Arrays.toString(schedAuto));
        }
     
        if(schedListAuto.size()>0)
        {
          Log.debugLogAlways(className, "editTimeSlot", "", "", "Start adding Scenario Detail for schedule.");
          ScenarioTaskScheduler.iterateTasks(schedListAuto);
        }
     
        // The id follows the edited start time, as addTimeSlot and deleteTimeSlot build it.
        testTimeSlot.setIdStr(testTimeSlot.getHostName()+"."+testTimeSlot.getControllerName()+"."+testTimeSlot.getStartTime());
        // The entry is replaced in place, so the slot keeps its position in the file.
        timeSlotList.set(matchIndex, testTimeSlot);  
        boolean flag=writeTestTimeSlot(timeSlotList,hostName);
        if(flag)
          response = "success";
      } else {
        Log.debugLogAlways(className, "editTimeSlot", "", "", "not able to retrive data from server");
        response = "System Error !!! Edit operation can not be performed";
      }
    } 
      catch (ParseException e) 
    {
      response = "Server Error occur while editing time slot"; 
      Log.stackTraceLog(className, "editTimeSlot", "", "","Exception occur while editing time slot", e);
    } 
    catch (Exception e) 
    {
      response = "Server Error occur while editing time slot";
      Log.stackTraceLog(className, "editTimeSlot", "", "", "Exception occur while editing time slot", e);
    }
    return response;
  }
  
  
  /**
   * This method is used to delete time slot
   * @param testTimeSlot
   * @return
   */
  public String deleteTimeSlot(TestTimeSlot testTimeSlot)
  {
    Log.debugLogAlways(className, "deleteTimeSlot", "", "", "method called");
    ArrayList<TestTimeSlot> timeSlotList = null;
    String response = "Error";
    try 
    {
      String hostName = testTimeSlot.getHostName(); 
      timeSlotList = TimeSlotUtility.getHostTimeSlotData();
      if (timeSlotList != null) 
      {
        Iterator<TestTimeSlot> it = timeSlotList.iterator();
        while (it.hasNext()) 
        {
          TestTimeSlot tprDetail = it.next();
          // Ids are rebuilt from fields rather than read from idStr, so matching depends only on
          // host, controller and start time.
          String id=tprDetail.getHostName()+"."+tprDetail.getControllerName()+"."+tprDetail.getStartTime();
          String timeSlotId=testTimeSlot.getHostName()+"."+testTimeSlot.getControllerName()+"."+testTimeSlot.getStartTime();
          if (id.equals(timeSlotId))
          {
            // Removing through the iterator keeps the loop valid. Every matching entry is removed,
            // and its scheduled task is cancelled by slot name.
            it.remove();
            ScenarioTaskScheduler.cancel(tprDetail.getTimeSlotName());
          }
          
          // The list is written after each visited entry, so the last write holds the fully
          // filtered list. An empty list is never written, so the reply stays "Error". A list with
          // no match is rewritten unchanged and the reply is "success".
          boolean flag=writeTestTimeSlot(timeSlotList,hostName);
          if(flag)
            response = "success";
        }
      }
    } 
    catch (Exception e) 
    {
      response = "Error";
      Log.stackTraceLog(className, "deleteTimeSlot", "", "", "Exception", e);
    }
   
    return response;
  }
  
  
  /**
   * Method is used to write the file. 
   * @param timeSlotList
   * @param hostName
   * @return
   */
  synchronized private boolean writeTestTimeSlot(ArrayList<TestTimeSlot> timeSlotList,String hostName)
  {
    // The method is synchronized on this SaveTimeSlot instance, so only writes made through the
    // same object are serialised; the reads in the public methods happen outside this lock.
    Log.debugLogAlways(className, "writeTestTimeSlot", "", "", "method is called"); 
    boolean flag = true;
    int matchIndex=0;
    try
    {
      // The whole list is serialised with pretty printing into one file under the work path, so
      // each save must be given the complete list and not just the slot that changed.
      Gson gson = new GsonBuilder().setPrettyPrinting().create();
      String json = gson.toJson(timeSlotList);
      String timeSlotPath =Config.getWorkPath() + "/webapps/sys/timeslot.json";
      FileWriter timeSlotFile = null;
      try
      {
        // FileWriter truncates any existing file, so each save replaces the whole content.
        timeSlotFile = new FileWriter(timeSlotPath);
        timeSlotFile.write(json);
        timeSlotFile.close();
        flag = true;
      } catch (IOException e) {
        // Any failure returns false, and the callers then reply "Error".
        flag=false;
        e.printStackTrace();
      }catch (Exception e) {
        flag=false;
        e.printStackTrace();
      }
    }  
    catch (Exception e)
    {
      flag=false;
      Log.stackTraceLog(className, "writeTestTimeSlot", "", "", "Exception in writing", e);
    }
    return flag;
  }
}
