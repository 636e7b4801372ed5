package pl.syledor.dynx.guiservices.impl;

/**
 * Various GUI constants in durable place.
 */
public class CONSTANTS {
  /**
   * MDC key under which the context id is stored.
   */
  public static String MDC_CONTEXT_ID_PARAM = "contextId";
}
