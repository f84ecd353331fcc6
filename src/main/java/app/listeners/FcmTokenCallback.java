package app.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import app.model.PreferencesStore;

import d6.Unit;

import j6.Function1;

import k6.Intrinsics;
import k6.Lambda;

import dalderel.com.question.activities.MainActivity;

import u5.InstanceIdResult;

public final class FcmTokenCallback extends Lambda implements Function1 {
    public final MainActivity activity;

    @Override
    public final Object c(Object obj) {
        String token = ((InstanceIdResult) obj).a();
        Intrinsics.d(token, "instanceIdResult.token");
        PreferencesStore preferencesStore = activity.userModel;
        if (preferencesStore != null) {
            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
            editor.putString("fcm_token", token);
            editor.apply();
            Log.i("newToken", token);
            return Unit.INSTANCE;
        }
        Intrinsics.h("userModel");
        throw null;
    }

    public FcmTokenCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
