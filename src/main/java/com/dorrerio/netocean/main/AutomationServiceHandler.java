/*
 * Automates service virtualization on the default host. It pulls request and response folders from
 * a git workspace and turns each folder into recorded services through NetOceanRequestHandler,
 * then optionally builds one test suite with an external tool and applies runtime changes,
 * reporting per-service activation as JSON. It also updates existing services from a JSON
 * description (service time, data set files, and response templates fetched inline, by URL or from
 * git), enables, disables or deletes services, and renames a parameter across a service's rtc
 * configuration and its response template files. Service paths and file reads and writes go
 * through CorrelationService, and shell tools run through CmdExec or GitExec. Shared state lives
 * on disk (the .LMD timestamp file, service_rtc.conf, template files) and in the static
 * rtcAddedService collection and the HPDConfigurations.isRtc flag, which are set while services
 * are added.
 */
package com.dorrerio.netocean.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.GitExec;
import pac1.Bean.HPDConfigurations;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.rptUtilsBean;

/**
 * Holds no fields; every method creates its own CorrelationService, CmdExec or
 * NetOceanRequestHandler, so calls share state only through the files and static flags they touch,
 * and instance methods need no setup before use.
 */
public class AutomationServiceHandler {

    /**
     * Downloads the body at Url with wget into a fresh directory under /tmp, named by the current
     * millisecond, and returns the first file found there with its lines joined by newlines and
     * trimmed; an empty directory or any exception yields an empty string.
     */
    public static String getDataFromWget(String Url) {

        try {
            CmdExec cmdExec = new CmdExec();
            CorrelationService services = new CorrelationService();
            String rndFile = "/tmp/automationRequestResponseFile_" + System.currentTimeMillis();
            File f = new File(rndFile);
            if (!f.exists()) {
                f.mkdir();
            }
            // quote the url so that it is passed to the shell as a single argument
            String quotedUrl = "'" + String.valueOf(Url).replace("'", "'\\''") + "'";
            // The URL is wrapped in single quotes, and each embedded quote is closed, escaped and
            // reopened so the shell sees one argument; for example a'b becomes 'a'\''b'. The cd
            // and the wget share one command line so that the download lands inside rndFile.
            cmdExec.getResultByCommand("cd", (rndFile + ";wget " + quotedUrl), 1, "dorrerio", "dorrerio");
            // Only the first entry from list() is read; list() gives no order guarantee, so when
            // several files are present the chosen one is unspecified.
            String[] RRFileArr = new File(rndFile).list();
            String data = "";
            if (RRFileArr.length != 0) {
                File RRFile = new File(rndFile + "/" + RRFileArr[0]);
                BufferedReader bReaderR = new BufferedReader(new FileReader(RRFile));
                String line = "";
                while ((line = bReaderR.readLine()) != null) {

                    // While nothing but blank text has been collected, each new line replaces data
                    // instead of being appended, so leading blank lines are dropped; the lines "",
                    // "x", "y" give x and y joined by one newline.
                    if (!data.trim().equals("")) {
                        data = data + "\n" + line;
                    } else {
                        data = line;
                    }
                }

            }
            f.delete();
            return data.trim();

        } catch (Exception ex) {
            return "";
        }

    }

