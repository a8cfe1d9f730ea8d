/*
 * Loads a WSDL from a URL through the SoapUI library, picks an interface and an operation, and
 * returns JSON holding the SOAP "Request" and "Response". The request is either generated or
 * supplied by the caller, and one variant builds it without sending it. Each of these methods
 * first writes the proxy host, port and enable flag into SoapUI's global settings and saves them,
 * so the values stay in effect for later SoapUI use in the same process. postRequest sends a URL
 * as JSON to an HTTP endpoint and returns the parsed JSON reply. On failure the SoapUI methods log
 * the error and return null, while postRequest returns an empty object.
 */
package com.dorrerio.netocean.main;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlSubmit;
import com.eviware.soapui.impl.wsdl.WsdlSubmitContext;
import com.eviware.soapui.settings.ProxySettings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.NetOceanExtLogger;

public class WSDLDataRetrevier {

	private static final String className = "WSDLDataRetrevier";
	/**
	 * Used only in log messages; it starts empty.
	 */
	String user = "";
	
	/*
	 * This function is to fetch data in JSON Format. 
	 * JSON will contain request and response
	 * parameters
	 * */
	public JSONObject RequestResponse(String Url, String Operation, String Host, String Port, boolean Proxy)
			throws Exception{
		try{
		 long startTime = System.currentTimeMillis();
		 JSONObject jobj=new JSONObject();			
        // These settings are process-wide and are saved, so they also affect any other SoapUI call
        // made afterwards.
        SoapUI.getSettings().setString(ProxySettings.HOST,Host);
		SoapUI.getSettings().setString(ProxySettings.PORT,Port);
		SoapUI.getSettings().setBoolean(ProxySettings.ENABLE_PROXY,Proxy);
		SoapUI.saveSettings();
		SoapUI.updateProxyFromSettings();
		
		WsdlProject	wsdlProject = new WsdlProject();
		
		 WsdlInterface[] wsdls = WsdlInterfaceFactory.importWsdl( wsdlProject, Url, true);

		// Always uses the first imported interface; the overloads below take the position as a
		// parameter.
		WsdlInterface wsdl = wsdls[0];
		WsdlOperation operation =wsdl.getOperationByName(Operation);

		WsdlRequest request = operation.addNewRequest( "myRequest" );
		
		// Generates the request body from the operation's definition; the same text is sent and
		// also returned under "Request".
		String req=   operation.createRequest( true );
			
		request.setRequestContent( req );
		jobj.put("Request", req);

		// The second argument false makes the submit synchronous, so the response is ready to read
		// on the next line.
		WsdlSubmit<WsdlRequest> submit = request.submit( new WsdlSubmitContext( request ), false );
		String resp=   submit.getResponse().getContentAsString();
			jobj.put("Response", resp);
			long stopTime = System.currentTimeMillis();
			// Elapsed wall-clock milliseconds from start to response, written to the log.
			long totalExecution = stopTime - startTime;
			NetOceanExtLogger.log(20000, className, "RequestResponse", "Request-Response method executed Successfully by "+user+" and it took "+totalExecution+" ms.");
			return jobj;
		}catch(Exception e){
			NetOceanExtLogger.log(40000, className, "RequestResponse", "Error while executing Request-Response method by "+user+". Reason: "+e.getMessage(),e);
			return null;
		}
	}

