package com.eviware.soapui.impl.wsdl;

import com.predic8.schema.Element;
import com.predic8.wsdl.BindingOperation;
import com.predic8.wstool.creator.RequestTemplateCreator;
import com.predic8.wstool.creator.RequestTemplateCreatorContext;
import com.predic8.wstool.creator.SOARequestCreator;
import groovy.xml.MarkupBuilder;
import java.io.StringWriter;

// Stand-in for SoapUI's WSDL operation: sample request/response envelopes built by soa-model.
public class WsdlOperation {

  final WsdlInterface iface;
  final BindingOperation op;

  WsdlOperation(WsdlInterface iface, BindingOperation op) {
    this.iface = iface;
    this.op = op;
  }

  public String getName() { return op.getName(); }

  public WsdlInterface getInterface() { return iface; }

  public String getAction() {
    String action = op.getOperation() == null ? null : op.getOperation().getSoapAction();
    return action == null ? "" : action;
  }

  /**
   * buildOptional is ignored here, unlike SoapUI, where it decides whether optional elements
   * appear in the sample.
   */
  public String createRequest(boolean buildOptional) {
    StringWriter writer = new StringWriter();
    new SOARequestCreator(iface.defs, new RequestTemplateCreator(), new MarkupBuilder(writer))
        .createRequest(iface.binding.getPortType().getName(), op.getName(), iface.binding.getName());
    return writer.toString();
  }

  public String createResponse(boolean buildOptional) {
    StringWriter writer = new StringWriter();
    Element element = iface.defs.getOutputElementForOperation(iface.binding.getPortType().getName(), op.getName());
    if (element != null) {
      RequestTemplateCreator creator = new RequestTemplateCreator();
      creator.setBuilder(new MarkupBuilder(writer));
      element.create(creator, new RequestTemplateCreatorContext());
    }
    String ns = "1.2".equals(iface.getSoapVersion()) ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
    return "<s11:Envelope xmlns:s11=\"" + ns + "\">\n  <s11:Body>\n" + writer + "\n  </s11:Body>\n</s11:Envelope>";
  }

  /**
   * The name is ignored and the operation does not keep the request, unlike SoapUI, which names it
   * and adds it to the operation.
   */
  public WsdlRequest addNewRequest(String name) { return new WsdlRequest(this); }
}
