/*
 * Configures the Jersey application. It scans the com.dorrerio packages for resources and
 * providers, adds Jackson for JSON bodies and registers the gzip interceptor.
 */
package com.dorrerio.productui.commons.main;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ResourceConfig;

import com.dorrerio.productui.summary.annotation.CompressInterceptor;

/** The web services of the product UI: every resource under com.dorrerio, JSON and gzip. */
public class ProductUIApplication extends ResourceConfig {

  public ProductUIApplication() {
    packages("com.dorrerio");
    register(JacksonFeature.class);
    // The interceptor carries @Compress, so name binding applies it only to endpoints that carry
    // @Compress.
    register(CompressInterceptor.class);
  }
}
