package com.cytania.ldcard;

public class BR {
  /**
   * Binding id 0 is the catch-all id; id 1 is the bound variable named item.
   */
  public static final int _all = 0;

  public static final int item = 1;
}
