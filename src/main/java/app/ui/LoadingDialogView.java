package app.ui;

import android.app.Dialog;

import com.lordelix.base.listener.DialogView;

/**
 * Creates, shows and dismisses a loading dialog, and inherits LoginChecker and DialogView (show a
 * message).
 */
public interface LoadingDialogView extends LoginChecker, DialogView {
  Dialog createDialog();
  void showLoadingDialog();
  void dismmisLoadingDialog();
}
