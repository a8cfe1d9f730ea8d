package com.dorrerio.servicesStats.utils;

import com.google.gson.Gson;

public class Util
{

  public static final String classname = "Util";

  public static void main(String ad[])
  {
    System.out.println("Main Method called...Util");
  }
  
  /**
   * this method is use to convert given object to JSON format...
   * @param obj
   * @return
   */
  public static String getJson(Object obj)
  {
    // A null obj produces the text "null". A fresh Gson per call keeps the method free of shared
    // state.
    Gson gsonObj = new Gson();
    String json = gsonObj.toJson(obj);
    gsonObj = null;
    return json;
  }
  
}
