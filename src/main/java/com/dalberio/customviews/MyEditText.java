/*
 * Text field built entirely in its constructor, which attaches three listeners that share the
 * cross drawable x and the zero-sized search drawable. The editor listener hides the keyboard on
 * Done. The text watcher caps the text at eight characters and shows the cross on the right only
 * while there is text. The touch listener clears the text when a tap lands on the cross.
 */
package com.dalberio.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberio.oman.app.R;

public class MyEditText extends EditText {
	private static final int MAX_LENGTH = 8;

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Below API 14 the platform edit_text background is applied explicitly.
		if (Build.VERSION.SDK_INT < 14) {
			setBackgroundResource(android.R.drawable.edit_text);
		}

		// set done option on keyboard for this edit text
		this.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public synchronized boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				Log.e("Action Id------>", actionId + "**");

				// Done hides the soft keyboard and returns true to consume the action; any other
				// action returns false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(MyEditText.this.getWindowToken(), 0);
					return true;
				}

				return false;
			}
		});

		// The mode is fixed to "editing" and the icon is empty, so the branches below leave cancel
		// null and no cross is shown at first.
		String mode = "editing";
		String icon = "";

		final Drawable x = getResources().getDrawable(R.drawable.cross);
		// The view's height is set to the cross's intrinsic height, and the cross gets bounds so
		// it can be drawn as a compound drawable.
		setHeight(x.getIntrinsicHeight());
		x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());

		Drawable cancel;

		if (mode.equals("never")) {
			cancel = null;
		} else if (mode.equals("always")) {
			cancel = x;
		} else if (mode.equals("editing")) {
			cancel = icon.equals("") ? null : x;
		} else if (mode.equals("unlessEditing")) {
			cancel = icon.equals("") ? x : null;
		} else {
			cancel = null;
		}

		Drawable search = getResources().getDrawable(
				android.R.drawable.ic_search_category_default);
		// Zero bounds make the left search drawable take no space and draw nothing, while it still
		// occupies the left slot.
		search.setBounds(0, 0, 0, 0);

		setCompoundDrawables(search, null, "right".equals("right") ? cancel : null, null);

		// clear the text when the cross icon is tapped
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Index 2 is the right slot in left, top, right, bottom order, so taps are only
				// checked while the cross is shown.
				if (getCompoundDrawables()["right".equals("left") ? 0 : 2] != null) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						// A tap counts when its x lies inside the cross area at the right edge;
						// with width 300, right padding 10 and a cross 24 wide, any x above 266
						// qualifies.
						if (("right".equals("left") && event.getX() < getPaddingLeft() + x.getIntrinsicWidth())
								|| ("right".equals("right") && event.getX() > getWidth() - getPaddingRight() - x.getIntrinsicWidth())) {
							Drawable cancel;
							String mode = "editing";

							if (mode.equals("never")) {
								cancel = null;
							} else if (mode.equals("always")) {
								cancel = x;
							} else if (mode.equals("editing")) {
								// In "editing" mode the cross is removed once the text has been
								// cleared.
								cancel = null;
							} else if (mode.equals("unlessEditing")) {
								cancel = x;
							} else {
								cancel = null;
							}

							//noinspection SetTextI18n
							setText("");
							setCompoundDrawables(search, null, "right".equals("right") ? cancel : null, null);
						}
					}
				}

				// Returning false lets normal touch handling such as focus and cursor placement
				// continue after the check.
				return false;
			}
		});

		addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Longer text is cut to its first eight characters and the cursor moves to the
				// end. For example, nine typed characters keep the first eight, and the setText
				// call runs the watcher again, but the second pass has length 8 and stops.
				if (s != null && s.length() > MAX_LENGTH) {
					setText(s.subSequence(0, MAX_LENGTH));
					setSelection(MAX_LENGTH);
				}
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Drawable cancel;
				String mode = "editing";

				if (mode.equals("never")) {
					cancel = null;
				} else if (mode.equals("always")) {
					cancel = x;
				} else if (mode.equals("editing")) {
					// The cross appears only while the field holds text.
					cancel = MyEditText.this.getText().toString().equals("") ? null : x;
				} else if (mode.equals("unlessEditing")) {
					cancel = MyEditText.this.getText().toString().equals("") ? x : null;
				} else {
					cancel = null;
				}

				setCompoundDrawables(search, null, "right".equals("right") ? cancel : null, null);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
	}
}
