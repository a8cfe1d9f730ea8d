/*
 * Implements the summary-page handler contract. Both init and each update fetch the current
 * test-run list from a new TestRunDetails and log how many rows came back; the handler keeps
 * nothing between calls.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.dto.TestRunDetailsDTO;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.util.ArrayList;

/** Refreshes the summary page's test runs through TestRunDetails. */
public class TestRunSummaryHandler implements ProductSummaryPageDataHandlerInterface {

  private Byte debuglevel;

  public TestRunSummaryHandler(Byte debuglevel) {
    this.debuglevel = debuglevel;
  }

  public void init() {
    updateDTO();
  }

  /**
   * Always true, so a caller that polls isUpdate calls updateDTO every time.
   */
  public boolean isUpdate() {
    return true;
  }

  public void updateDTO() {
    // A new TestRunDetails is built on each call with this handler's debug level; the list is only
    // counted, and a null result is logged as 0.
    ArrayList<TestRunDetailsDTO> list = new TestRunDetails(debuglevel).getTestRunDetails();
    ProductLogger.log(ProductLogger.INFO, "TestRunSummaryHandler", "updateDTO", "Test run summary refreshed: " + (list == null ? 0 : list.size()) + " test runs");
  }
}
