package com.daltevex.common.command;

/**
 * A piece of work that gives a result.
 *
 * @param <R> the type of the result
 */
public interface FutureCommand<R> {

  R execute();
}
