/*
 * A servlet context listener. Its constructor builds the summary page's handler list. On context
 * start it launches a single daemon ProductServiceThread that is given this instance. On context
 * stop it interrupts that thread and drops the reference to it.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.util.ArrayList;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import pac1.Bean.ModuleDebugLevel;

/** Holds the summary page's data handlers and starts ProductServiceThread once when the web application starts. */
@WebListener
public class ProductSummaryPageDataHandler implements ServletContextListener {

  /**
   * Static, so all instances share one thread reference; both lifecycle methods guard it with the
   * class lock.
   */
  private static Thread thread;
  private Byte debuglevel = (byte) ModuleDebugLevel.webDashboardLogs;
  private ArrayList<ProductSummaryPageDataHandlerInterface> handlers = new ArrayList<ProductSummaryPageDataHandlerInterface>();

  public ProductSummaryPageDataHandler() {
    // The handler list is filled in the constructor, before contextInitialized hands this object
    // to the thread.
    handlers.add(new TestRunSummaryHandler(debuglevel));
  }

  public Byte getDebuglevel() { return debuglevel; }

  public ArrayList<ProductSummaryPageDataHandlerInterface> getArrayListProductSummaryPageDataHandlerInterfaces() { return handlers; }

  public void contextInitialized(ServletContextEvent sce) {
    // The lock is on the class rather than on this, to match the static field, so two listener
    // instances cannot both start a thread.
    synchronized (ProductSummaryPageDataHandler.class) {
      if (thread == null) {
        thread = new Thread(new ProductServiceThread(this), "ProductServiceThread");
        // A daemon thread, so if it is still running it does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
      }
    }
  }

  public void contextDestroyed(ServletContextEvent sce) {
    synchronized (ProductSummaryPageDataHandler.class) {
      // An interrupt only asks the thread to stop; the thread ends only when its code reacts to
      // the interrupt.
      if (thread != null)
        thread.interrupt();
      // Cleared so that a later contextInitialized in the same class loader starts a new thread.
      thread = null;
    }
  }
}
