/*
 * Holds a view through a ViewReference, with the view's class name taken at creation and its
 * owner; tag is always null.
 */
package app.visibility;

import android.view.View;

import j1.ViewReference;
import p0.PartnerInfo;

public final class ViewContext {
  public final ViewReference viewRef;
  public final String viewClassName;
  public final PartnerInfo owner;
  public final String tag;

  public ViewContext(View view, PartnerInfo owner) {
    this.viewRef = new ViewReference(view);
    this.viewClassName = view.getClass().getCanonicalName();
    this.owner = owner;
    this.tag = null;
  }
}
