/*
 * Lets the user request a password reset by email. A button tap checks the address, builds an XML
 * request from the stored device id and the email, and runs it on a ForgotPasswordTask with this
 * fragment as the callback. The reply comes back through onTaskCompleted, which shows a toast and,
 * on success, asks the host through fragmentChanged to switch to the screen given by origin. The
 * host must call both setters before a successful reply arrives.
 */
package com.dalberio.oman.app.phase2.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.velrador.network.ForgotPasswordTask;
import com.velrador.network.OnTaskCompleted;
import com.velrador.network.RequestObject;
import com.velrador.network.XMLCreater;
import com.velrador.utilities.AppSharedPreference;
import com.velrador.utilities.MyUtility;
import com.dalberio.oman.app.R;
import com.dalberio.oman.app.phase2.AppDelegate;
import com.dalberio.oman.app.phase2.FragmentChanged;
import com.dalberio.oman.app.phase2.model.StatusCode;
import com.dalberio.parser.AdXMLParser;

public class ForgotFragment extends Fragment implements View.OnClickListener,OnTaskCompleted{

    EditText email;
    FragmentChanged fragmentChanged;
    /**
     * Passed unchanged to fragementChanged after a successful reset; it is boxed, so it stays null
     * if setOrigin is never called.
     */
    Integer origin;

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public void setFragmentChanged(FragmentChanged fragmentChanged) {
        this.fragmentChanged = fragmentChanged;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgotpassword, container, false);

        email = (EditText)rootView.findViewById(R.id.email);
        // The fragment itself is the click listener, and onClick dispatches on the view id.
        rootView.findViewById(R.id.email_forgot_button).setOnClickListener(this);

        return rootView;
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_forgot_button:
                forgetPswd();
                break;
        }
    }

    public void forgetPswd() {


        // A request is sent only for a well-formed address; otherwise the error is shown on the
        // field and nothing goes over the network.
        if (AppDelegate.isValidEmail(email.getText().toString())) {
            String req = XMLCreater.forgotPassword(AppSharedPreference.getInstance(getActivity()).getUserDeviceId(),
                    email.getText().toString(),"");

            ForgotPasswordTask task = new ForgotPasswordTask(req, getActivity(), this);
            task.execute("");
        } else {
            email.setError(getString(R.string.invalid_email));
        }
    }

    @Override
    public void onTaskCompleted(Object result,RequestObject requestObject) {
        // A null result is reported as an unknown user rather than as a network failure.
        if (result != null) {
            String str = (String) result;
            if (str.contains("SUCCESS")) {
                Toast.makeText(getActivity(), R.string.pswd_sent,Toast.LENGTH_SHORT).show();
                // This is called without a null check, so setFragmentChanged must have been called
                // before the task completes.
                fragmentChanged.fragementChanged(origin);
            }else {
                //this is error string
                StatusCode statusCode = AdXMLParser.getStatusCode(str);
                // The server status code picks a localized message by resource name; for example,
                // code 3 looks up the string "err_3".
                String errorMsg = MyUtility.getStringResourceByName(getActivity(), "err_" + statusCode.getCode());

                Toast.makeText(getActivity(), errorMsg , Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getActivity(), R.string.user_not_exist ,Toast.LENGTH_SHORT).show();
        }
    }
}
