/*
 * Binds WordsActivity's message field, email field and submit button, and sends the button's
 * clicks to the activity's onClick. The button view is also kept in bCommitView so that unbind can
 * detach its listener. The constructor throws if any view is missing or has the wrong type. unbind
 * clears the three fields and the listener, and throws on a repeat call.
 */
package com.hl.wallet.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hl.HlChat.R;

public class WordsActivity_ViewBinding implements Unbinder {
  private WordsActivity target;

  private View bCommitView;

  @UiThread
  public WordsActivity_ViewBinding(WordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordsActivity_ViewBinding(final WordsActivity target, View source) {
    this.target = target;

    View view;
    target.etWord = Utils.findRequiredViewAsType(source, R.id.et_word, "field 'etWord'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.b_commit, "field 'bCommit' and method 'onClick'");
    target.bCommit = Utils.castView(view, R.id.b_commit, "field 'bCommit'", Button.class);
    bCommitView = view;
    // The debouncing listener drops quick repeated clicks, so one double tap does not post the
    // same message twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWord = null;
    target.etEmail = null;
    target.bCommit = null;

    // Detaching the listener stops the button from holding a reference back to the activity.
    bCommitView.setOnClickListener(null);
    bCommitView = null;
  }
}
