package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Stand-in for SoapUI's request: posts its content to the endpoint of its interface (synchronously).
public class WsdlRequest {

  final WsdlOperation operation;
  String content = "";

  WsdlRequest(WsdlOperation operation) {
    this.operation = operation;
  }

  public void setRequestContent(String content) { this.content = content; }

  /**
   * async and context are ignored, and the call blocks until the response is read, unlike SoapUI,
   * which runs an async submit in the background.
   */
  public WsdlSubmit<WsdlRequest> submit(WsdlSubmitContext context, boolean async) throws Exception {
    String[] endpoints = operation.getInterface().getEndpoints();
    if (endpoints.length == 0)
      throw new IllegalStateException("No endpoint for interface " + operation.getInterface().getName());
    HttpURLConnection con = (HttpURLConnection) new URL(endpoints[0]).openConnection(SoapUI.getProxy());
    con.setConnectTimeout(30000);
    con.setReadTimeout(60000);
    con.setDoOutput(true);
    con.setRequestMethod("POST");
    if ("1.2".equals(operation.getInterface().getSoapVersion()))
      con.setRequestProperty("Content-Type", "application/soap+xml;charset=UTF-8;action=\"" + operation.getAction() + "\"");
    else {
      con.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
      con.setRequestProperty("SOAPAction", "\"" + operation.getAction() + "\"");
    }
    try (OutputStream os = con.getOutputStream()) {
      os.write(content.getBytes(StandardCharsets.UTF_8));
    }
    InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    if (in != null)
      try (InputStream is = in) {
        is.transferTo(body);
      }
    return new WsdlSubmit<WsdlRequest>(body.toString(StandardCharsets.UTF_8));
  }
}
