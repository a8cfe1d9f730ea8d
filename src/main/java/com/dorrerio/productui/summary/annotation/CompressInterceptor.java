/*
 * Runs around the writing of a response entity and swaps the output stream for a GZIP stream when
 * the client accepts gzip. The headers are changed before proceed because they go out with the
 * first body bytes.
 */
package com.dorrerio.productui.summary.annotation;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.ext.WriterInterceptor;
import javax.ws.rs.ext.WriterInterceptorContext;

/** Gzips the response of a {@link Compress} endpoint when the request's Accept-Encoding has gzip. */
@Compress
public class CompressInterceptor implements WriterInterceptor {

  @Context
  private HttpHeaders headers;

  @Override
  public void aroundWriteTo(WriterInterceptorContext context) throws IOException, WebApplicationException {
    String accept = headers.getHeaderString(HttpHeaders.ACCEPT_ENCODING);
    // A plain substring test, so any header text containing "gzip" takes the compressed path.
    if (accept == null || !accept.contains("gzip")) {
      context.proceed();
      return;
    }
    context.getHeaders().putSingle(HttpHeaders.CONTENT_ENCODING, "gzip");
    // The compressed length differs from any precomputed one, so that length is removed.
    context.getHeaders().remove(HttpHeaders.CONTENT_LENGTH);
    GZIPOutputStream gzip = new GZIPOutputStream(context.getOutputStream());
    context.setOutputStream(gzip);
    try {
      context.proceed();
    } finally {
      // Writes the gzip trailer without closing the container's stream, and runs even when the
      // entity writer throws.
      gzip.finish();
    }
  }
}
