package com.eviware.soapui.settings;

// Stand-in for SoapUI's proxy setting keys.
public interface ProxySettings {
  String HOST = "ProxySettings@host";
  String PORT = "ProxySettings@port";
  String ENABLE_PROXY = "ProxySettings@enableProxy";
}
