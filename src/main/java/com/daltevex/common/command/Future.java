package com.daltevex.common.command;

/**
 * The result of a {@link FutureCommand} running in the background.
 *
 * @param <R> the type of the result
 */
public interface Future<R> {

  /**
   * Waits for the command and returns its result.
   *
   * @throws Exception the failure of the command, or the interruption of the wait
   */
  R get() throws Exception;
}
