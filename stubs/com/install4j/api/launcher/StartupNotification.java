/*
 * Stand-in for the install4j launcher API's StartupNotification, which no package registry serves. It keeps the
 * listeners a program registers, and takes the launcher's own part: when the program is started again, the launcher
 * hands the new start's parameter string to every registered listener (notifyStartup).
 */
package com.install4j.api.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StartupNotification {

  private static final List<Listener> listeners = new CopyOnWriteArrayList<>();

  public static void registerStartupListener(Listener listener) {
    listeners.add(listener);
  }

  /**
   * The launcher's part: a new start of the program, with its parameters, reaches the running one.
   *
   * @param parameters the new start's parameters, quoted where they hold spaces
   */
  public static void notifyStartup(String parameters) {
    for (Listener listener : listeners) {
      listener.startupPerformed(parameters);
    }
  }

  /**
   * Told of each new start of the program.
   */
  public interface Listener {

    void startupPerformed(String parameters);
  }
}
