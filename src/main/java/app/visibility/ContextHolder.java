/*
 * Process-wide singleton slot for an application Context set by other code.
 */
package app.visibility;

import android.annotation.SuppressLint;
import android.content.Context;

public final class ContextHolder {
  @SuppressLint("StaticFieldLeak")
  public static ContextHolder instance = new ContextHolder();
  public Context appContext;
}
