package com.dorrerio.timeslots.model;

import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.dorrerio.timeslots.dto.TimeSlotWinDTO;
import com.dorrerio.timeslots.utils.TimeSlotUtility;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;

/**
 * Builds the data for the time slot window: hosts from host.csv, controllers and saved slots.
 * Public methods return null on failure.
 */
public class TimeSlotWinData 
{	
  public static final String className = "TimeSlotWinData";

  /**
   * This method is used to return TimeSlotWinDTO object which contain host,controller and time slot data
   * @return
   */
	public TimeSlotWinDTO getTimeSlotWinData() 
	{
		String hostName = "NA";
		ArrayList<String> hostNames = null;
		ArrayList<String> controllerList = null;
		ArrayList<TestTimeSlot> timeSlotList = null;
		TimeSlotWinDTO timeslotWinDto = new TimeSlotWinDTO();
		try
		{
		  Log.debugLogAlways(className,"getTimeSlotWinData","","","Method Called.");
		  hostNames = getHostDetails();
		  // Only the first host is used. An empty or null host list throws here, and the method
		  // returns null.
		  hostName = hostNames.get(0);
		  timeSlotList = getHostTimeSlotData(hostName);
		  controllerList = getControllerList(hostName);
		  timeslotWinDto.setHostlist(hostNames);
		  timeslotWinDto.setTestTimeSlotList(timeSlotList);
		  timeslotWinDto.setControllerList(controllerList);
		}
		catch(Exception e)
		{
		  timeslotWinDto=null;
		  Log.stackTraceLog(className,"getTimeSlotWinData","","","Exception",e);
		}
		return timeslotWinDto;
	}
	
	/**
	 * This method is used to return list of scenario
	 * @param hostName
	 * @param controllerName
	 * @return
	 */
	public ArrayList<String> getScenarioListByHostAndControllerName(String hostName, String controllerName)
	{
	  Log.debugLogAlways(className,"getTimeSlotWinData","","","Method Called. Host Name = "+hostName+", controllerName = "+controllerName);
	  ArrayList<String> scenariolist= null;
	  try
	  {
	    scenariolist = getAllScenarioFile(controllerName);
	  }catch(Exception e){
	    scenariolist=null;
	    Log.stackTraceLog(className,"getScenarioListByHostAndControllerName","","","Exception",e);
	  }
	  return scenariolist;
	}
	
	
	// get the scenario for intended controllerName
	public ArrayList<String> getAllScenarioFile(String controllerName)
	{
	  try{ 
	  Log.debugLog(className,"getAllTestCaseFile","","", "method called");
	  ArrayList<String> dirList = new ArrayList<String>();	  
	   TestAssetUtility testAssetUtil= new TestAssetUtility();
	  	  
	  // Call Test Asset utility lib method to get sel_nvm_path dir
	  String selNvmPath = testAssetUtil.getTAPath("dorrerio", testAssetUtil.getActiveWorkProfile("dorrerio"), "default", "default");
	  
	  //replace the 4th path segment by the controller name
	  if(controllerName != null && !isSinglePathSegment(controllerName))
	    throw new IllegalArgumentException("Invalid controller name = " + controllerName);
	  // An absolute path splits with a leading empty element. For example, "/p1/p2/p3/p4" gives
	  // ["", "p1", "p2", "p3", "p4"], so arr[3] is "p3". Fewer than four elements make the index
	  // throw, and the method returns null.
	  String[] arr = selNvmPath.split("/");
      arr[3] = controllerName;
      selNvmPath = String.join("/", arr) + "/scenarios" ;
      
      //got to the scenario dir
      Path dir = Paths.get(selNvmPath);
      
      //collect the paths, relative to the scenario dir, of all its ".conf" files in dirList
      listFiles(dir, dirList, selNvmPath);
      return dirList;
	  }
	  catch(Exception e)
	  {
	    Log.stackTraceLog(className,"getAllScenarioFile","","","Exception = ",e);
	    return null;
	  }
	}
	
	// check that the name denotes exactly one directory entry
	private static boolean isSinglePathSegment(String name)
	{
	  // Empty, ".", ".." and any name containing "/" are refused, so the substitution cannot climb
	  // or descend levels.
	  return !name.isEmpty() && name.indexOf('/') < 0 && !name.equals(".") && !name.equals("..");
	}
	
