package com.daltevex.common.command;

/**
 * A piece of work to run.
 */
public interface Command {

  void execute();
}
