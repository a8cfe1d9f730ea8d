package com.eviware.soapui.impl.wsdl;

import com.predic8.wsdl.Binding;
import com.predic8.wsdl.BindingOperation;
import com.predic8.wsdl.Definitions;
import com.predic8.wsdl.Port;
import com.predic8.wsdl.Service;
import java.util.ArrayList;
import java.util.List;

// Stand-in for SoapUI's WSDL interface: one SOAP binding of a parsed WSDL.
public class WsdlInterface {

  final Definitions defs;
  final Binding binding;

  public WsdlInterface(Definitions defs, Binding binding) {
    this.defs = defs;
    this.binding = binding;
  }

  public String getName() { return binding.getName(); }

  /**
   * Gives the version as the text "1.1" or "1.2", unlike SoapUI, which returns a SoapVersion
   * object.
   */
  public String getSoapVersion() { return "SOAP12".equals(String.valueOf(binding.getProtocol())) ? "1.2" : "1.1"; }

  public String[] getEndpoints() {
    ArrayList<String> list = new ArrayList<String>();
    for (Service s : defs.getServices())
      for (Port p : s.getPorts())
        if (p.getBinding() != null && binding.getName().equals(p.getBinding().getName()) && p.getAddress() != null)
          list.add(p.getAddress().getLocation());
    return list.toArray(new String[0]);
  }

  public List<WsdlOperation> getOperationList() {
    ArrayList<WsdlOperation> list = new ArrayList<WsdlOperation>();
    for (BindingOperation op : binding.getOperations())
      list.add(new WsdlOperation(this, op));
    return list;
  }

  public WsdlOperation getOperationByName(String name) {
    BindingOperation op = binding.getOperation(name);
    return op == null ? null : new WsdlOperation(this, op);
  }
}
