/*
 * Handles three kinds of click, with target cast to match the kind. Kind 0 opens a sized report
 * dialog from ViewActivity when the network is available, and kind 1 validates the report text in
 * ReportDialog and posts it as JSON through the helper's Volley queue. Any other kind opens
 * WhatsApp with a device-id message built from RegistrationController's preferences.
 */
package app.listeners;

import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import app.dialogs.ReportDialog;
import app.menu.MainMenuHelper;
import app.menu.RegistrationController;
import app.model.PreferencesStore;
import app.model.ProductInfo;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Request;

import kotlin.text.Charsets;

import java.nio.charset.Charset;

import org.json.JSONObject;

import dalderel.com.question.activities.ViewActivity;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * 0 for opening the report dialog, 1 for sending the report, anything else for the device-id
     * message.
     */
    public final int kind;
    /**
     * A ViewActivity, a ReportDialog or a RegistrationController, depending on kind; any other
     * object fails at the cast.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        try {
            switch (kind) {
                case 0:
                    ViewActivity viewActivity = (ViewActivity) this.target;
                    Intrinsics.checkNotNullParameter(viewActivity, "this$0");
                    // Without a network only a toast is shown and no dialog is created.
                    if (viewActivity.getCommonMethods().isNetworkAvailable()) {
                        ProductInfo practice = viewActivity.practice;
                        // practice is late-initialised; if it is unset, the click throws instead
                        // of opening the dialog.
                        if (practice == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("practice");
                            throw null;
                        }
                        int practiceId = practice.id;
                        PreferencesStore userModel = viewActivity.getUserModel();
                        MainMenuHelper commonMethods = viewActivity.getCommonMethods();
                        ProductInfo practice2 = viewActivity.practice;
                        if (practice2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("practice");
                            throw null;
                        }
                        int pageNumber = practice2.pageNumber;
                        ReportDialog reportDialog = new ReportDialog(viewActivity, practiceId, userModel, commonMethods, pageNumber);
                        reportDialog.show();
                        // The size comes from getDialogSize(0.6) and is applied after show(). If
                        // getWindow() returns null, the dialog keeps its default size.
                        Pair dialogSize = viewActivity.getCommonMethods().getDialogSize(0.6d);
                        int intValue = ((Number) dialogSize.getFirst()).intValue();
                        int intValue2 = ((Number) dialogSize.getSecond()).intValue();
                        Window window = reportDialog.getWindow();
                        if (window != null) {
                            window.setLayout(intValue, intValue2);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(viewActivity, "برای گزارش مشکل باید به اینترنت متصل باشید.", Toast.LENGTH_SHORT).show();
                    return;
                case 1:
                    ReportDialog reportDialog2 = (ReportDialog) this.target;
                    Intrinsics.checkNotNullParameter(reportDialog2, "this$0");
                    EditText editText = reportDialog2.reportInput;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dialogText");
                        throw null;
                    }
                    CharSequence text = editText.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "dialogText.text");
                    // Text that is empty or shorter than 5 characters falls through to the toast
                    // below. Example: "abcd" (4 characters) only shows the toast, while "abcde" is
                    // sent.
                    if (text.length() != 0) {
                        EditText editText2 = reportDialog2.reportInput;
                        if (editText2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("dialogText");
                            throw null;
                        }
                        if (editText2.getText().length() >= 5) {
                            EditText editText3 = reportDialog2.reportInput;
                            if (editText3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("dialogText");
                                throw null;
                            }
                            String message = editText3.getText().toString();
                            // The endpoint is kept Base64-encoded in the helper and is decoded to
                            // a UTF-8 URL at send time.
                            byte[] decode = Base64.decode(reportDialog2.settings.reportSendEndpoint, Base64.DEFAULT);
                            Intrinsics.checkNotNullExpressionValue(decode, "decode(sendReport, Base64.DEFAULT)");
                            Charset charset = Charsets.UTF_8;
                            String url = new String(decode, charset);
                            MainMenuHelper mainMenuHelper = reportDialog2.settings;
                            int practiceId2 = reportDialog2.reportId;
                            String uid = String.valueOf(reportDialog2.prefHolder.getUid());
                            int pageNumber = reportDialog2.extraId;
                            mainMenuHelper.getClass();
                            Intrinsics.checkNotNullParameter(message, "reportMessage");
                            // The body pairs fixed app_id, version and db_version values with the
                            // device uid, the SDK level, the practice id, the page number and the
                            // typed message.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("app_id", 69);
                            jsonObject.put("device", uid);
                            jsonObject.put("version", 2);
                            jsonObject.put("android", Build.VERSION.SDK_INT);
                            jsonObject.put("db_version", 1);
                            jsonObject.put("practice_id", practiceId2);
                            jsonObject.put("page_number", pageNumber);
                            jsonObject.put("message", message);
                            // The success callback receives the dialog itself; the error callback
                            // is AlertCallbacks with kind 4.
                            DownloadCallback listener = new DownloadCallback(reportDialog2);
                            AlertCallbacks errorListener = new AlertCallbacks(4);
                            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, listener, errorListener);
                            // The request only enters the helper's queue, so the dialog stays open
                            // until a callback runs.
                            reportDialog2.settings.enqueueVolleyRequest(request);
                            return;
                        }
                    }
                    // Shown for text that is too short; no request is sent.
                    Toast.makeText(reportDialog2.activity, "\u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u06a9\u0627\u0645\u0644 \u062a\u0631\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f !", Toast.LENGTH_SHORT).show();
                    return;
                default:
                    RegistrationController registrationController = (RegistrationController) this.target;
                    Intrinsics.checkNotNullParameter(registrationController, "this$0");
                    MainMenuHelper mainMenuHelper2 = registrationController.apiClient;
                    StringBuilder builder = new StringBuilder("شناسه دستگاه :\n");
                    PreferencesStore preferencesStore = registrationController.preferenceStore;
                    // Builds a header line, then uid, the literal question6 and the active store
                    // (default "google"). Unlike CommonClickListener kind 1, it adds no trailing
                    // newline.
                    mainMenuHelper2.openWhatsApp(builder.append(preferencesStore.getUid() + "question6" + preferencesStore.buyPrefs.getString("active_store", "google")).toString());
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Note that the argument order here is kind first, then target.
     */
    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast rethrows the original Throwable unchanged; the return type exists only
        // so callers can write throw.
        throw (T) thrown;
    }
}
