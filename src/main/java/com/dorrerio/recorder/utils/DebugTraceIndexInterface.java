/*
 * Read-only view of a position within a paged read of a debug trace.
 */
package com.dorrerio.recorder.utils;

/** Where a paged read of a debug trace file stands: byte offset, last row index, end of file, page full. */
public interface DebugTraceIndexInterface {
  long getFileOffset();
  long getIndexValue();
  boolean isEndOfFile();
  boolean isLineExceed();
}
