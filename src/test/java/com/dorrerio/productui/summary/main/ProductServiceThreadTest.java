/*
 * Starts the product page data handler as a servlet context would, then reads its
 * ProductLogger.log every 100 ms, up to 100 times (about ten seconds), until a test run summary
 * refresh line appears. The finally block shuts the handler down even when the assertion fails.
 */
package com.dorrerio.productui.summary.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

class ProductServiceThreadTest {

  @Test
  void startedOnceItRefreshesTheTestRunSummary() throws Exception {
    WebTest.layout();
    ProductSummaryPageDataHandler app = new ProductSummaryPageDataHandler();
    app.contextInitialized(null);
    try {
      String log = "";
      // The loop ends as soon as the marker shows up. While the log file does not exist yet, a
      // pass simply waits again.
      for (int i = 0; i < 100 && !log.contains("Test run summary refreshed"); i++) {
        Thread.sleep(100);
        if (Files.exists(Paths.get(WebTest.W + "/logs/ProductLogger.log")))
          log = new String(Files.readAllBytes(Paths.get(WebTest.W + "/logs/ProductLogger.log")));
      }
      // The whole log is passed as the failure message, so a failing run shows what was written.
      assertTrue(log.contains("|INFO|TestRunSummaryHandler|updateDTO|Test run summary refreshed: "), log);
    } finally {
      app.contextDestroyed(null);
    }
  }
}
