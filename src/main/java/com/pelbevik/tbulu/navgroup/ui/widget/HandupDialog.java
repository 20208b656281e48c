/*
 * Shows a report dialog in which the user picks one of six reason buttons, types optional text and
 * submits a ReportInfo through SystemAPI.report. Static builders prefill the target type, target
 * id, reported user id and current user id from LocalAccountManager, then create the dialog with a
 * translucent style. The constructor is private, so outside code gets a dialog only through these
 * builders. Submitting disables OK and shows a progress dialog while the request runs; an error
 * re-enables OK, success closes the dialog, and every dismissal hides the soft keyboard first.
 */
package com.pelbevik.tbulu.navgroup.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pelbevik.android.entity.input.ReportInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.api.proxy.SystemAPI;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.ReportCT;
import com.pelbevik.tbulu.navgroup.business.model.enums.ReportType;
import com.pelbevik.tbulu.navgroup.utils.UINotifyListener;

/***********************************************************************************
 * Description: 举报对话框
 ***********************************************************************************
 */
public class HandupDialog extends Dialog implements View.OnClickListener {
    private Button btn_ok;
    private Button btn_cancel;
    private EditText edit_input;
    private RadioButton type_ad;
    private RadioButton type_inter;
    private RadioButton type_sex;
    private RadioButton type_pq;
    private RadioButton type_reject;
    private RadioButton type_other;

    private ProgressDialog loadingDialog;
    /**
     * Report supplied by a builder. doReport writes the typed text and chosen reason into this
     * same object before sending it.
     */
    private ReportInfo mReport;

    /**
     * The layout is set and listeners are wired here, so the dialog is ready when a builder
     * returns it.
     */
    private HandupDialog(Context context, ReportInfo report, int theme) {
        super(context, theme);
        mReport = report;
        setContentView(R.layout.popview_handup);
        initViews();
    }

    private void initViews() {
        btn_ok = ((Button) findViewById(R.id.btn_ok));
        btn_cancel = ((Button) findViewById(R.id.btn_cancel));
        edit_input = ((EditText) findViewById(R.id.edit_input));
        type_ad = ((RadioButton) findViewById(R.id.type_ad));
        type_inter = ((RadioButton) findViewById(R.id.type_inter));
        type_sex = ((RadioButton) findViewById(R.id.type_sex));
        type_pq = ((RadioButton) findViewById(R.id.type_pq));
        type_reject = ((RadioButton) findViewById(R.id.type_reject));
        type_other = ((RadioButton) findViewById(R.id.type_other));

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        type_ad.setOnClickListener(this);
        type_inter.setOnClickListener(this);
        type_sex.setOnClickListener(this);
        type_pq.setOnClickListener(this);
        type_reject.setOnClickListener(this);
        type_other.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        // Focus is cleared and the keyboard hidden while the input still has a window token. A
        // failure in the service lookup is only logged, and the dialog still closes.
        edit_input.clearFocus();
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_input.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                doReport();
                break;
            case R.id.type_ad:
            case R.id.type_inter:
            case R.id.type_sex:
            case R.id.type_pq:
            case R.id.type_reject:
            // Each reason button unchecks all the others, so exactly the clicked one stays checked
            // whether or not the layout groups them.
            case R.id.type_other:
                type_ad.setChecked(v.getId() == R.id.type_ad);
                type_inter.setChecked(v.getId() == R.id.type_inter);
                type_sex.setChecked(v.getId() == R.id.type_sex);
                type_pq.setChecked(v.getId() == R.id.type_pq);
                type_reject.setChecked(v.getId() == R.id.type_reject);
                type_other.setChecked(v.getId() == R.id.type_other);
                break;
            default:
                break;
        }
    }

    private void doReport() {
        // The text is sent as typed, without trimming; an empty field sends an empty string.
        String content = edit_input.getEditableText().toString();
        mReport.reportContent = content;

        // The first checked button in this fixed order picks the type. onClick keeps at most one
        // checked; type_inter maps to ReportType.DOUBLE.
        ReportType type = null;
        if (type_ad.isChecked()) {
            type = ReportType.AD;
        } else if (type_inter.isChecked()) {
            type = ReportType.DOUBLE;
        } else if (type_sex.isChecked()) {
            type = ReportType.SEX;
        } else if (type_pq.isChecked()) {
            type = ReportType.PQ;
        } else if (type_reject.isChecked()) {
            type = ReportType.REJECT;
        } else if (type_other.isChecked()) {
            type = ReportType.OTHER;
        }
        // The enum's value is narrowed to a byte, keeping only its low 8 bits.
        mReport.reportType = (byte) type.getValue();
        // OK stays disabled while the request is pending, so a second tap cannot send the same
        // report again.
        btn_ok.setEnabled(false);
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("提交中...");
        loadingDialog.show();
        // onPostExecute closes the progress dialog. onError re-enables OK for a retry and shows
        // the error object in a toast, and onSucceed closes the report dialog.
        SystemAPI.report(mReport, new UINotifyListener<Boolean>() {
            @Override
            protected void onPostExecute() {
                loadingDialog.dismiss();
            }

            @Override
            protected void onError(Object object) {
                btn_ok.setEnabled(true);
                Toast.makeText(getContext(), "操作失败:" + object, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onSucceed(Boolean object) {
                Toast.makeText(getContext(), "操作成功!", Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
    }

    /**
     * Every builder ends here. The dialog is created but not shown, so callers must call show().
     */
    public static HandupDialog builder(Activity activity, ReportInfo report) {
        return new HandupDialog(activity, report, R.style.Translucent_Dialog);
    }

    /**
     * For a user report, the given user id is both the target and the reported user; productType
     * is fixed at 1 in every builder.
     */
    public static HandupDialog builderUser(Activity activity, long userId) {
        ReportInfo report = new ReportInfo();
        report.productType = 1;
        report.targetType = ReportCT.USER_INFO.getValue();
        report.reportTargetId = userId;
        report.reportUserId = userId;
        report.userId = LocalAccountManager.getInstance().getUid();
        return builder(activity, report);
    }

    /**
     * For a group report, the target is the group and the reported user is passed in separately.
     */
    public static HandupDialog builderGroup(Activity activity, long groupId, long reportUserId) {
        ReportInfo report = new ReportInfo();
        report.productType = 1;
        report.targetType = ReportCT.GROUP_INFO.getValue();
        report.reportTargetId = groupId;
        report.reportUserId = reportUserId;
        report.userId = LocalAccountManager.getInstance().getUid();
        return builder(activity, report);
    }

    /**
     * Fills the same fields as builderGroup but with the ACTIVE_INFO target type; groupId becomes
     * the target id.
     */
    public static HandupDialog builderActive(Activity activity, long groupId, long reportUserId) {
        ReportInfo report = new ReportInfo();
        report.productType = 1;
        report.targetType = ReportCT.ACTIVE_INFO.getValue();
        report.reportTargetId = groupId;
        report.reportUserId = reportUserId;
        report.userId = LocalAccountManager.getInstance().getUid();
        return builder(activity, report);
    }

    /**
     * The reported user is also the target, and msgTime is stored as the message time of the
     * report.
     */
    public static HandupDialog builderUserMsg(Activity activity, long userId, long groupId, long msgTime) {
        ReportInfo report = new ReportInfo();
        report.productType = 1;
        report.targetType = ReportCT.USER_MSG.getValue();
        report.reportTargetId = userId;
        report.reportUserId = userId;
        report.userId = LocalAccountManager.getInstance().getUid();
        report.messagetime = msgTime;
        return builder(activity, report);
    }

}
