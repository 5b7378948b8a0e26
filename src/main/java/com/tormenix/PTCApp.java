/*
 * Sets up ACRA crash reporting when the process starts. The ReportsCrashes annotation gives toast
 * mode and the list of report fields. onCreate initializes ACRA, then replaces its report sender
 * with a JsonSender aimed at the annotation's formUri.
 */
package com.tormenix;

import android.app.Application;
import android.content.SharedPreferences;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        formKey = "",

        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.toast_crash,

        customReportContent = {ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT},
        formUri = "http://mandrillapp.com/api/1.0/messages/send.json")

public class PTCApp extends Application {

    private ReportsCrashes mReportsCrashes;

    @Override
    public void onCreate() {
        super.onCreate();


        SharedPreferences settings = getSharedPreferences(
                "userdata", 0);
        SharedPreferences.Editor editor = settings.edit();

        // The following line triggers the initialization of ACRA
        ACRA.init(this);

        // The annotation is read back from this class at run time, so formUri is declared only
        // once, above.
        mReportsCrashes = this.getClass().getAnnotation(ReportsCrashes.class);
        final JsonSender jsonSender = new JsonSender(mReportsCrashes.formUri(), null);
        // This runs after ACRA.init, so the sender is attached to the reporter that init set up.
        ACRA.getErrorReporter().setReportSender(jsonSender);
    }
}
