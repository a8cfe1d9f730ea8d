package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.dto.TestRunDetailsDTO;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.util.ArrayList;

/** Keeps the summary page's list of test runs, refreshed through TestRunDetails. */
public class TestRunSummaryHandler implements ProductSummaryPageDataHandlerInterface {

  private Byte debuglevel;
  private volatile ArrayList<TestRunDetailsDTO> testRunList = new ArrayList<TestRunDetailsDTO>();

  public TestRunSummaryHandler(Byte debuglevel) {
    this.debuglevel = debuglevel;
  }

  public void init() {
    updateDTO();
  }

  public boolean isUpdate() {
    return true;
  }

  public void updateDTO() {
    ArrayList<TestRunDetailsDTO> list = new TestRunDetails(debuglevel).getTestRunDetails();
    if (list != null)
      testRunList = list;
    ProductLogger.log(ProductLogger.INFO, "TestRunSummaryHandler", "updateDTO", "Test run summary refreshed: " + testRunList.size() + " test runs");
  }

  public ArrayList<TestRunDetailsDTO> getTestRunList() {
    return testRunList;
  }
}
