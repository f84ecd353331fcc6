/*
 * Shows the problem-report dialog for a ViewActivity and holds the values its send button needs.
 * The constructor only stores the activity, the two ids, the preferences and the menu helper.
 * onCreate inflates the layout, keeps the text field in reportInput and wires both buttons, so
 * reportInput stays null until the dialog has been created.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import app.listeners.DialogClickListener;
import app.menu.DialogDismissListener;
import app.menu.MainMenuHelper;
import app.model.PreferencesStore;
import dalderel.com.question.activities.ViewActivity;
import dalderel.com.question6.R;

/**
 * The report-a-problem dialog of a practice. Its send button runs DialogClickListener(1, this),
 * which reads the text and the ids below and posts the report.
 */
public final class ReportDialog extends Dialog {
    public final ViewActivity activity;
    public final int reportId;
    public final PreferencesStore prefHolder;
    public final MainMenuHelper settings;
    public final int extraId;
    public EditText reportInput;

    public ReportDialog(ViewActivity activity, int reportId, PreferencesStore prefHolder, MainMenuHelper settings, int extraId) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.reportId = reportId;
        this.prefHolder = prefHolder;
        this.settings = settings;
        this.extraId = extraId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout._report);
        // DialogClickListener later reads the typed report through this field.
        this.reportInput = findViewById(R.id.dialogText);
        findViewById(R.id.dialogButtonOK).setOnClickListener(new DialogClickListener(1, this));
        findViewById(R.id.dialogClose).setOnClickListener(new DialogDismissListener(this, 0));
    }
}
