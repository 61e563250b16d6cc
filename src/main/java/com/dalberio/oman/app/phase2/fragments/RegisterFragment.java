/*
 * Collects an email address, a password, its confirmation and a mobile number for sign-up, and
 * checks them all on the device. When every check passes, it starts OtpActivity with a slide
 * animation and sends no request from here.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.OtpActivity;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    EditText email,mobile,pswd,confPswd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);

        email = (EditText)rootView.findViewById(R.id.email);
        pswd = (EditText)rootView.findViewById(R.id.password);
        confPswd = (EditText)rootView.findViewById(R.id.confirmPswd);
        mobile = (EditText)rootView.findViewById(R.id.phoneNo);

        rootView.findViewById(R.id.email_sign_in_button).setOnClickListener(this);

        return rootView;
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_sign_in_button:
                register();
                break;

        }
    }
    public void register() {
        // Every field is checked before deciding, so all errors appear together under a single
        // toast.
        boolean isError = false;
        if (!AppDelegate.isValidEmail(email.getText().toString())) {
            email.setError("Invalid Email");
            isError = true;
        }
        if (pswd.getText().toString().isEmpty()) {
            pswd.setError("Password cannot be empty");
            isError = true;
        } else if (!pswd.getText().toString().equals(confPswd.getText().toString())) {
            confPswd.setError("Password didnot match");
            isError = true;
        }
        if (mobile.getText().toString().isEmpty()) {
            mobile.setError("Enter mobile number");
            isError = true;
        } else if (mobile.getText().toString().length() != 7) {
            mobile.setError("Enter mobile valid Mobile number");
            isError = true;
        }

        if (isError) {
            Toast.makeText(getActivity(), "please fill all required details.", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity(), OtpActivity.class);
            // Only the mobile number goes to OtpActivity; the email and password are not passed
            // on.
            intent.putExtra("mobile", mobile.getText().toString());
            startActivity(intent);
            // Must follow startActivity so that the slide applies to opening OtpActivity.
            getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

        }
    }
}
