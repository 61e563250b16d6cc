// Stand-in for the Facebook SDK's LoginButton: a click signs in the one configured profile and reports success.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(v -> {
            AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString()));
            final LoginResult result = new LoginResult(AccessToken.getCurrentAccessToken());
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
        });
    }

    /**
     * Permissions are ignored here; in the Facebook SDK they are requested at login.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