	/**
	 * Works like the first variant but sends the caller's LoadResource text as the body instead of
	 * a generated one, and chooses the interface by index.
	 */
	public JSONObject RequestResponse(String Url, String Operation, String Host, String Port, boolean Proxy, String LoadResource, boolean LoadResourceLoad, int index)
			throws Exception{
		try{
		 long startTime = System.currentTimeMillis();
		 JSONObject jobj=new JSONObject();			
		SoapUI.getSettings().setString(ProxySettings.HOST,Host);
		SoapUI.getSettings().setString(ProxySettings.PORT,Port);
		SoapUI.getSettings().setBoolean(ProxySettings.ENABLE_PROXY,Proxy);
		SoapUI.saveSettings();
		SoapUI.updateProxyFromSettings();
		
		WsdlProject	wsdlProject = new WsdlProject();
		WsdlInterface[] wsdls = WsdlInterfaceFactory.importWsdl( wsdlProject, Url, true);
		// An index outside the imported array throws, which is caught and returns null.
		WsdlInterface wsdl = wsdls[index];
		WsdlOperation operation =wsdl.getOperationByName(Operation);
		// The index suffix gives each request a distinct name within the project.
		WsdlRequest request = operation.addNewRequest( "myRequest_"+index );
		
		String req=   LoadResource;
			
		request.setRequestContent( req );
		jobj.put("Request", req);
		System.out.println("Request =>>>>>>> "+ req);

		WsdlSubmit<WsdlRequest> submit = request.submit( new WsdlSubmitContext( request ), false );
		String resp=   submit.getResponse().getContentAsString();
		jobj.put("Response", resp);
			long stopTime = System.currentTimeMillis();
			long totalExecution = stopTime - startTime;
			NetOceanExtLogger.log(20000, className, "RequestResponse", "Request-Response method executed Successfully by "+user+" and it took "+totalExecution+" ms.");
			return jobj;
		}catch(Exception e){
			e.printStackTrace();

			NetOceanExtLogger.log(40000, className, "RequestResponse", "Error while executing Request-Response method by "+user+". Reason: "+e.getMessage(),e);
			return null;
		}
	}
	
	
	/**
	 * Builds the generated request for the indexed interface but never submits it, so "Response"
	 * is always an empty string.
	 */
	public JSONObject getWsdlRequestResponse(String Url, String Operation, String Host, String Port, boolean Proxy, int index)
			throws Exception{
		try{
		 long startTime = System.currentTimeMillis();
		 JSONObject jobj=new JSONObject();			
		SoapUI.getSettings().setString(ProxySettings.HOST,Host);
		SoapUI.getSettings().setString(ProxySettings.PORT,Port);
		SoapUI.getSettings().setBoolean(ProxySettings.ENABLE_PROXY,Proxy);
		SoapUI.saveSettings();
		SoapUI.updateProxyFromSettings();
		
		WsdlProject	wsdlProject = new WsdlProject();
		
		 WsdlInterface[] wsdls = WsdlInterfaceFactory.importWsdl( wsdlProject, Url, true);
		WsdlInterface wsdl = wsdls[index];
		WsdlOperation operation =wsdl.getOperationByName(Operation);

		WsdlRequest request = operation.addNewRequest( "myRequest" );
		
		String req=   operation.createRequest( true );
			
		request.setRequestContent( req );
		jobj.put("Request", req);

		String resp=   "";
			jobj.put("Response", resp);
			long stopTime = System.currentTimeMillis();
			long totalExecution = stopTime - startTime;
			NetOceanExtLogger.log(20000, className, "RequestResponse", "Request-Response method executed Successfully by "+user+" and it took "+totalExecution+" ms.");
			return jobj;
		}catch(Exception e){
			NetOceanExtLogger.log(40000, className, "RequestResponse", "Error while executing Request-Response method by "+user+". Reason: "+e.getMessage(),e);
			return null;
		}
	}
	
	/*
	 * Posts the given WSDL location to the WSDL request/response
	 * web service and returns its JSON reply
	 * */

	@SuppressWarnings("unchecked")
	public JSONObject postRequest(String wsdlUrl,String url, String proxy) throws IOException {

		JSONObject jsonres=new JSONObject();
		try {
			String payload=null;
			
			// Falls back to the loopback address on the jetty.port system property, or port 8080
			// when that is not set, then adds the fixed service path.
			String targetURL = Config.getValue("netocean.productUI.url");
			if(targetURL == null || targetURL.isEmpty())
				targetURL = "http://127.0.0.1:" + System.getProperty("jetty.port", "8080");
			targetURL += "/ProductUI/productSummary/NetOceanWebService/getWSDLResReq";
			// url is sent as "url" and proxy as "option", with host and port blank and useProxy
			// fixed to "false".
			payload="{\r\n"
					+ "    \"url\":\""+url+"\",\r\n"
					+ "    \"host\": \"\",\r\n"
					+ "    \"proxy_port\": \"\",\r\n"
					+ "    \"useProxy\": \"false\",\r\n"
					+ "    \"option\":\""+proxy+"\"\r\n"
					+ "}";

			HttpURLConnection connection =(HttpURLConnection) new URL(targetURL).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			// gzip is only requested, so the reader below decompresses only when the reply
			// actually declares gzip encoding.
			connection.setRequestProperty("Accept-Encoding", "gzip");

			try(OutputStream os = connection.getOutputStream()) {
				os.write(payload.getBytes());
				os.flush();
			}

			
			StringBuffer output = new StringBuffer();
			

			
			// Any status other than 200 leaves jsonres as the empty object created above.
			if(connection.getResponseCode()==200) {
				Reader reader=null;
				if("gzip".equals(connection.getContentEncoding())) {
					reader=new InputStreamReader(new GZIPInputStream(connection.getInputStream()));
				}
				else
					reader=new InputStreamReader(connection.getInputStream());

				// Reads one character at a time until end of stream; InputStreamReader decodes
				// with the platform default charset.
				while(true) {
					int ch=reader.read();
					if(ch==-1)
						break;
					output.append((char)ch);
				}
				System.out.println("dataOutput == "+output.toString());
				JSONParser parse=new JSONParser();
				 // A reply whose top level is not a JSON object fails the cast; the exception is
				 // caught and the empty object is returned.
				 jsonres=(JSONObject) parse.parse(output.toString());
				
			}
			else
			{
				System.out.println("Error occured with the line ...");
			}

			System.out.println("dataOutput == "+output.toString());
		} catch(Exception e) {
			e.printStackTrace();
		}
		return jsonres;
	}
	
	/**
	 * Runs the first RequestResponse variant once with the proxy disabled.
	 */
	public static void main(String args[]) {
		try {

			WSDLDataRetrevier dataRet = new WSDLDataRetrevier();
			dataRet.RequestResponse("http://www.webservicex.com/globalweather.asmx?wsdl","GetCitiesByCountry",null,"0",false);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
