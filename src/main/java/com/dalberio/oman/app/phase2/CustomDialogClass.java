/*
 * Dialog-styled activity with no title bar, offering login, register and cancel buttons. Login and
 * register each open their screen with the boolean extra "detail" set to true and then close this
 * one; cancel only closes it.
 */
package com.dalberio.oman.app.phase2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dalberio.oman.app.R;

/*
 * Class implements a custom dialog used by user to login,register and cancel
 */
public class CustomDialogClass extends Activity implements View.OnClickListener {
	public Activity c;
	public Button login, register, cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		// All three buttons share this activity's onClick, which tells them apart by view id.
		findViewById(R.id.btn_Login).setOnClickListener(this);
		findViewById(R.id.btn_Cancel).setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Login:
			// for login
			
			Intent i=new Intent(CustomDialogClass.this, LoginActivity.class);
			// Uses the same "detail" key that ForgotPasswordActivity reads to decide where Back
			// goes.
			i.putExtra("detail",true);
			this.startActivity(i);
			finish();

			break;
		case R.id.btnRegister:

			// for Registration
			
			Intent j=new Intent(CustomDialogClass.this, RegisterActivity.class);
			j.putExtra("detail",true);
			this.startActivity(j);
			finish();
			
			break;
		case R.id.btn_Cancel:

			finish();

			break;
		default:
			break;

		}
	}
}
