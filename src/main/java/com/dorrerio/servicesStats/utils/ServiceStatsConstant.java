/*
 * Holds shared constants: option flags beginning with "--" or "-", the action words start, stop
 * and restart, other keyword strings, three single-character separators and two ints. Every member
 * is public static final and initialised with a literal, so these are compile-time constants that
 * the compiler copies into the classes using them. After a value changes, those classes must be
 * recompiled to see it.
 */
package com.dorrerio.servicesStats.utils;

public class ServiceStatsConstant 
{
  // service queries params
  public final static String SERVICE_INFO = "nsu_services";
  public final static String SERVICE_PROCESS_ARGS = "--show_all_process";
  public final static String SERVICE_DEAMON_PROCESS = "0";
  public final static String SERVICE_OVERALL_PROCESS= "1";
  public final static String PROCESS_ACTION         = "--action";
  public final static String PROCESS_START          = "start";
  public final static String PROCESS_STOP           = "stop";
  public final static String PROCESS_RESTART        = "restart";
  public final static String OPEN_FILE_COUNT        = "show_files";
  public final static String SHOW_PROCESS_CONFIG    = "show_config";
  public final static String SHOW_PROCESS_INFO      = "show";
  public final static String SERVICE_PROCESS        = "--service";
  public final static int    SHELL_TYPE             = 1;
  public final static String COMMA_SEPRATOR         =",";
  public final static String PIPE_SEPRATOR         = "|";
  public final static String COLON_SEPRATOR         = ":";
  public final static String SERVICE_LOG_PATH       = "show_log_path";
  public final static int MAX_FILE_LENGTH =1000;

  public final static String COMMAND_EXECUTION      = "--command"; 
  public final static String GET_COMMAND_LISTING    = "command_list"; 
  public final static String ROLES                  = "--roles";
  public final static String GENERATOR_INFO         = "nie_generator_test_init_summary"; 
  public final static String GENERATOR_TR           = "-t";
  public final static String GENERATOR_VAL          = "-g"; 
}
