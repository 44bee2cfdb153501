package com.daltevex.util.logging;

/**
 * Shows an error that {@link com.daltevex.common.logging.Logging} hands to it.
 */
public interface SwingLoggingOutput {

  /**
   * @return whether the error was handled
   */
  boolean process(Throwable t);
}
