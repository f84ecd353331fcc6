/*
 * Receives a Firebase instance ID result and saves its token under fcm_token in the activity's
 * purchase preferences, logging it. It returns Unit so it can serve as a Kotlin one-argument
 * function.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.util.Log;

import app.model.PreferencesStore;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import dalderel.com.question.activities.MainActivity;

import com.google.firebase.iid.InstanceIdResult;

public final class FcmTokenCallback extends Lambda<Unit> implements Function1<InstanceIdResult, Unit> {
    public final MainActivity activity;

    @Override
    public final Unit invoke(InstanceIdResult obj) {
        String token = obj.getToken();
        Intrinsics.checkNotNullExpressionValue(token, "instanceIdResult.token");
        PreferencesStore preferencesStore = activity.userModel;
        // If MainActivity's userModel was never set, nothing is saved and an uninitialized
        // property exception is thrown.
        if (preferencesStore != null) {
            SharedPreferences.Editor editor = preferencesStore.buyPrefs.edit();
            editor.putString("fcm_token", token);
            editor.apply();
            Log.i("newToken", token);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userModel");
        throw null;
    }

    public FcmTokenCallback(MainActivity activity) {
        // Arity 1 for the Lambda base class.
        super(1);
        this.activity = activity;
    }
}
