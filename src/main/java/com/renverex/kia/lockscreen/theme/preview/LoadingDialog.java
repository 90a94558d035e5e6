package com.renverex.kia.lockscreen.theme.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * The Class LoadingDialog.
 */
class LoadingDialog extends Dialog 
{
	
	/**
	 * Instantiates a new loading dialog.
	 *
	 * @param context the context
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.LoaingBarDialog);
	}
	
	/**
	 * Show loading.
	 *
	 * @param context the context
	 * @param title the title
	 * @param message the message
	 * @return the loading dialog
	 */
	public static LoadingDialog showLoading(Context context, CharSequence title,
			CharSequence message) 
	{
		// Defaults: not indeterminate, not cancelable, no cancel listener.
		return showLoading(context, title, message, false);
	}
	
	/**
	 * Show loading.
	 *
	 * @param context the context
	 * @param title the title
	 * @param message the message
	 * @param indeterminate the indeterminate
	 * @return the loading dialog
	 */
	public static LoadingDialog showLoading(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) 
	{
		return showLoading(context, title, message, indeterminate, false, null);
		
	}
	
	/**
	 * Show loading.
	 *
	 * @param context the context
	 * @param title the title
	 * @param message the message
	 * @param indeterminate the indeterminate
	 * @param cancelable the cancelable
	 * @param cancelListener the cancel listener
	 * @return the loading dialog
	 */
	public static LoadingDialog showLoading(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) 
	{
		// The only content is a wrap-content ProgressBar. The dialog is already shown when it is
		// returned, so callers need not call show().
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.addContentView(new ProgressBar(context), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog.show();
		return dialog;
	}
}
