/*
 * Holds the push permission name as a string constant that code can reference.
 */
package com.solvavex.rkhomen_parent.ui;

public final class Manifest {
  public static final class permission {
    public static final String push = "cn.bmob.permission.push";
  }
}
