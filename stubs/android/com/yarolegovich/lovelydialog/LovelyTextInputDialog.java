// Stands in for lovely-dialog's LovelyTextInputDialog: a text field whose accepted text reaches the confirm listener.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class LovelyTextInputDialog extends AbsLovelyDialog {

	public interface TextFilter {
		boolean check(String text);
	}

	public interface OnTextInputConfirmListener {
		void onTextInputConfirmed(String text);
	}

	private final EditText input;
	private int errorRes;
	private TextFilter filter;
	private int confirmRes;
	private OnTextInputConfirmListener confirmListener;

	public LovelyTextInputDialog(Context context) {
		super(context);
		input = new EditText(context);
	}

	public LovelyTextInputDialog setTopColorRes(int colorRes) {
		topColorRes = colorRes;
		return this;
	}

	public LovelyTextInputDialog setTitle(int titleRes) {
		title = context.getString(titleRes);
		return this;
	}

	public LovelyTextInputDialog setMessage(int messageRes) {
		message = context.getString(messageRes);
		return this;
	}

	public LovelyTextInputDialog setIcon(int iconRes) {
		this.iconRes = iconRes;
		return this;
	}

	public LovelyTextInputDialog setInputType(int inputType) {
		input.setInputType(inputType);
		return this;
	}

	public LovelyTextInputDialog addTextWatcher(TextWatcher watcher) {
		input.addTextChangedListener(watcher);
		return this;
	}

	public LovelyTextInputDialog setInputFilter(int errorMessageRes, TextFilter filter) {
		errorRes = errorMessageRes;
		this.filter = filter;
		return this;
	}

	public LovelyTextInputDialog setConfirmButton(int textRes, OnTextInputConfirmListener listener) {
		confirmRes = textRes;
		confirmListener = listener;
		return this;
	}

	public void show() {
		final AlertDialog dialog = builder(input).setPositiveButton(confirmRes, null).show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (filter != null && !filter.check(text)) {
					// The error goes on the field itself; lovely-dialog shows it as a separate
					// line under the input.
					input.setError(context.getString(errorRes));
					return;
				}
				if (confirmListener != null)
					confirmListener.onTextInputConfirmed(text);
				dialog.dismiss();
			}
		});
	}
}
