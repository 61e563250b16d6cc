/*
 * Shows the email and password sign-in form, and can also open the password-reset activity.
 * login() checks both fields and collects every error before giving up. On valid input it sends a
 * request through LoginUserTask with this fragment as the callback. onTaskCompleted turns a null
 * reply into a connection toast and a non-success reply into a server error message. A success
 * reply swaps in HomeFragment and then sends the optional loginCompleted notice.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.ForgotPasswordActivity;
import com.dalberio.oman.app.phase2.LoginCompleted;
import com.velrador.network.LoginUserTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.parser.AdXMLParser;

public class LoginFragment extends Fragment implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,OnTaskCompleted{

    EditText email,pswd;
    CheckBox showPswd;
    /**
     * Optional; if it is left null, a successful login still swaps in HomeFragment but notifies no
     * one.
     */
    LoginCompleted loginCompleted;

    public void setLoginCompleted(LoginCompleted loginCompleted) {
        this.loginCompleted = loginCompleted;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_login, container, false);

        email = (EditText)rootView.findViewById(R.id.email);
        pswd = (EditText)rootView.findViewById(R.id.password);

        showPswd = (CheckBox)rootView.findViewById(R.id.showPswd);
        showPswd.setOnCheckedChangeListener(this);

        rootView.findViewById(R.id.forgotPassword).setOnClickListener(this);
        rootView.findViewById(R.id.email_sign_in_button).setOnClickListener(this);

        return rootView;
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgotPassword:
                Intent intent = new Intent(getActivity(),ForgotPasswordActivity.class);
                startActivity(intent);
                // Sets the slide animation for the newly started reset activity; it must follow
                // startActivity to apply to that transition.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case R.id.email_sign_in_button:
                login();
                break;

        }
    }
    public void login() {
        // Every check runs even after one fails, so all invalid fields show their error at once,
        // followed by the single toast.
        boolean isError = false;
        if (!AppDelegate.isValidEmail(email.getText().toString())) {
            email.setError("Invalid email id");
            isError = true;
        }
        if (pswd.getText().toString().isEmpty()) {
            pswd.setError("Password cannot be empty");
            isError = true;
        } else if (pswd.getText().toString().length() < 6) {
            pswd.setError("Password length should be 6");
            isError = true;
        }
        if (isError) {
            Toast.makeText(getActivity(), "Please check all required field", Toast.LENGTH_SHORT).show();
        } else {
            AppSharedPreference pref = AppSharedPreference.getInstance(getActivity());
            // The register request builder is called with "LOGIN", blank profile fields, the
            // stored device id and the stored language preference.
            new LoginUserTask(XMLCreater.register(pref.getUserDeviceId(), email.getText().toString(), pswd.getText().toString(),
                    "", "", "LOGIN", "", "", "", "", "", pref.getLangPref()), getActivity(), this).execute("");
        }
    }

    @Override
    public void onTaskCompleted(Object result, RequestObject requestObject) {
        // A null result is treated as having no connection.
        if (result == null) {
            Toast.makeText(getActivity(), R.string.connect_internet, Toast.LENGTH_SHORT).show();
        } else if (!((String) result).contains("SUCCESS")) {
            // The server status code names the message resource; for example, code 7 becomes
            // "err_7".
            Toast.makeText(getActivity(), MyUtility.getStringResourceByName(getActivity(),
                    "err_" + AdXMLParser.getStatusCode((String) result).getCode()), Toast.LENGTH_SHORT).show();
        } else {


            FragmentManager fragmentManager = getFragmentManager();
            // The replacement targets the host activity's frame_container, so this fragment must
            // be shown inside that container.
            fragmentManager.beginTransaction().replace(R.id.frame_container, new HomeFragment()).commit();

            if(loginCompleted!=null)
                loginCompleted.loginTaskCompleted(true);


        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An unchecked box masks the password, and a checked box shows it as plain text.
        if (!isChecked) {
            pswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            pswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }
}