	// get all the scenario which have suffix ".conf" and store it in arrayList
    private void listFiles(Path dir, ArrayList<String> dirList, String scenarioNamePath)
    {
      Log.debugLog(className,"listFiles","","", "method is called");
      // get all the entries under it
      try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
          for (Path path : stream) 
          {
              if(Files.isDirectory(path)) // if dir then, recursive call of listFiles()
              {
                listFiles(path, dirList, scenarioNamePath);
              }
              else if(path.toString().endsWith(".conf")) // got the file with suffix ".conf" add it to the arrayList
              {
                // Strips the scenarios directory prefix but keeps the separator. For example,
                // ".../scenarios/a/b.conf" is added as "/a/b.conf".
                dirList.add(path.toString().substring(scenarioNamePath.length()));
              }
          }
        }catch(IOException e)
        {
          // An IOException at any level clears the whole shared list, including entries found
          // earlier. The caller's loop still goes on adding later entries.
          dirList.clear();
          Log.stackTraceLog(className,"listFiles","","","Exception in getting scenario list",e);
        }
    }
	
    /**
     * This method is used to return host list from file.
     * @return
     */
	private ArrayList<String> getHostDetails()
	{
	  BufferedReader br = null;
	  ArrayList<String> hList = null;
	  String line = "";
	Log.debugLogAlways(className,"getHostDetails","","","Method Called.");
	  try
	    {
	      String hostNameCsvPath=Config.getWorkPath() + "/webapps/sys/host.csv";
		  br = new BufferedReader(new FileReader(hostNameCsvPath));
		  hList = new ArrayList<String>();
		  while((line=br.readLine())!=null)
		  {
		    // Skips "#" comment lines and blank lines. The host is the second "|"-separated field.
		    // A line without "|" throws, and the method returns null.
		    if(!(line.startsWith("#")) && line.length() > 0)
		    {
		      hList.add(line.split("\\|")[1]);
		    }
		  }
		}
	  catch(FileNotFoundException e)
	  {
	    // A missing host.csv is not an error; a single default host is returned.
	    hList = new ArrayList<String>();
		hList.add("127.0.1.1");
		Log.stackTraceLog(className,"getHostDetails","","","Exception : host.cvs does not exists",e);
		
	  }catch(IOException e)
	  {
	    hList = null;
	    Log.stackTraceLog(className,"getHostDetails","","","Exception in reading host.csv",e);
	  }catch(Exception e)
	  {
	    hList = null;
	    Log.stackTraceLog(className,"getHostDetails","","","Exception in reading host.csv",e);
	  }
	  finally
	  {
	    try
	    {
	      if(br != null)
	        br.close();
	    }catch(IOException e)
	    {
	      Log.stackTraceLog(className,"getHostDetails","","","Exception in closing host.csv",e);
	    }
	  }
	  return hList;
	  }

	/**
	 * This method is used to return controller list
	 * @param hostName
	 * @return
	 */
	private ArrayList<String> getControllerList(String hostName)
	{
		// A new ControllerInfo is created on each call.
		return new ControllerInfo().getControllerList(hostName);
	}

	/**
	 * This method is used to return host's time slot data
	 * @param hostName
	 * @return
	 */
	private ArrayList<TestTimeSlot> getHostTimeSlotData(String hostName)
	{
		return TimeSlotUtility.getHostTimeSlotData();
	}

	/**
	 * This method is used to return host data
	 * @param hostName
	 * @return
	 */
	public TimeSlotWinDTO getHostData(String hostName) 
	{
	  TimeSlotWinDTO timeslotWinDto=null;
	  try
	  {
	    Log.debugLogAlways(className,"getHostData","","","Method Called.");
		timeslotWinDto =  new TimeSlotWinDTO();
		ArrayList<String> controllerList = getControllerList(hostName);
		ArrayList<TestTimeSlot> timeSlotList = TimeSlotUtility.getHostTimeSlotData();
			
		timeslotWinDto.setTestTimeSlotList(timeSlotList);
		timeslotWinDto.setControllerList(controllerList);
	  }catch(Exception e)
	  {
	    timeslotWinDto=null;
	    Log.stackTraceLog(className,"getHostData","","","Exception in reading host.csv",e);
	  }
	  return timeslotWinDto; 
	}

}
