package com.daltevex.common.logging;

import com.daltevex.util.logging.SwingLoggingOutput;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the program's errors go: to the outputs added, or to the standard error stream while there are none.
 */
public class Logging {

  private static final Logging INSTANCE = new Logging();

  private final List<SwingLoggingOutput> outputs = new CopyOnWriteArrayList<>();

  public static Logging getInstance() {
    return INSTANCE;
  }

  public void addOutput(SwingLoggingOutput output) {
    outputs.add(output);
  }

  /**
   * Hands the error to each output.
   */
  public void process(Throwable t) {
    if (outputs.isEmpty()) {
      t.printStackTrace();
    }
    for (SwingLoggingOutput output : outputs) {
      output.process(t);
    }
  }
}
