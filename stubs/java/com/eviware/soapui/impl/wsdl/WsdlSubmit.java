package com.eviware.soapui.impl.wsdl;

// Stand-in for SoapUI's finished submit: the response body the request got.
public class WsdlSubmit<T> {

  private final Response response;

  WsdlSubmit(String content) {
    this.response = new Response(content);
  }

  public Response getResponse() { return response; }

  public static class Response {
    private final String content;
    Response(String content) { this.content = content; }
    public String getContentAsString() { return content; }
  }
}
