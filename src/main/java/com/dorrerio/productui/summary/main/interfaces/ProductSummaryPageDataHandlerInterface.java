/*
 * Three operations a summary-page data source offers: an initial load, a check for whether to
 * update, and the update itself.
 */
package com.dorrerio.productui.summary.main.interfaces;

/** A data source of the product summary page that ProductServiceThread refreshes. */
public interface ProductSummaryPageDataHandlerInterface {

  void init();

  boolean isUpdate();

  void updateDTO();
}
