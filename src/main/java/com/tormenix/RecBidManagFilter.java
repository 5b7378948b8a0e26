/*
 * Filter screen for the bid history that edits the static Constant fields in place instead of
 * returning a result. On open it shows the stored date range and clears the boxes whose flags are
 * false. Each checkbox writes its flag as soon as it changes, while picked dates stay in
 * selectFromDate and selectToDate until Apply copies them. Reset clears both dates and rechecks
 * every box, Back rechecks every box but keeps the stored dates, and both close the screen. The
 * history screen reloads on resume and filters its rows by the stored dates.
 */
package com.tormenix;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecBidManagFilter extends AppCompatActivity implements View.OnClickListener {
    TextView textFromDate, textToDate;
    LinearLayout linearReset, linearApply;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * The stored dates split into {day, month, year} strings, used to move the pickers to them;
     * each is set only when the matching Constant date exists.
     */
    String[] f_date, t_date;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Formats and splits dates as day-month-year with dashes, the same pattern the history screen
     * uses to parse trading dates.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Dates shown in the two fields. They start as the stored dates, change with each pick and
     * reach Constant only on Apply.
     */
    Date selectFromDate,selectToDate;
    CheckBox checkBuy,checkSale,checkExi,checkPixl,checknonsolar,checksolar;
    ImageView imageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_bid_manag_filter);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        textFromDate=(TextView)findViewById(R.id.textFromDate);
        textToDate=(TextView)findViewById(R.id.textToDate);
        linearReset=(LinearLayout) findViewById(R.id.linearReset);
        linearApply=(LinearLayout) findViewById(R.id.linearApply);
        imageBack=(ImageView)findViewById(R.id.imageBack);

        checknonsolar=(CheckBox)findViewById(R.id.checknonsolar);
        checksolar=(CheckBox)findViewById(R.id.checksolar);
        checkSale=(CheckBox)findViewById(R.id.checkSale);
        checkBuy=(CheckBox)findViewById(R.id.checkBuy);
        checkPixl=(CheckBox)findViewById(R.id.checkPixl);
        checkExi=(CheckBox)findViewById(R.id.checkExi);



        textFromDate.setOnClickListener(this);
        textToDate.setOnClickListener(this);
        imageBack.setOnClickListener(this);
        linearReset.setOnClickListener(this);
        linearApply.setOnClickListener(this);
        if (Constant.fromDate!=null) {
            textFromDate.setText(dateFormatter.format(Constant.fromDate));
            selectFromDate = Constant.fromDate;
            f_date = dateFormatter.format(Constant.fromDate).split("-");
        }
        if (Constant.toDate!=null)
        {
            textToDate.setText(dateFormatter.format(Constant.toDate));
            selectToDate = Constant.toDate;
            t_date = dateFormatter.format(Constant.toDate).split("-");
        }

        // Only clears boxes whose flag is false; a box whose flag is true keeps the state the
        // layout gives it. These run before the listeners are attached, so they write nothing back
        // to Constant.
        if (!Constant.Solar)
        {
            checksolar.setChecked(false);
        }
        if (!Constant.NonSolar)
        {
            checknonsolar.setChecked(false);
        }
        if (!Constant.RecPXIL)
        {
            checkPixl.setChecked(false);
        }
        if (!Constant.RecEXI)
        {
            checkExi.setChecked(false);
        }
        if (!Constant.RecBuy)
        {
            checkBuy.setChecked(false);
        }
        if (!Constant.RecSale)
        {
            checkSale.setChecked(false);
        }

        // Each change is written to Constant at once, so it lasts beyond this screen even if Apply
        // is never pressed.
        checknonsolar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.NonSolar=isChecked;
            }
        });
        checksolar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.Solar=isChecked;
            }
        });
        checkSale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.RecSale=isChecked;
            }
        });
        checkBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.RecBuy=isChecked;
            }
        });
        checkPixl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.RecPXIL=isChecked;
            }
        });
        checkExi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.RecEXI=isChecked;
            }
        });

        // Both dialogs are built once here and reused on every tap, so each keeps the last date
        // picked in it.
        setDateTimeField();
    }

    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        // Both dialogs open on today's date until updateDate moves them.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Starts at midnight, so bids traded on the from-date itself are in the range.
                newDate.clear();
                newDate.set(year, monthOfYear, dayOfMonth);
                selectFromDate=newDate.getTime();
                textFromDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Unlike the from-date, the calendar is not cleared, so selectToDate carries the
                // current time of day.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                selectToDate=newDate.getTime();
                textToDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.textFromDate)
        {

            if(Constant.fromDate!=null) {
                // The parts are day, month and year. DatePicker months count from zero, so a
                // stored month 11 becomes 10. f_date is set in onCreate whenever Constant.fromDate
                // is non-null, so the array exists here.
                fromDatePickerDialog.getDatePicker().updateDate(Integer.parseInt(f_date[2]), Integer.parseInt(f_date[1])-1, Integer.parseInt(f_date[0]));
            }
            fromDatePickerDialog.show();

        }
        if(v.getId()==R.id.textToDate)
        {

            if (Constant.toDate!=null) {
                // Same conversion for the to-date. While a date is stored, the picker returns to
                // it each time it opens, replacing any pick shown from earlier in this visit.
                toDatePickerDialog.getDatePicker().updateDate(Integer.parseInt(t_date[2]), Integer.parseInt(t_date[1])-1, Integer.parseInt(t_date[0]));
            }

            toDatePickerDialog.show();
        }

        if(v.getId()==R.id.linearApply)
        {
            // Exactly one empty field gets an inline error, and the screen stays open.
            if (textFromDate.getText().toString().equals("") && !textToDate.getText().toString().equals(""))
            {
                textFromDate.setError(Html.fromHtml("<font color='red'>Enter From Date</font>"));
            }
            else if(!textFromDate.getText().toString().equals("") && textToDate.getText().toString().equals(""))
            {
                textToDate.setError(Html.fromHtml("<font color='red'>Enter To Date</font>"));
            }
            else {
                // Stores the dates shown: those picked during this visit, else the stored ones.
                Constant.fromDate = selectFromDate;
                // When both fields are empty, both selections are still null, so this clears the
                // stored range and the history lists every bid.
                Constant.toDate = selectToDate;
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
        if(v.getId()==R.id.linearReset)
        {
            // Null dates make the history screen skip date filtering.
            Constant.fromDate=null;
            Constant.toDate=null;
            // Checking each box fires its listener, which sets the matching Constant flag back to
            // true.
            checkBuy.setChecked(true);
            checkExi.setChecked(true);
            checknonsolar.setChecked(true);
            checkPixl.setChecked(true);
            checkSale.setChecked(true);
            checksolar.setChecked(true);
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if(v.getId()==R.id.imageBack)
        {
            // Back restores every flag the same way through the listeners but leaves the stored
            // dates, so any date picked during this visit is dropped.
            checkBuy.setChecked(true);
            checkExi.setChecked(true);
            checknonsolar.setChecked(true);
            checkPixl.setChecked(true);
            checkSale.setChecked(true);
            checksolar.setChecked(true);
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
