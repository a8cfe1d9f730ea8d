package com.eviware.soapui;

import com.eviware.soapui.settings.ProxySettings;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for SoapUI's global settings: the HTTP proxy that WSDL loads and submits go through.
public class SoapUI {

  private static final Settings settings = new Settings();
  private static volatile Proxy proxy = Proxy.NO_PROXY;

  public static Settings getSettings() { return settings; }

  /**
   * Does nothing here, so settings last only while the process runs, unlike SoapUI, which writes
   * them to its settings file.
   */
  public static void saveSettings() {}

  public static void updateProxyFromSettings() {
    String host = settings.getString(ProxySettings.HOST, "");
    Proxy p = Proxy.NO_PROXY;
    try {
      if (settings.getBoolean(ProxySettings.ENABLE_PROXY) && !host.isEmpty())
        p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(settings.getString(ProxySettings.PORT, "").trim())));
    } catch (NumberFormatException e) {}
    proxy = p;
  }

  public static Proxy getProxy() { return proxy; }

  public static class Settings {
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();
    public void setString(String key, String value) { if (value == null) values.remove(key); else values.put(key, value); }
    public String getString(String key, String dflt) { return values.getOrDefault(key, dflt); }
    public void setBoolean(String key, boolean value) { values.put(key, String.valueOf(value)); }
    public boolean getBoolean(String key) { return Boolean.parseBoolean(values.get(key)); }
  }
}
