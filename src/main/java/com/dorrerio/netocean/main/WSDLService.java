/*
 * Imports a WSDL through soapUI and turns its interfaces into JSON arrays. Both public methods
 * first call importWsdl, which writes the caller's proxy settings into soapUI's process-wide
 * settings, so each call changes the proxy used by later imports. They then walk the imported
 * interfaces: one gives a summary per interface, the other gives one entry per operation with a
 * generated sample request and response. Errors are logged instead of thrown.
 */
package com.dorrerio.netocean.main;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.settings.ProxySettings;

import java.net.URI;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.NetOceanExtLogger;

/* Lists the interfaces and operations of a WSDL (URL or file), with sample requests and responses for the services to create */
public class WSDLService {

	private static final String className = "WSDLService";

	/**
	 * The proxy values are set, saved and applied before the import so that the WSDL download goes
	 * through them. Each call builds a throwaway WsdlProject that holds the imported interfaces.
	 */
	private WsdlInterface[] importWsdl(String Url, String Host, String Port, boolean Proxy) throws Exception {
		SoapUI.getSettings().setString(ProxySettings.HOST,Host);
		SoapUI.getSettings().setString(ProxySettings.PORT,Port);
		SoapUI.getSettings().setBoolean(ProxySettings.ENABLE_PROXY,Proxy);
		SoapUI.saveSettings();
		SoapUI.updateProxyFromSettings();
		return WsdlInterfaceFactory.importWsdl(new WsdlProject(), Url, true);
	}

	/* one entry per interface: {index, name, soapVersion, endpoint, operations[]} */
	public JSONArray wsdlServiceGenerator(String Url, String Host, String Port, boolean Proxy) {
		JSONArray arr = new JSONArray();
		try {
			long startTime = System.currentTimeMillis();
			WsdlInterface[] wsdls = importWsdl(Url, Host, Port, Proxy);
			for (int i = 0; i < wsdls.length; i++) {
				JSONObject obj = new JSONObject();
				JSONArray ops = new JSONArray();
				for (WsdlOperation op : wsdls[i].getOperationList())
					ops.add(op.getName());
				obj.put("index", i);
				obj.put("name", wsdls[i].getName());
				obj.put("soapVersion", wsdls[i].getSoapVersion());
				// An interface with no endpoints gets an empty string, never a missing key, and
				// only the first endpoint is reported.
				obj.put("endpoint", wsdls[i].getEndpoints().length > 0 ? wsdls[i].getEndpoints()[0] : "");
				obj.put("operations", ops);
				arr.add(obj);
			}
			NetOceanExtLogger.log(20000, className, "wsdlServiceGenerator", "Listed " + arr.size() + " interfaces of " + Url + " in " + (System.currentTimeMillis() - startTime) + " ms.");
		} catch (Exception e) {
			// If the import fails, the array is empty. If a later step fails, it holds only the
			// interfaces added before the failure.
			NetOceanExtLogger.log(40000, className, "wsdlServiceGenerator", "Error while reading WSDL " + Url + ". Reason: " + e.getMessage(), e);
		}
		return arr;
	}

	/* one entry per operation of each interface: {index, interface, soapVersion, operation, soapAction, endpoint, url, serviceName, templateName, contentType, request, response} */
	public JSONArray wsdlServiceGeneratorOperations(String Url, String Host, String Port, boolean Proxy) {
		JSONArray arr = new JSONArray();
		try {
			long startTime = System.currentTimeMillis();
			WsdlInterface[] wsdls = importWsdl(Url, Host, Port, Proxy);
			for (int i = 0; i < wsdls.length; i++) {
				String endpoint = wsdls[i].getEndpoints().length > 0 ? wsdls[i].getEndpoints()[0] : "";
				String path = endpoint.isEmpty() ? "" : URI.create(endpoint).getRawPath();
				// The last path segment names the service, so "/ws/Orders" gives "Orders". A null,
				// empty or root path falls back to the interface name.
				String service = (path == null || path.isEmpty() || path.equals("/")) ? wsdls[i].getName() : path.substring(path.lastIndexOf('/') + 1);
				for (WsdlOperation op : wsdls[i].getOperationList()) {
					JSONObject obj = new JSONObject();
					obj.put("index", i);
					obj.put("interface", wsdls[i].getName());
					obj.put("soapVersion", wsdls[i].getSoapVersion());
					obj.put("operation", op.getName());
					obj.put("soapAction", op.getAction());
					obj.put("endpoint", endpoint);
					obj.put("url", path);
					// Characters outside letters, digits and underscore become underscores, so
					// "Order-Svc.v1" becomes "Order_Svc_v1".
					obj.put("serviceName", service.replaceAll("[^A-Za-z0-9_]", "_"));
					obj.put("templateName", op.getName());
					obj.put("contentType", "1.2".equals(wsdls[i].getSoapVersion()) ? "application/soap+xml" : "text/xml");
					// Sample XML is generated from the WSDL schema for every operation, which
					// makes this listing slower than wsdlServiceGenerator.
					obj.put("request", op.createRequest(true));
					obj.put("response", op.createResponse(true));
					arr.add(obj);
				}
			}
			NetOceanExtLogger.log(20000, className, "wsdlServiceGeneratorOperations", "Listed " + arr.size() + " operations of " + Url + " in " + (System.currentTimeMillis() - startTime) + " ms.");
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, className, "wsdlServiceGeneratorOperations", "Error while reading WSDL " + Url + ". Reason: " + e.getMessage(), e);
		}
		// The returned array is empty when the import fails. When a later operation fails, it
		// stops at the last completed entry.
		return arr;
	}
}
