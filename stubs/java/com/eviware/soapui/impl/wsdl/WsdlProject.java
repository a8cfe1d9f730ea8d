package com.eviware.soapui.impl.wsdl;

// Stand-in for SoapUI's project: only a holder that importWsdl is given.
public class WsdlProject {
}
