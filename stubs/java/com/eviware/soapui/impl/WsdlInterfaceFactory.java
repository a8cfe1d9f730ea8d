package com.eviware.soapui.impl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.predic8.wsdl.Binding;
import com.predic8.wsdl.Definitions;
import com.predic8.wsdl.WSDLParser;
import com.predic8.wsdl.WSDLParserContext;
import com.predic8.xml.util.ExternalResolver;
import java.net.InetSocketAddress;
import java.util.ArrayList;

// Stand-in for SoapUI's WSDL import: parses the WSDL (URL or file) with soa-model, one interface per SOAP binding.
public class WsdlInterfaceFactory {

  /**
   * The project and createRequests are ignored, so nothing is added to the project, unlike SoapUI,
   * which adds the imported interfaces to it.
   */
  public static WsdlInterface[] importWsdl(WsdlProject project, String url, boolean createRequests) {
    WSDLParserContext ctx = new WSDLParserContext();
    ctx.setInput(url);
    ExternalResolver resolver = new ExternalResolver();
    InetSocketAddress proxy = (InetSocketAddress) SoapUI.getProxy().address();
    if (proxy != null) {
      resolver.setProxyHost(proxy.getHostString());
      resolver.setProxyPort(proxy.getPort());
    }
    ctx.setResourceResolver(resolver);
    Definitions defs = new WSDLParser().parse(ctx);
    ArrayList<WsdlInterface> list = new ArrayList<WsdlInterface>();
    for (Binding b : defs.getBindings())
      if (String.valueOf(b.getProtocol()).startsWith("SOAP"))
        list.add(new WsdlInterface(defs, b));
    return list.toArray(new WsdlInterface[0]);
  }
}
