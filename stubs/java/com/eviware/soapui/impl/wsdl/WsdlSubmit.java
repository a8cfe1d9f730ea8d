package com.eviware.soapui.impl.wsdl;

// Stand-in for SoapUI's finished submit: the request and the response body it got.
public class WsdlSubmit<T> {

  private final T request;
  private final Response response;

  WsdlSubmit(T request, String content) {
    this.request = request;
    this.response = new Response(content);
  }

  public T getRequest() { return request; }

  public Response getResponse() { return response; }

  public static class Response {
    private final String content;
    Response(String content) { this.content = content; }
    public String getContentAsString() { return content; }
  }
}
