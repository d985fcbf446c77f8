package app.ui;

import android.app.Dialog;

/**
 * Creates, shows and dismisses a loading dialog, and inherits LoginChecker.
 */
public interface LoadingDialogView extends LoginChecker {
  Dialog createDialog();
  void showLoadingDialog();
  void dismmisLoadingDialog();
}