    /**
     * Looks up the service already registered for Url on the default host and returns the variable
     * name from the first nsl_search_var line in its service.conf that searches the body (+:Body).
     * Returns an empty string when no service matches, no such line exists or reading fails.
     */
    public static String getParamNameForalreadyexist(String Url) {
        try {
            String param = "";
            CorrelationService services = new CorrelationService();
            String strHost = "default";
            String SERVICENAME = "";
            // An empty service name is treated as no match, and service.conf is then not opened.
            SERVICENAME = services.isHOSTAndURLAlreadyExist(strHost, Url, "");
            if (!SERVICENAME.equals("")) {
                String strSvcPath = services.getServicePath(strHost, SERVICENAME);
                String path = strSvcPath + "/service.conf";
                System.out.println("get the service path === " + path);
                File file = new File(path);
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                String st = "";
                while ((st = bufferedReader.readLine()) != null) {
                    if (st.startsWith("nsl_search_var (") && st.contains("+:Body")) {
                        // Offset 16 skips the text nsl_search_var plus the following space and
                        // opening parenthesis, and the name ends at the first comma;
                        // nsl_search_var (P1, ...+:Body...) yields P1, untrimmed.
                        param = st.substring(st.indexOf("nsl_search_var") + 16, st.indexOf(","));
                        return param;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reports whether the service.conf of the service already mapped to Url declares Param through
     * an nsl_date_var or nsl_json_var line; the first match returns true, and a missing service,
     * no match or a read error gives false.
     */
    public static boolean isDateTimeParamExist(String Url, String Param) {
        try {
            boolean found = false;
            CorrelationService services = new CorrelationService();
            String strHost = "default";
            String SERVICENAME = "";
            SERVICENAME = services.isHOSTAndURLAlreadyExist(strHost, Url, "");
            if (!SERVICENAME.equals("")) {
                String strSvcPath = services.getServicePath(strHost, SERVICENAME);
                String path = strSvcPath + "/service.conf";
                System.out.println("get the service path of existing === " + path);
                File file = new File(path);
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                String st = "";
                while ((st = bufferedReader.readLine()) != null) {
                    // The two prefixes differ: date lines need a space before the parenthesis and
                    // JSON lines must have none, so nsl_date_var(P) and nsl_json_var (P) are not
                    // recognised.
                    if (st.startsWith("nsl_date_var (")) {
                        // getting the param name
                        String paramName = st.substring(st.indexOf("(") + 1, st.indexOf(","));
                        System.out.println("given param name == " + Param + ", found Param name = " + paramName);
                        // The name is the text between the first opening parenthesis and the first
                        // comma, trimmed before comparing; a matching line without a comma throws,
                        // which ends the scan through the catch and returns false.
                        if (paramName.trim().equals(Param)) {
                            found = true;
                            return found;
                        }
                    }
                    if (st.startsWith("nsl_json_var(")) {
                        // getting the param name
                        String paramName = st.substring(st.indexOf("(") + 1, st.indexOf(","));
                        System.out.println("given param name == " + Param + ", found Param name = " + paramName);
                        if (paramName.trim().equals(Param)) {
                            found = true;
                            return found;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Applies a JSON update to an existing service. The service time becomes an SVC_TIME keyword,
     * each data set file is rewritten, and each template's request and response are fetched and
     * written; finally a reload for the service is requested. Returns a JSON result, or an object
     * under Error on failure.
     */
    public static String updateServiceDetails(String Json) {
        try {
            System.out.println("Update a Service details");
            // serviceName and configuration are expected at the top level; a missing configuration
            // throws at the first get, and the Error object is returned.
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(Json);
            String serviceName = jsonObject.get("serviceName") + "";
            JSONObject configuration = (JSONObject) jsonObject.get("configuration");
            String serviceTimeInMS = configuration.get("serviceTime") + "";
            String str = serviceTimeInMS;
            // A range such as 100-200 becomes 3 100 200 and a single value such as 150 becomes 2
            // 150, so the keyword sent is SVC_TIME 3 100 200 or SVC_TIME 2 150; a missing
            // serviceTime becomes the text null and gives 2 null.
            if (serviceTimeInMS.contains("-")) {
                String[] arr = serviceTimeInMS.split("-");
                str = "3 " + arr[0] + " " + arr[1];
            } else {
                str = "2 " + str;
            }
            String keywordName = "SVC_TIME";
            String keywordArg = keywordName + " " + str;
            System.out.println("Keyword Update == " + keywordArg);
            NetOceanRequestHandler ne = new NetOceanRequestHandler();
            // The keyword change is pushed before any file is written, so an exception while
            // reading the template array afterwards still leaves the new service time applied
            // while an Error object is returned.
            ne.updateServiceConfiguration(keywordArg, serviceName, "false", "true", "");
            // dataSetFiles and templates are both optional; a missing array skips its loop.
            if (configuration.get("dataSetFiles") != null) {
                JSONArray dataFileArray = (JSONArray) configuration.get("dataSetFiles");
                for (int i = 0; i < dataFileArray.size(); i++) {
                    JSONObject dataFileObj = (JSONObject) dataFileArray.get(i);
                    // fileContent is written as given; a missing value is stored as the text null
                    // because of the string concatenation.
                    String dataFileName = dataFileObj.get("fileName") + "";
                    String dataFileContent = "";
                    dataFileContent = dataFileObj.get("fileContent") + "";
                    updateDataFileContent(serviceName, dataFileName, dataFileContent);
                }
            }

            if (configuration.get("templates") != null) {
                JSONArray templateJsonArray = (JSONArray) configuration.get("templates");
                for (int i = 0; i < templateJsonArray.size(); i++) {
                    JSONObject obj = (JSONObject) templateJsonArray.get(i);
                    String templateName = obj.get("name") + "";
                    // A template without a condition is stored with NA. A missing contentType
                    // leaves the extension empty, which updateTemplateReqResp appends as a bare
                    // suffix.
                    String templateCondition = "NA";
                    if (obj.get("condition") != null) {
                        templateCondition = obj.get("condition") + "";
                    }
                    String contentType = "";
                    if (obj.get("contentType") != null) {
                        contentType = obj.get("contentType") + "";
                    }
                    String format = obj.get("format") + "";
                    String templateReqData = obj.get("request") + "";
                    String templateRespData = obj.get("response") + "";
                    // format decides how request and response text are resolved: inline content is
                    // URL-decoded, url content is downloaded, cavGit content is read from the git
                    // workspace after a pull, and any other format yields empty files.
                    updateTemplateReqResp(serviceName, templateName, getData(templateReqData, format), getData(templateRespData, format), contentType, templateCondition);

                }
            }
            // now send the reload request
            ne.applyRtcToolV2("-m 1 -s " + serviceName);

            // The reload request above is sent only after every data file and template has been
            // written, so it covers the complete set of changes.
            JSONObject jsonObjResponse = new JSONObject();
            jsonObjResponse.put("result", "Service " + serviceName + " Configuration updated successfully.");
            return jsonObjResponse.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            JSONObject jsonObjResponse = new JSONObject();
            jsonObjResponse.put("Error", "Error in update service configuration");
            return jsonObjResponse.toString();
        }
    }

    /**
     * Overwrites dataFileName inside the service directory of serviceName on the default host with
     * fileContent, creating the file if needed. Names that resolve outside that directory are
     * logged and ignored, and errors are printed rather than thrown.
     */
    public static void updateDataFileContent(String serviceName, String dataFileName, String fileContent) {
        try {
            System.out.println("File Name :- " + dataFileName + ", File Content :- " + fileContent);
            CorrelationService services = new CorrelationService();
            String servicePath = services.getServicePath("default", serviceName);
            String dataFilePath = servicePath;
            dataFilePath += "/" + dataFileName;
            System.out.println("Service File Path with data file:- " + dataFilePath);
            File file = new File(dataFilePath);
            // the data file has to stay inside the service directory
            String serviceDir = new File(servicePath).getCanonicalPath();
            // A trailing separator is added before the prefix test so that a sibling such as
            // /svc/Abc is not accepted as lying inside /svc/A; the canonical form also resolves ..
            // segments, so a name like ../x is rejected.
            if (!serviceDir.endsWith(File.separator)) {
                serviceDir = serviceDir + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(serviceDir)) {
                System.out.println("Data file is not inside the service directory :- " + dataFileName);
                return;
            }
            if (!file.exists()) {
                // create the new file 
                file.createNewFile();
            }
            // FileWriter truncates the file, so the new content replaces the old rather than being
            // appended.
            FileWriter fileWriter = new FileWriter(dataFilePath);
            // update the fileContent
            fileWriter.write(fileContent);
            fileWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error in update the file content :- " + ex);
        }
    }

    // update the template base request and response
    public static boolean updateTemplateReqResp(String serviceName, String templateName, String reqData, String rspData, String contentType, String templateCondition) {
        // Writes a template's request to <svc>_<template><ext>.req and its response to
        // <svc>_<template><ext> in the service directory, then registers the template in
        // service_rtc.conf. Returns false when either path leaves the directory or any step fails.
        try {
            System.out.println("Service :- " + serviceName + ", Template :- " + templateName + ", contentType :- " + contentType);
            CorrelationService services = new CorrelationService();
            String servicePath = services.getServicePath("default", serviceName);
            System.out.println("Service File Path with data file:- " + servicePath);
            // get the extension based on the content type
            if (contentType.equals("text/xml")) {
                // Only these five types are mapped, and any other value, including the empty
                // string, is appended unchanged. Example: service Pay, template t1 and text/json
                // give Pay_t1.json.req and Pay_t1.json.
                contentType = ".xml";
            } else if (contentType.equals("text/json")) {
                contentType = ".json";
            } else if (contentType.equals("text/javascript")) {
                contentType = ".js";
            } else if (contentType.equals("text/html")) {
                contentType = ".html";
            } else if (contentType.equals("text/css")) {
                contentType = ".css";
            }

            String templateReqFilePath = servicePath + "/" + serviceName + "_" + templateName + contentType + ".req";

            System.out.println("Request File Path :- " + templateReqFilePath);
            File file = new File(templateReqFilePath);
            // the template files have to stay inside the service directory
            String serviceDir = new File(servicePath).getCanonicalPath();
            if (!serviceDir.endsWith(File.separator)) {
                serviceDir = serviceDir + File.separator;
            }
            // Both the request path and the response path are checked before anything is written,
            // so a rejected name leaves no new files behind.
            if (!file.getCanonicalPath().startsWith(serviceDir) || !new File(servicePath + "/" + serviceName + "_" + templateName + contentType).getCanonicalPath().startsWith(serviceDir)) {
                System.out.println("Template file is not inside the service directory :- " + templateName + contentType);
                return false;
            }
            if (!file.exists()) {
                // create the new file 
                file.createNewFile();
                boolean newTempadded = true;

            }
            // write in the request file 
            FileWriter fileWriter = new FileWriter(templateReqFilePath);
            // The request is written first and the response second; if the response write fails,
            // the new request file stays on disk and the method returns false.
            fileWriter.write(reqData);
            fileWriter.close();

            // now update the response file
            String template = serviceName + "_" + templateName + contentType;
            // rsp path
            String templateRspFilePath = servicePath + "/" + serviceName + "_" + templateName + contentType;
            // template is the response file name without its directory. It is the value stored as
            // the fifth field of the RESPONSE_TEMPLATE line, which
            // readandupdatefilecontentinserviceconf later reads back.
            System.out.println("Response File Path :- " + templateRspFilePath);
            File file2 = new File(templateRspFilePath);
            if (!file2.exists()) {
                // create the new file 
                file2.createNewFile();
            }
            // write in the response file 
            FileWriter fileWriter2 = new FileWriter(templateRspFilePath);
            fileWriter2.write(rspData);
            fileWriter2.close();
            // now update the template configuration in service file 
            updateTemplateConfiguration(serviceName, templateName, template, templateCondition);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error in updating the template Request and Response :- " + ex);
        }
        return false;
    }

    /**
     * Resolves template text by format: inline decodes URL encoding, url downloads with wget, and
     * cavGit pulls the workspace and reads a file from it; unknown formats and failures give an
     * empty string.
     */
    public static String getData(String data, String type) {
        String str = "";
        NetOceanRequestHandler ne = new NetOceanRequestHandler();
        try {
            System.out.println("type == > " + type);
            // A null type throws inside the try, and the empty result is returned.
            if (type.equals("inline")) {
                str = decodedString(data);
            } else if (type.equals("url")) {
                // use wget to get the data
                str = getDataFromWget(data);

            } else if (type.equals("cavGit")) {
                // use the cavGit to get the data
                str = getDataAfterPull(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Error in getting a data form the type :- " + ex);
        }

        return str;
    }

    // update Template Configuration also 
    public static boolean updateTemplateConfiguration(String serviceName, String templateName, String fileNameFolder, String condition) {
        // Replaces the RESPONSE_TEMPLATE entry for templateName in service_rtc.conf with a fresh
        // active one pointing at fileNameFolder. For templates without a condition it then leaves
        // only the last such entry active.
        NetOceanRequestHandler ne = new NetOceanRequestHandler();
        try {
            if(condition.equals("")){
                condition="NA";
            }
            // Example: template t1, file Pay_t1.json and no condition give RESPONSE_TEMPLATE t1
            // Simulate NA Pay_t1.json active NA.
            String responseRTCConf = "RESPONSE_TEMPLATE " + templateName + " Simulate NA " + fileNameFolder + " active " + condition;
            System.out.println("Response Keyword = " + responseRTCConf);
            CorrelationService services = new CorrelationService();
            String pathRTCConf = services.getServicePath("default", serviceName) + "/service_rtc.conf";
            Vector arrResposneRTC = services.readFile(pathRTCConf, false);
            Vector newVect = new Vector();
            String source2 = "RESPONSE_TEMPLATE " + templateName;
            // Existing lines for this template are matched by prefix, so entries for a template
            // named t10 are removed together with t1. Null and blank lines are dropped as well,
            // and the new entry is appended last.
            for (int i = 0; i < arrResposneRTC.size(); i++) {
                if ((arrResposneRTC.get(i) == null) || (((String) arrResposneRTC.get(i)).equals("")) || (((String) arrResposneRTC.get(i)).startsWith(source2))) {
                    continue;
                }
                newVect.add(arrResposneRTC.get(i));
            }
            newVect.add(responseRTCConf);

            // The write must happen before the active-state pass, because that pass rereads the
            // file from disk; the new entry sits last, so the backward scan keeps it active and
            // turns earlier unconditioned templates inactive.
            services.writeVectorToFile(pathRTCConf, newVect);
            // also need to se the active condition in service conf file 
            if ((condition.equals("NA")) || (condition.equals("")))  
                inactiveTemplateWithoutConditionIfExistMorethanOne(serviceName, services); 
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error in updating a template based configurations" + e);
        }
        return false;
    }

    public static String disableService(String Json) {
        try {
            System.out.println("disable services");
            CorrelationService services = new CorrelationService();
            NetOceanRequestHandler ne = new NetOceanRequestHandler();
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(Json);
            String serviceName = jsonObject.get("serviceName") + "";
            String[] services_disable = serviceName.split(",");
            String str_services = "";
            String url = "";
            for (int i = 0; i < services_disable.length; i++) {
                // The first name seeds both lists and later names are appended with their
                // separators, so position i in the names lines up with position i in the URLs.
                if (!str_services.equals("")) {
                    str_services = str_services + "%%" + services_disable[i];
                    url = url + "@@@" + services.getURLByHostAndService("default", services_disable[i]);
                } else {
                    str_services = services_disable[i];
                    url = services.getURLByHostAndService("default", services_disable[i]);
                }
            }
            System.out.println("List of services == " + str_services);
            System.out.println("List of urls == " + url);
            return ne.disableNetoceanServices(str_services, url, "", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only after an exception; the error text is reported under result, not under
        // error.
        JSONObject jsonREs = new JSONObject();
        jsonREs.put("result", "Error in disable netocean services");
        return jsonREs.toString();
    }

    public static String enableService(String Json) {
        JSONObject jsonREs = new JSONObject();
        try {
            System.out.println("Update a Service details");
            CorrelationService services = new CorrelationService();
            NetOceanRequestHandler ne = new NetOceanRequestHandler();
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(Json);
            String serviceName = jsonObject.get("serviceName") + "";
            String[] services_enable = serviceName.split(",");
            String str_services = "";
            String url = "";
            for (int i = 0; i < services_enable.length; i++) {
                if (!str_services.equals("")) {
                    str_services = str_services + "%%" + services_enable[i];
                    url = url + "@@@" + services.getURLByHostAndService("default", services_enable[i]);
                } else {
                    str_services = services_enable[i];
                    url = services.getURLByHostAndService("default", services_enable[i]);
                }
            }
            System.out.println("List of services == " + str_services);
            System.out.println("List of urls == " + url);
            return ne.enableNetoceanServices(str_services, url, "", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        jsonREs.put("result", "Error in enabled services");
        return jsonREs.toString();
    }

    /**
     * Deletes the comma-separated services on the default host by turning a,b into a|b for
     * deleteNOService; on an exception it returns plain text rather than JSON.
     */
    public static String deleteservice(String Json) {
        JSONObject jsonObjectRES = new JSONObject();
        try {
            System.out.println("Update a Service details");
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(Json);
            NetOceanRequestHandler re = new NetOceanRequestHandler();
            CorrelationService services = new CorrelationService();
            String services_deleted = jsonObject.get("serviceName") + "";
            services_deleted = services_deleted.replaceAll(",", "|");
            System.out.println("deleted Services ... " + services_deleted);
            return re.deleteNOService("default", services_deleted, "", "");

        } catch (Exception ex) {
            ex.printStackTrace();
            return "Error in enable service";
        }
    }

    /**
     * Pulls the admin/default git workspace, then reads gitAlternatePath relative to
     * workspace/admin/default. The pull output is only logged, so after a failed pull the method
     * still returns whatever the file holds.
     */
    public static String getDataAfterPull(String gitAlternatePath) {
        
        try {
            CorrelationService services = new CorrelationService();
            String getPathFotGit = Config.getWorkPath() + "/workspace/admin/" + "default" + "/" + gitAlternatePath;
            System.out.println("getPath fot git == " + getPathFotGit);
            // PULL DATA FROM A GIT
            String strManualCommand = "-n NO -o PULL -w " + "admin/default";
            GitExec gitExec = new GitExec();
            Vector arrCmdResult = gitExec.executeCommand("nsu_git_service_ex", strManualCommand);
            System.out.println("result of pull = " + arrCmdResult.toString());
            // get a data from file.
            return getDataFromFile(getPathFotGit);

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("error in getting a data for the services" + ex.getMessage());
            return "";
        }

    }

    /**
     * Returns a file's lines joined by newlines and trimmed, with leading blank lines dropped as
     * in getDataFromWget. A missing file or a read error gives an empty string, which
     * addNetoceanServiceUsingJson reads as meaning the file is absent.
     */
    public static String getDataFromFile(String path) {
        try {
            System.out.println("Reading from file Path == " + path);
            File f = new File(path);
            if (!f.exists()) {
                return "";
            }
            String data = "";
            BufferedReader bReaderR = new BufferedReader(new FileReader(f));
            String line = "";
            while ((line = bReaderR.readLine()) != null) {

                if (!data.trim().equals("")) {
                    data = data + "\n" + line;
                } else {
                    data = line;
                }
            }
            return data.trim();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static Map<String, String> getMapForFileContent(String path) {
        try {
            Map<String, String> myMap = new HashMap<String, String>();
            System.out.println("Reading from file Path == " + path);
            File f = new File(path);
            String data = "";
            BufferedReader bReaderR = new BufferedReader(new FileReader(f));
            String line = "";
            while ((line = bReaderR.readLine()) != null) {
                // each line is <path>@@<last modified time>
                if (line.contains("@@")) {
                    // split drops trailing empty strings, so a line such as /a/b@@ yields one
                    // element and st[1] throws, which returns null for the whole file; a line with
                    // a second @@ keeps only its first two fields.
                    String[] st = line.split("@@");
                    System.out.println("st == " + line);
                    System.out.println("data == " + Arrays.toString(st));
                    myMap.put(st[0], st[1]);
                }
            }
            myMap.forEach((k, v) -> {
                System.out.println("Path = " + k);
                System.out.println("TimeStamp = " + v);
            });
            return myMap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void writeInFileLMD(Map<String, String> data, String pathWhereWrite) {
        try {
            String content = "";
            for (Map.Entry<String, String> m : data.entrySet()) {
                content = content + "\n" + m.getKey() + "@@" + m.getValue();
            }
            FileWriter f = new FileWriter(pathWhereWrite);
            f.write(content.trim());
            System.out.println(content);
            f.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares each requested path under the workspace base folder with the timestamp stored for
     * it in the .LMD file. With choiceType true it returns only paths that are new or whose
     * lastModified is later; with false it returns an empty array. Either way, every path's
     * current timestamp is stored and the file is rewritten, so the next call measures changes
     * from now.
     */
    public JSONArray getModifiedDir(JSONArray fullPathDir, boolean choiceType) {
        JSONArray returnArray = new JSONArray();
        try {
            System.out.println("last Modified Dir = " + fullPathDir.size());
            Map<String, String> oldData = new HashMap<String, String>();
            String pathOfLMD = Config.getWorkPath() + "/workspace/admin/" + "default" + "/dorrerio/.LMD";
            String basePath = Config.getWorkPath() + "/workspace/admin/" + "default" + "/dorrerio/";
            File existingOrNot = new File(pathOfLMD);
            // The file is created empty on first use, so reading it gives an empty map instead of
            // failing.
            if (!existingOrNot.exists()) {
                existingOrNot.createNewFile();
            }
            // get all data from a file
            oldData = getMapForFileContent(pathOfLMD);
            for (int i = 0; i < fullPathDir.size(); i++) {
                String pathFile = basePath + fullPathDir.get(i);
                System.out.println("Get File Data == " + pathFile);
                // get the file data    
                File file1 = new File(pathFile);
                // check if new file changes made on a file or folder if check box is select 
                // if check box is not selected then directly update in the file and do not created an array
                if (choiceType == true) {
                    // choice type 1
                    if (oldData != null && oldData.containsKey(pathFile)) {
                        // Keys are the full paths built from basePath. Example: a stored 1000 and
                        // a current lastModified of 1500 put the path in the result, while a
                        // current value of 1000 or less leaves it out.
                        String timeFile = oldData.get(pathFile);
                        long timeNew = Long.parseLong(timeFile);
                        System.out.println("File exist timestamp = " + timeFile + ", Current timestamp = " + timeNew);
                        if (file1.lastModified() > (timeNew)) {
                            // change made in the file should be updated 
                            returnArray.add(fullPathDir.get(i));
                        }
                    } else {
                        // change made in the file should be updated 
                        returnArray.add(fullPathDir.get(i));
                    }
                }
                // The timestamp is refreshed even for paths that are not returned, and a missing
                // path records 0, because File.lastModified returns 0 for a file that does not
                // exist.
                oldData.put(pathFile, file1.lastModified() + "");
            }

            writeInFileLMD(oldData, pathOfLMD);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return returnArray;
    }

    /**
     * Main automation entry. After a successful git pull it expands the requested gitCavPath
     * folders and optionally filters them, builds services from each folder, and optionally
     * generates one test suite for all new services. It then applies runtime changes and returns
     * the service list with an activated flag per service.
     */
    public String createMultipleServiceForAutomation(String Json, String testSuitename) {
        try {
            System.out.println("creating a service for multiple");
            JSONObject jsonObject = (JSONObject) new JSONParser().parse(Json);
            JSONArray jsonArrayNew = new JSONArray();
            JSONObject jsonREsponse = new JSONObject();
            CorrelationService services = new CorrelationService();

            // Now pull the code for cavgit
            String strManualCommand = "-n NO -o PULL -w " + "admin/default";
            GitExec gitExec = new GitExec();
            Vector arrCmdResult = gitExec.executeCommand("nsu_git_service_ex", strManualCommand);
            // A null or empty result from the pull command is reported as a git configuration
            // error before any folder is processed.
            System.out.println("Command Output for the vector output => " + arrCmdResult);
            // get the message for the pull and send to the Gui only one time
            if (arrCmdResult == null || arrCmdResult.size() == 0) {
                jsonREsponse.put("error", "Error in performing GIT PULL, Please check the GIT configuration and try again.");
                return jsonREsponse.toString();
            }
            // The output lines are joined, skipping null and empty ones, and the run stops unless
            // the text contains GIT Pull completed successfully; in that case the full output is
            // returned under error.
            String messageForpull = "";
            for (int i = 0; i < arrCmdResult.size(); i++) {
                if (arrCmdResult.get(i) == null || ((String) arrCmdResult.get(i)).equals("")) {
                    continue;
                }
                messageForpull = messageForpull + "\n" + ((String) arrCmdResult.get(i)).toString();
            }
            messageForpull = messageForpull.trim();
            if (!(messageForpull.contains("GIT Pull completed successfully"))) {
                jsonREsponse.put("error", messageForpull.toString());
                return jsonREsponse.toString();
            }
            // getting the array of the strings for path
            JSONArray dataArraPath = (JSONArray) jsonObject.get("gitCavPath");
            // gitCavPath must be present; without it this toString call throws, and the generic
            // error JSON is returned.
            System.out.println("data array path list== " + dataArraPath.toString());

            // getting the flag check only the modified one or all
            boolean choiceType = false;
            // onlyModified defaults to false, and any value other than the text true, compared
            // ignoring case, also counts as false.
            if (jsonObject.get("onlyModified") != null)
                choiceType = Boolean.parseBoolean(jsonObject.get("onlyModified") + "");

            // a path ending with * is expanded into its sub directories
            dataArraPath = getAllDirectoriesinpath(dataArraPath);

            // With onlyModified, only changed folders go on, and when none changed an empty
            // services list is returned before the test suite or runtime step. Without it,
            // getModifiedDir is still called so that the .LMD timestamps are refreshed for the
            // next filtered run.
            if (choiceType == true) {
                // onlyModified is true check the folder data is modified and file is also modified
                dataArraPath = getModifiedDir(dataArraPath, true);
                System.out.println("data array after check modified path list== " + dataArraPath.toString());
                if (dataArraPath.size() == 0) {
                    JSONObject json = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    JSONObject services2 = new JSONObject();
                    services2.put("services", jsonArray);
                    json.put("data", services2);
                    return json.toString();
                }
            } else {
                // only write the last modified info of the files
                JSONArray dataArraPathTemp = getModifiedDir(dataArraPath, false);
            }
            // generate a test suite 
            boolean isTestGeneratePassed = true;
            // createTestSuite defaults to true. The suite name built below comes from the current
            // time in milliseconds and is passed to addNetoceanServiceUsingJson as testSuiteName,
            // while the caller's testSuitename goes in as strMacro.
            if (jsonObject.get("createTestSuite") != null)
                isTestGeneratePassed = Boolean.parseBoolean(jsonObject.get("createTestSuite") + "");
            String name = "service_virtualization_" + System.currentTimeMillis() + ".testsuite";
            System.out.println("Test Suite Name = " + name);
            ArrayList<String> messageArray = new ArrayList();

            JSONObject servicesData = new JSONObject();
            String StrServicesApplied = "";
            String StrServicesAppliedWithoutComma = "";
            // get the data from the git and then add it into  
            for (int i = 0; i < dataArraPath.size(); i++) {
                // get a response for that 
                JSONArray jsonArray = addNetoceanServiceUsingJson(dataArraPath.get(i) + "", isTestGeneratePassed, choiceType, name, testSuitename);
                // A folder whose processing failed returns null and is skipped. Each returned
                // service adds its name to a comma list for the runtime step, and its directory
                // under the current correlation dir to a second comma list for the script tool,
                // e.g. a,b and <dir>/default/services/a,<dir>/default/services/b.
                for (int j = 0; jsonArray != null && j < jsonArray.size(); j++) {
                    JSONObject object = (JSONObject) jsonArray.get(j);
                    if (!StrServicesApplied.equals(""))
                    {   StrServicesAppliedWithoutComma = StrServicesAppliedWithoutComma + "," + (object.get("name") + "");
                        StrServicesApplied = StrServicesApplied + "," + services.getCurrentCorrelationDir() + "/" + "default" + "/" + "services" + "/" + (object.get("name") + "");
                    }
                    else
                    {
                        StrServicesAppliedWithoutComma = object.get("name") + "";
                        StrServicesApplied = services.getCurrentCorrelationDir() + "/" + "default" + "/" + "services" + "/" + (object.get("name") + "");
                    }
                    jsonArrayNew.add(jsonArray.get(j));
                }
            }

            // all services are created now add, generate a test suite for that service and also apply rtc
            String strEnableRtc = "";
            boolean flag = false;
            String strWithTestSuitNames = "";
            // With test suites turned off the tool is not called, and strWithTestSuitNames stays
            // empty.
            if (isTestGeneratePassed) {
                // create test suite
                strWithTestSuitNames = callScriptTool(StrServicesApplied);

            }

            System.out.println("Script tool result = " + strWithTestSuitNames);
            // case 1 when only service is generated not with a test suite 
            if (strWithTestSuitNames.toLowerCase().contains(("successfully"))) {
                // A reply containing successfully, checked in lower case, is split on spaces, and
                // its second word is used as the test suite name; any other reply, the empty one
                // included, sets flag.
                String[] messageArr = strWithTestSuitNames.split(" ");
                strEnableRtc = messageArr[1];
            } else {
                flag = true;
            }
            // apply a RTC 
            Map<String, String> mp1 = applyRtcAutomation(StrServicesAppliedWithoutComma);
            // applyRtcAutomation maps each name to true or false; each matching object in
            // jsonArrayNew gets a boolean activated field, and services missing from the map get
            // no such field.
            for (Map.Entry m : mp1.entrySet()) {
                System.out.println("Key = " + m.getKey() + ", Value = " + m.getValue());
                // fetch jsonArray Set the details yo the services
                for (int i = 0; i < jsonArrayNew.size(); i++) {
                    JSONObject object = (JSONObject) jsonArrayNew.get(i);
                    if (object.get("name").equals(m.getKey())) {
                        if (((String) m.getValue()).equals("true")) {
                            object.put("activated", true);
                        } else {
                            object.put("activated", false);
                        }
                        jsonArrayNew.set(i, object);
                    }
                }
            }
            servicesData.put("services", jsonArrayNew);
            JSONObject service2 = new JSONObject();
            service2.put("data", servicesData);
            // DISPLAY A RESPONSE
            System.out.println("Test Suite = " + strEnableRtc);
            // On success, testSuiteName and result are placed inside data. Otherwise a non-empty
            // tool reply becomes a top-level error, and an empty one (suite generation off) a
            // top-level result, so where the result key appears depends on the path taken.
            if (flag == false) {
                servicesData.put("testSuiteName", strEnableRtc);
                servicesData.put("result", "Service(s) Created Successfully");

            } else {

                if (!strWithTestSuitNames.equals("")) {
                    service2.put("error", strWithTestSuitNames);
                } else {
                    service2.put("result", "Service(s) Created Successfully");

                }

            }
            return service2.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when an exception escaped the steps above.
        JSONObject json = new JSONObject();
        json.put("error", "Error in virtualized service");
        return json.toString();
    }

    /**
     * Turns one git folder into services. It pairs the folder's -req and -rsp files, reads the
     * optional service.json settings and data set files, and sends the pairs through the recording
     * parser and recorder in NetOceanRequestHandler, deleting older services with the same names.
     * Returns the JSON array of created services, or null on any error.
     */
    public JSONArray addNetoceanServiceUsingJson(String gitAlternatePath, boolean isTestGenerate, boolean isActEnable, String testSuiteName, String strMacro) {
        JSONObject jsonObjectREs = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            NetOceanRequestHandler ne1 = new NetOceanRequestHandler();
            CorrelationService services = new CorrelationService();
            System.out.println("git alternate path ==== " + gitAlternatePath);
            String getPathFotGit = Config.getWorkPath() + "/workspace/admin/" + "default" + "/dorrerio/" + gitAlternatePath;
            System.out.println("Path Of Git === " + getPathFotGit);
            // get all files in a folder
            String[] filesInFolder = new File(getPathFotGit).list();
            // create hashMapforRequest and response  file 
            HashMap<String, String[]> reqestHashMap = new HashMap<String, String[]>();
            HashMap<String, String[]> responseHashMap = new HashMap<String, String[]>();
            // service.json is optional; when it is missing or empty, the folder is treated as
            // having no parameters, and service names come from the recorder's own records.
            String paramNameFromService2 = getDataFromFile(getPathFotGit + "/service.json");
            System.out.println("get json data == " + paramNameFromService2);
            boolean isParamAvailable = false;
            if (!paramNameFromService2.equals("")) {
                isParamAvailable = true;
            }
            HashMap<String, String> hashMapDataSet = new HashMap<String, String>();
            String paramName1 = "";
            JSONParser parser = new JSONParser();
            String serviceName = "";
            String serviceTime = "";
            if (isParamAvailable) {
                JSONObject jsonObject = (JSONObject) parser.parse(paramNameFromService2);
                if (jsonObject.get("serviceName") != null) {
                    serviceName = jsonObject.get("serviceName") + "";
                } 
                JSONObject configuration = null;
                if (jsonObject.get("configuration") != null) {
                    configuration = (JSONObject) jsonObject.get("configuration");
                    // A configuration without serviceTime stores the text null, which later passes
                    // the non-empty check and is sent as 2 null.
                    serviceTime = configuration.get("serviceTime") + "";
                }
                JSONArray parameterArray = null;
                if (jsonObject.get("parameters") != null) {
                    parameterArray = (JSONArray) jsonObject.get("parameters");
                }
                if (parameterArray != null) {
                    for (int i = 0; i < parameterArray.size(); i++) {
                        JSONObject jsonObj = (JSONObject) parameterArray.get(i);
                        // Only parameters of type dataset are used. Each adds its declaration text
                        // on a new line of paramName1 and reads the named file from the same
                        // folder into hashMapDataSet under its fileName; a parameter without a
                        // type throws and aborts the folder.
                        if (jsonObj.get("type").equals("dataset")) {
                            paramName1 = paramName1 + "\n" + NetOceanRequestHandler.addDataSetParameters("", jsonObj, true);
                            hashMapDataSet.put(jsonObj.get("fileName") + "", getDataFromFile(getPathFotGit + "/" + jsonObj.get("fileName") + ""));
                        }
                    }

                }
                System.out.println("Parameters Details... " + paramName1);
                System.out.println("hash map aprsing");
                hashMapDataSet.forEach((k, v) -> {
                    System.out.println("file name = " + k);
                    System.out.println("file Data = " + v);
                });
            }
            System.out.println("Service time in ms === " + serviceTime);
            System.out.println("Service Name == " + serviceName);
            JSONObject jsonObject = new JSONObject();
            // Files pair up by the text before -req or -rsp, so login-req.txt and login-rsp.txt
            // share the key login. A name containing -req is always taken as a request, and a
            // later file with the same key replaces the earlier one. A missing folder gives a null
            // listing, and the method returns null.
            for (int i = 0; i < filesInFolder.length; i++) {
                String requestFile = "";
                if (filesInFolder[i].indexOf("-req") > -1) {
                    String keyFile = "";
                    keyFile = filesInFolder[i].substring(0, filesInFolder[i].indexOf("-req"));
                    String arr[] = new String[2];
                    arr[0] = filesInFolder[i];
                    arr[1] = ne1.readFileInString(getPathFotGit + "/" + filesInFolder[i]);
                    reqestHashMap.put(keyFile.trim(), arr);
                } else if (filesInFolder[i].indexOf("-rsp") > -1) {
                    String keyFile = filesInFolder[i].substring(0, filesInFolder[i].indexOf("-rsp"));
                    String arr[] = new String[2];
                    arr[0] = filesInFolder[i];
                    arr[1] = ne1.readFileInString(getPathFotGit + "/" + filesInFolder[i]);
                    responseHashMap.put(keyFile.trim(), arr);
                }
            }
            // get the file and read the request and and response 
            JSONArray jsonArrayRecording = new JSONArray();
            // Only keys present in both maps are kept, and for each pair the response entry is
            // added before the request entry; HashMap iteration leaves the order of the pairs
            // unspecified.
            for (Map.Entry m : responseHashMap.entrySet()) {
                // check the request is available or not
                if (!reqestHashMap.containsKey(m.getKey())) {
                    continue;
                }
                String valueRespons[] = responseHashMap.get(m.getKey());
                String requestValue[] = reqestHashMap.get(m.getKey());
                // generate a json object 
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("uploadFileName", valueRespons[0]);
                jsonObject1.put("uploadFileContent", valueRespons[1]);
                jsonArrayRecording.add(jsonObject1);
                // now for request

                JSONObject jsonObject_request = new JSONObject();
                jsonObject_request.put("uploadFileName", requestValue[0]);
                jsonObject_request.put("uploadFileContent", requestValue[1]);
                jsonArrayRecording.add(jsonObject_request);
            }

            JSONObject jsonObjectRR = new JSONObject();
            jsonObjectRR.put("RRFileList", jsonArrayRecording);
            jsonObjectRR.put("fromApi", "true");

            String rrFileListJson = jsonObjectRR.toString();
            System.out.println("RRFILELIST: " + rrFileListJson);
            // parseListOfRRFiles runs first, and only the captured part of its reply is passed to
            // requestResponseListRR, which returns one record per pair under ReqResDetails.
            String listOfRRfiles = NetOceanRequestHandler.parseListOfRRFiles(rrFileListJson, "dorrerio");
            JSONObject jsonObject4 = (JSONObject) parser.parse(listOfRRfiles);
            
            // calling the recording api
            String Response = ne1.requestResponseListRR(jsonObject4.get("captured").toString(), true, "dorrerio");

            // ReqResDetails must be in the recorder reply; without it the loop below throws, and
            // null is returned.
            JSONObject jsonObject2 = (JSONObject) parser.parse(Response);
            String services_applies = "";
            JSONArray recordArray = (JSONArray) jsonObject2.get("ReqResDetails");
            for (int i1 = 0; i1 < recordArray.size(); i1++) {
                JSONObject jsonObjectRecord = (JSONObject) recordArray.get(i1);
                // With a service name from service.json, the first record takes that name and
                // later records get _1, _2 and so on (Pay, Pay_1, Pay_2), all using template_1,
                // and each new name is added to rtcAddedService; without one, each record keeps
                // its own serviceName. Any existing service with the chosen name is deleted first,
                // and both branches set HPDConfigurations.isRtc.
                if (isParamAvailable && !serviceName.equals("")) {
                    if (i1 == 0) {
                        jsonObjectRecord.put("ServiceName", serviceName);
                        services_applies = services_applies + "\n" + serviceName;
                        services.deleteServiceIfExist("default", serviceName);
                        NetOceanRequestHandler.rtcAddedService.add(serviceName);
                        HPDConfigurations.isRtc = "true";
                    } else {
                        jsonObjectRecord.put("ServiceName", serviceName + "_" + i1);
                        services.deleteServiceIfExist("default", serviceName + "_" + i1);
                        services_applies = services_applies + "\n" + serviceName + "_" + i1;
                        NetOceanRequestHandler.rtcAddedService.add(serviceName + "_" + i1);
                        HPDConfigurations.isRtc = "true";
                    }
                    jsonObjectRecord.put("TemplateName", "template_1");
                } else {
                    services.deleteServiceIfExist("default", jsonObjectRecord.get("serviceName") + "");
                    services_applies = services_applies + "\n" + jsonObjectRecord.get("serviceName") + "";
                    NetOceanRequestHandler.rtcAddedService.add(serviceName);
                    HPDConfigurations.isRtc = "true";
                }

            }

            // Fixed settings for the recorder: duplicates are handled by adding a template, no
            // custom headers, service time enabled, login from localhost; recordData carries the
            // renamed records.
            JSONObject obj_service = new JSONObject();
            obj_service.put("hasDuplicate", false);
            obj_service.put("duplicateUrlChoice", "addTemplate");
            obj_service.put("configuredHeader", new JSONArray());
            obj_service.put("isSvcTimeEnab", true);
            obj_service.put("loginIP", "localhost");
            obj_service.put("recordData", recordArray);
            obj_service.put("dataset", hashMapDataSet);
            obj_service.put("param", paramName1);
            String serviceTimeInms = serviceTime;
            // Same encoding as updateServiceDetails but with a leading space: 100-200 gives " 3
            // 100 200" and 150 gives " 2 150"; an empty service time is passed unchanged.
            if (!serviceTimeInms.equals("")) {
                if (serviceTime.contains("-")) {
                    String[] arr = serviceTime.split("-");
                    serviceTimeInms = " 3 " + arr[0] + " " + arr[1];
                } else {
                    serviceTimeInms = " 2 " + serviceTimeInms;
                }
            }
            obj_service.put("servicetimeinms", serviceTimeInms);
            System.out.println("addNetoceanServiceforRecordingUsingRR|noServiceObject|" + obj_service.toString());
            // The recorder answers with a JSON array of service objects, which are copied into the
            // result; createMultipleServiceForAutomation reads their name fields.
            String responseRecord = ne1.addNetoceanServiceforRecording(obj_service.toString(), strMacro, "true");
            JSONArray jsonArrayService = (JSONArray) parser.parse(responseRecord);
            // here jsonArray object is add into a to main Object jsonArray
            for (int i1 = 0; i1 < jsonArrayService.size(); i1++) {
                jsonArray.add(jsonArrayService.get(i1));
            }

            System.out.println("Services === " + services_applies);
            services_applies = services_applies.trim();
            services_applies = services_applies.replaceAll(",", " ");
            System.out.println("Applied Services === " + services_applies);
            System.out.println("is test suit enabled == " + isTestGenerate);
            System.out.println("testsuite name led == " + testSuiteName);
            return jsonArray;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "Aotomation", "getErrorLogs", "Error ", ex);
        }
        return null;
    }

    /**
     * Runs nsu_import_no_service against the local HTTPS endpoint to build a test suite for the
     * given comma-separated service directories. Returns the first line of the tool's output, or
     * Error in creating testsuite when there is no output or the call fails.
     */
    public String callScriptTool(String strServices) {
        JSONObject jsonObject = new JSONObject();
        try {
            System.out.println("calling a script tool for service = " + strServices);
            HPDConfigurations Hconf = new HPDConfigurations();
            CorrelationService services = new CorrelationService();
            CmdExec cmdExec = new CmdExec();
            String strIP = "127.0.0.1";
            Vector arrIPCmdResult = cmdExec.getResultByCommand("hostname", "-I", 1, "dorrerio", "dorrerio");
            if (arrIPCmdResult != null && arrIPCmdResult.size() > 0)
                strIP = ((String) arrIPCmdResult.get(0)).split(" ")[0];

      System.out.println("local IP == " + strIP);
            // The port starts as 443 and is passed as a mutable buffer, so any value
            // getKeywordFields writes into it for HPD_SPORT is used in the URL below.
            StringBuffer strHpdSport = new StringBuffer("443");
            Hconf.getKeywordFields("HPD_SPORT", strHpdSport, null, null, null, null, null);
            System.out.println("strHpdSport = " + strHpdSport);
            // calling a script tool 
            // nsu_import_no_service -h https://<ip>:<port> -s <services> -o
            String commandName = "nsu_import_no_service";
            String commandArgs = "-h " + "https://" + strIP + ":" + strHpdSport;
            String commandLast = " -s " + strServices + " -o";
            System.out.println("Command Name = " + commandName);
            System.out.println("Command Args = " + commandArgs + commandLast);
            Vector arrCmdResult = cmdExec.getResultByCommand(commandName, commandArgs + commandLast, 1, "dorrerio", "dorrerio");
            System.out.println("vector data output for the === " + arrCmdResult);
            // if error comes in a command then generate a error message for that

            if (arrCmdResult != null && arrCmdResult.size() > 0) {
                // Only the first output line is returned; createMultipleServiceForAutomation looks
                // in it for the word successfully and takes its second word as the suite name.
                return (String) arrCmdResult.get(0);
            }

            return "Error in creating testsuite";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "Error in creating testsuite";
        }
    }

    
    
    /**
     * Runs hpd_rtc_invoker from the HPD bin directory for the given services, with commas turned
     * into spaces. Each output line of the form name|status maps the name to true when status is
     * SUCCESS in any case, and to false otherwise; lines without a bar are ignored, and errors
     * leave the map as built so far.
     */
    public Map<String, String> applyRtcAutomation(String strService) {
        Map<String, String> mpr = new HashMap<>();
        try {
            CorrelationService services = new CorrelationService();
            strService = strService.replaceAll(",", " ");
            System.out.println("Applied Services == " + strService);
            String rtcInvokerPath = services.getHPDPath() + "bin/hpd_rtc_invoker";
            // The list is quoted as one argument, so a,b is sent as -m 1 -s "a b".
            Vector arrCmdResult = (new CmdExec()).getResultByCommand(rtcInvokerPath, "-m 1 -s \"" + strService + "\"", 1, "dorrerio", "dorrerio");
            System.out.println("Vector Command Output --- " + arrCmdResult.toString());
            if (arrCmdResult != null && arrCmdResult.size() > 0) {
                for (int i = 0; i < arrCmdResult.size(); i++) {
                    // Example: svcA|SUCCESS and svcB|FAILED give svcA=true and svcB=false.
                    String[] strResult = ((String) arrCmdResult.get(i)).split("\\|");
                    if (strResult != null && strResult.length > 1) {
                        if (strResult[1].toUpperCase().equalsIgnoreCase("SUCCESS")) {
                            mpr.put(strResult[0], "true");
                        } else {
                            mpr.put(strResult[0], "false");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mpr;
    }

    // if any top dir is ending with * then convert all dir of that in a 
    // full path of a services and return an array
    public static JSONArray getAllDirectoriesinpath(JSONArray pathList) {
        JSONArray jsonArray = new JSONArray();
        try {
            System.out.println("inside chk of the File ends with *");
            // only the first path is checked for a trailing *
            if (!(pathList != null && pathList.size() > 0 && pathList.get(0).toString().endsWith("*"))) {
                return pathList;
            }
            // get the dir path
            String path = pathList.get(0).toString();
            System.out.println("given dir path = " + path);
            path = path.substring(0, (path.length() - 2));
            System.out.println("given dir path before * = " + path);
            String netOceanPath = Config.getWorkPath() + "/workspace/admin/" + "default" + "/dorrerio/" + path;
            System.out.println("Get a Directory path = " + netOceanPath);
            File directoryPath = new File(netOceanPath);
            // list of all directories
            String contents[] = directoryPath.list(new FilenameFilter() {
                @Override
                public boolean accept(File current, String name) {
                    // Only directories are kept, and each one is later handed to
                    // addNetoceanServiceUsingJson as one service folder.
                    return new File(current, name).isDirectory();
                }
            });
            System.out.println("list of directories == " + Arrays.toString(contents));
            // A missing directory gives a null listing; the loop then throws, and the original
            // list is returned.
            for (int i = 0; i < contents.length; i++) {
                // add that in array
                jsonArray.add(path + "/" + contents[i]);
            }
            System.out.println("List Of Directories == " + jsonArray.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return pathList;
        }
        return jsonArray;
    }
    
    /**
     * Lists the iso8583 folder under the default correlation directory. Returns, under the key
     * iso8583, the part before the first underscore of every file name containing iso8583, e.g.
     * bank_iso8583.conf gives bank; a missing folder or other error returns an empty object.
     */
    public static JSONObject getSocketSetting() {
        JSONObject jsonObject=new JSONObject();
        try {
            String TYPE="iso8583";
            String Path = Config.getWorkPath() + "/hpd/correlation/default" + "/default" + "/" + TYPE;
            String[] listOfFiles = new File(Path).list();
            JSONArray responseList=new  JSONArray();
            // loop on each file 
            for (String file : listOfFiles) {
                if (file.contains(TYPE)) {
                    String fileNameParts[] = file.split("_");
                    if (fileNameParts.length > 0) {
                        // name of a file
                        responseList.add(fileNameParts[0]);
                    }
                }
            }
               jsonObject.put(TYPE, responseList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Decodes URL-encoded text as UTF-8, so a+b%3Dc becomes "a b=c"; a malformed escape or a null
     * input gives an empty string.
     */
    public static String decodedString(String query) {
        try {
            return URLDecoder.decode(query, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Error in decoding String ---> " + e);
        }
        return "";
    }
        /* Keeps only the last RESPONSE_TEMPLATE without a condition (NA) active and
         * makes the other RESPONSE_TEMPLATE lines without a condition inactive, e.g.
         * RESPONSE_TEMPLATE COS_ResponseTemplate Simulate NA rtc_files active NA
         * becomes RESPONSE_TEMPLATE COS_ResponseTemplate Simulate NA rtc_files inactive NA
         * if a later template without a condition exists.
        */
        public static void inactiveTemplateWithoutConditionIfExistMorethanOne(String ServiceName, CorrelationService services) {

            // The scan runs from the last line upward, so isDone flips at the bottom-most
            // unconditioned template. The condition is the last field after rptUtilsBean.split on
            // spaces, compared with NA ignoring case, and the whole file is written back even when
            // nothing changed.
            try {
                boolean isDone = false;
                String strFilePath = services.getServicertcConfFilePath("default", ServiceName);
                Vector filedata = services.readFile(strFilePath, false);

                for (int i = (filedata.size() - 1); i >= 0; i--) {
                    if (((String) filedata.get(i)).startsWith("RESPONSE_TEMPLATE")) {
                        String[] arr = rptUtilsBean.split((String) filedata.get(i), " ");
                        if (arr[arr.length - 1].equalsIgnoreCase("NA")) {
                            if (isDone == false) {
                                // replace inactive to active in a string
                                String neWstr = ((String) filedata.get(i)).replaceAll(" inactive ", " active ");
                                // Only whole space-delimited words are replaced, so a file name
                                // such as Pay_active.json in the same line is left untouched.
                                filedata.remove(i);
                                filedata.add(i, neWstr);
                            } else {
                                // replace active to inactive in a string
                                String neWstr = ((String) filedata.get(i)).replaceAll(" active ", " inactive ");
                                filedata.remove(i);
                                filedata.add(i, neWstr);
                            }
                            isDone = true;
                        }
                    }
                }
                services.writeToFile(strFilePath, filedata, "", "");
            } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "", "inactiveTemplateWithoutConditionIfExistMorethanOne", "Error ", ex);
            }

        }
     /**
      * Renames a parameter of one service: reads service, oldParamName and newParamName from the
      * JSON and reports SUCCESS only when readandupdatefilecontentinserviceconf reports success;
      * paramType is logged but does not affect the rename.
      */
     public String renameParameters(String Json){
        JSONObject json=new JSONObject();
        try {
            JSONParser parser=new JSONParser();
            CorrelationService services=new CorrelationService();
            JSONObject jsonObject=(JSONObject)parser.parse(Json);
            String service=jsonObject.get("service")+"";
            String old=jsonObject.get("oldParamName")+"";
            String newParamName=jsonObject.get("newParamName")+"";
            String type=jsonObject.get("paramType")+"";
            System.out.println("Renaming the parameters | Service = "+service+"oldParamName |"+old+"newParamName | "+newParamName+"paramType | "+type);
             if(readandupdatefilecontentinserviceconf(service,old,newParamName)){
                json.put("status", "SUCCESS");
                json.put("Result","Parameter renamed successfully");
            }
            else{
                json.put("status", "ERROR");
                json.put("Result","Error in renaming parameter");
            }
        } catch (Exception ex) {
            json.put("status", "ERROR");
            json.put("Result","Error in renaming parameter");
        }
                return json.toString();
    }
    /**
     * Rewrites service_rtc.conf so that declarations of the form (OLD, become (NEW, and
     * RESPONSE_TEMPLATE lines carry the new name, and writes the same text to service_rtc.temp.
     * Then renames the variable inside each template's response file; returns false when
     * service_rtc.conf is missing or nothing in it changed.
     */
    public static boolean readandupdatefilecontentinserviceconf(String strSVC,String ORIG_VAR_NAME,String NEW_VAR_NAME) {
        String origParamPrefix="(" + ORIG_VAR_NAME + "," ;
        String newParamPrefix="(" + NEW_VAR_NAME + "," ;
        try {
            CorrelationService services=new CorrelationService();
            ArrayList<String> responseTempalte=new ArrayList<String>();
            System.out.println("Service == " + strSVC + ", orig Search = " + ORIG_VAR_NAME + ", Orig Replace = " + NEW_VAR_NAME);

            // The file name is appended directly, so this path relies on getServicePath returning
            // a directory that ends with a separator.
            String svcRtc = services.getServicePath("default", strSVC) + "service_rtc.conf";
            String svcRtcTemp = services.getServicePath("default", strSVC) + "service_rtc.temp";
            BufferedReader readbuffer = null;
            FileWriter writeData = null;
            FileWriter tempWriter = null;
            File fr1 = new File(svcRtc);
            if (!fr1.exists())
               return false;
            File fr = new File(svcRtcTemp);
            if (!fr.exists()) {
                fr.createNewFile();                 
            }
            readbuffer = new BufferedReader(new FileReader(fr1));
            String st = "", dataForFile = "";
            boolean isCHanged = false;
            while ((st = readbuffer.readLine()) != null) {
                // The pattern escapes only the opening parenthesis, and the old name is used as
                // regex text. Example: renaming P1 to P2 turns nsl_search_var (P1, ...) into
                // nsl_search_var (P2, ...).
                if (st.contains(origParamPrefix)) {
                    isCHanged = true;
                    st = st.replaceAll("\\" + origParamPrefix, newParamPrefix);
                    dataForFile = dataForFile + "\n" + st;
                } else {
                    // Template lines are checked only when no declaration prefix matched, and
                    // every occurrence of the old name in them is replaced, including inside file
                    // names.
                    if (st.startsWith("RESPONSE_TEMPLATE")) {
                        if (st.contains(ORIG_VAR_NAME)) {
                            // make changes for replace and original parameter
                            String replaced = st.replaceAll(ORIG_VAR_NAME, NEW_VAR_NAME);
                            dataForFile = dataForFile + "\n" + replaced;
                            isCHanged=true;     
                        } else {
                            // The fifth field, the response file name written by
                            // updateTemplateConfiguration, is collected from the original line
                            // before any replacement, for the response file pass below.
                            dataForFile = dataForFile + "\n" + st;
                        }  
                        // take a file name 
                        responseTempalte.add(st.split(" ")[4]);                   
                    } else {
                        dataForFile = dataForFile + "\n" + st;
                    }                    
                }          
            }
            // Nothing is written unless a line changed; the same trimmed text then goes to both
            // service_rtc.conf and service_rtc.temp, the latter having been created empty if
            // absent.
            if (isCHanged) {
                writeData = new FileWriter(fr1);
                tempWriter = new FileWriter(fr);
                writeData.write(dataForFile.trim());
                tempWriter.write(dataForFile.trim());
                writeData.close();
                tempWriter.close();
            }
            boolean result=isCHanged;
            System.out.println("list of rsp files = "+responseTempalte.toString());
            // now iterating a response file 
            for(int i=0;i<responseTempalte.size();i++){
                // open a responsetemplate and replace a parameter
                result=updateRspFile(responseTempalte.get(i),strSVC,ORIG_VAR_NAME,NEW_VAR_NAME) && isCHanged;
            }
            // Each template pass overwrites result, so the return value is the last template's
            // outcome combined with isCHanged; with no templates it is isCHanged alone.
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    
       
    }
    /**
     * Renames the variable in one response file of the service. A line holding {OLD} has every
     * {OLD} turned into {NEW}, and any other line has every (OLD) turned into (NEW). Returns true
     * once the file has been read, whether or not anything changed, and false when it is missing
     * or an error occurs.
     */
    public static boolean updateRspFile(String ReponseFile,String strSVC,String ORIG_VAR_NAME, String NEW_VAR_NAME){
        
        String  ORIG_REPLACE_VAR_NAME="{"+ORIG_VAR_NAME+"}";
        String ORIG_REPLACE_VAR_REPLACE="{"+NEW_VAR_NAME+"}";
        String origParam = "(" + ORIG_VAR_NAME + ")";
        String  origParamRegex="\\(" + ORIG_VAR_NAME + "\\)" ;
        String newParam="(" + NEW_VAR_NAME + ")" ;
        try {
            CorrelationService services=new CorrelationService();
            System.out.println("Service == " + strSVC + "| Rsp File =  " + ReponseFile+", serach val = "+ORIG_VAR_NAME + ", replaceVal = "+NEW_VAR_NAME);
            String svcRsp = services.getServicePath("default", strSVC) + ReponseFile;
            System.out.println("Service Rsp == "+svcRsp);
            BufferedReader readbuffer = null;
            FileWriter writeData = null;
            File fr1 = new File(svcRsp);
            if (!fr1.exists())
               return false; 
            readbuffer = new BufferedReader(new FileReader(fr1));
            String st = "", dataForFile = "";
            boolean isCHanged = false;
            while ((st = readbuffer.readLine()) != null) {
                // The two forms are exclusive per line: when {OLD} is present, an (OLD) on the
                // same line is not replaced. Example with P1 renamed to P2: x {P1} y becomes x
                // {P2} y.
                if (st.contains(ORIG_REPLACE_VAR_NAME)) {
                    // make changes for replace and original parameter
                    st = st.replaceAll("\\" + ORIG_REPLACE_VAR_NAME, ORIG_REPLACE_VAR_REPLACE);
                    dataForFile = dataForFile + "\n" + st;
                    isCHanged = true;
                } else {
                    if (st.contains(origParam)) {
                        // make changes for replace and original parameter
                        st = st.replaceAll(origParamRegex, newParam);
                        dataForFile = dataForFile + "\n" + st;
                        isCHanged = true;
                    } else {
                        dataForFile = dataForFile + "\n" + st;
                    }
                }
            }
            // The file is rewritten only after a change, and the text is trimmed, so leading and
            // trailing blank lines disappear only from files that changed.
            if (isCHanged) {
                writeData = new FileWriter(fr1);
                writeData.write(dataForFile.trim());
                writeData.close();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static void main(String[] args) {
    }
    
}
