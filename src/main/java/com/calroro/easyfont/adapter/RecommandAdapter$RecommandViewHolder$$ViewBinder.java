/*
 * Fills the view fields of RecommandAdapter.RecommandViewHolder through Butter Knife. bind finds
 * the icon, name and checkbox views by id in the source and assigns them to the holder. It returns
 * an Unbinder that sets those fields back to null. unbind works once; a second call throws because
 * the target has already been cleared.
 */
package com.calroro.easyfont.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calroro.easyfont.R;

public class RecommandAdapter$RecommandViewHolder$$ViewBinder<T extends RecommandAdapter.RecommandViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<T>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecommandAdapter.RecommandViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the id is missing or the view is not of the given class, and the
      // quoted field name is used in that error message.
      target.appIcon = finder.findRequiredViewAsType(source, R.id.iv_appicon, "field 'appIcon'", ImageView.class);
      target.appName = finder.findRequiredViewAsType(source, R.id.tv_appname, "field 'appName'", TextView.class);
      target.mCheckBox = finder.findRequiredViewAsType(source, R.id.cb_select, "field 'mCheckBox'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind clears target at its end, so calling it again stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.appIcon = null;
      target.appName = null;
      target.mCheckBox = null;

      this.target = null;
    }
  }
}
