/*
 * Binds LocalSectionsActivity's recycler view, back button and edit controls from the activity's
 * view tree, and routes back-button clicks to onClick. unbind clears the fields and the listener
 * and can only run once.
 */
package com.gallabex.me.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class LocalSectionsActivity_ViewBinding implements Unbinder {
  private LocalSectionsActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View view2131297760;

  @UiThread
  public LocalSectionsActivity_ViewBinding(LocalSectionsActivity target) {
    // Binds against the window's decor view, so it needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalSectionsActivity_ViewBinding(final LocalSectionsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted text names the field in that error.
    target.personal_local_recyclerview = Utils.findRequiredViewAsType(source, R.id.personal_local_recyclerview, "field 'personal_local_recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.personal_local_back, "field 'personal_local_back' and method 'onClick'");
    target.personal_local_back = Utils.castView(view, R.id.personal_local_back, "field 'personal_local_back'", RelativeLayout.class);
    view2131297760 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onClick is not run twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editbtn = Utils.findRequiredViewAsType(source, R.id.editbtn, "field 'editbtn'", RelativeLayout.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSectionsActivity target = this.target;
    // A second call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personal_local_recyclerview = null;
    target.personal_local_back = null;
    target.editbtn = null;
    target.edit = null;

    view2131297760.setOnClickListener(null);
    view2131297760 = null;
  }
}
