package com.eviware.soapui.impl.wsdl;

// Stand-in for SoapUI's submit context: only a holder of the request.
public class WsdlSubmitContext {
  /**
   * The request is dropped here; SoapUI keeps it as the context's model item.
   */
  public WsdlSubmitContext(WsdlRequest request) {}
}
