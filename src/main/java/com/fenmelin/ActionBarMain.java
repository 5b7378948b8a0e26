/*
 * Shows up to four energy schedules as action-bar tabs over one shared container, each schedule a
 * list of strings passed in the launching intent. onCreate reads the four lists, builds a fixed
 * column of 98 time labels, and adds a tab only for each list that has entries. Selecting a tab
 * swaps in a WithrpFragment that pairs that tab's list with the time labels row by row. A plain
 * Activity hosts the support action bar through an AppCompatDelegate, and back or any menu item
 * finishes the screen.
 */
package com.fenmelin;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.tormenix.R;

import java.util.ArrayList;

/**
 * Implements the support ActionBar.TabListener, so tab callbacks receive an androidx
 * FragmentTransaction, while content changes go through the framework FragmentManager.
 */
public class ActionBarMain extends Activity implements ActionBar.TabListener {

    FragMent1 fram1;
    /**
     * Fragment shown for the selected tab; each selection replaces it with a new instance.
     */
    WithrpFragment scheduleFragment;
    FragMent3 fram3;
    /**
     * Begun in onCreate and reassigned on every tab selection, so it holds the most recently begun
     * transaction.
     */
    FragmentTransaction transaction = null;
    /**
     * Schedule lists from the intent extras of the same names; each must be present, since
     * onCreate reads its size.
     */
    ArrayList<String> injrp;
    ArrayList<String> withrp;
    ArrayList<String> injex;
    ArrayList<String> withex;
    /**
     * Row labels shared by every schedule fragment: 96 quarter-hour slots at indices 0 to 95, then
     * a separator at 96 and Total at 97.
     */
    ArrayList<String> timeslots;
    /**
     * Container whose id is the target of every fragment replace.
     */
    RelativeLayout mainLayout;
    /**
     * Supplies the support action bar and content view for this Activity, which is not an
     * AppCompatActivity.
     */
    private AppCompatDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate must be created and given onCreate before its content view and action bar
        // are used.
        delegate = AppCompatDelegate.create(this, null);
        delegate.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_bar_main);
        delegate.setContentView(R.layout.activity_action_bar_main);
        // getStringArrayListExtra returns null for a missing extra, and the size() calls below
        // would then throw, so the caller must pass all four lists, empty ones included.
        injrp = getIntent().getStringArrayListExtra("injrp");
        withrp = getIntent().getStringArrayListExtra("withrp");
        injex = getIntent().getStringArrayListExtra("injex");
        withex = getIntent().getStringArrayListExtra("withex");
        // A value at index i is shown beside label i. For example, index 5 lands on 01:15-01:30 (5
        // × 15 = 75 minutes), and a 98-entry list puts its last two values beside the separator
        // and Total.
        timeslots = new ArrayList<>();
        timeslots.add("00:00-00:15");
        timeslots.add("00:15-00:30");
        timeslots.add("00:30-00:45");
        timeslots.add("00:45-01:00");
        timeslots.add("01:00-01:15");
        timeslots.add("01:15-01:30");
        timeslots.add("01:30-01:45");
        timeslots.add("01:45-02:00");
        timeslots.add("02:00-02:15");
        timeslots.add("02:15-02:30");
        timeslots.add("02:30-02:45");
        timeslots.add("02:45-03:00");
        timeslots.add("03:00-03:15");
        timeslots.add("03:15-03:30");
        timeslots.add("03:30-03:45");
        timeslots.add("03:45-04:00");
        timeslots.add("04:00-04:15");
        timeslots.add("04:15-04:30");
        timeslots.add("04:30-04:45");
        timeslots.add("04:45-05:00");
        timeslots.add("05:00-05:15");
        timeslots.add("05:15-05:30");
        timeslots.add("05:30-05:45");
        timeslots.add("05:45-06:00");
        timeslots.add("06:00-06:15");
        timeslots.add("06:15-06:30");
        timeslots.add("06:30-06:45");
        timeslots.add("06:45-07:00");
        timeslots.add("07:00-07:15");
        timeslots.add("07:15-07:30");
        timeslots.add("07:30-07:45");
        timeslots.add("07:45-08:00");
        timeslots.add("08:00-08:15");
        timeslots.add("08:15-08:30");
        timeslots.add("08:30-08:45");
        timeslots.add("08:45-09:00");
        timeslots.add("09:00-09:15");
        timeslots.add("09:15-09:30");
        timeslots.add("09:30-09:45");
        timeslots.add("09:45-10:00");
        timeslots.add("10:00-10:15");
        timeslots.add("10:15-10:30");
        timeslots.add("10:30-10:45");
        timeslots.add("10:45-11:00");
        timeslots.add("11:00-11:15");
        timeslots.add("11:15-11:30");
        timeslots.add("11:30-11:45");
        timeslots.add("11:45-12:00");
        timeslots.add("12:00-12:15");
        timeslots.add("12:15-12:30");
        timeslots.add("12:30-12:45");
        timeslots.add("12:45-13:00");
        timeslots.add("13:00-13:15");
        timeslots.add("13:15-13:30");
        timeslots.add("13:30-13:45");
        timeslots.add("13:45-14:00");
        timeslots.add("14:00-14:15");
        timeslots.add("14:15-14:30");
        timeslots.add("14:30-14:45");
        timeslots.add("14:45-15:00");
        timeslots.add("15:00-15:15");
        timeslots.add("15:15-15:30");
        timeslots.add("15:30-15:45");
        timeslots.add("15:45-16:00");
        timeslots.add("16:00-16:15");
        timeslots.add("16:15-16:30");
        timeslots.add("16:30-16:45");
        timeslots.add("16:45-17:00");
        timeslots.add("17:00-17:15");
        timeslots.add("17:15-17:30");
        timeslots.add("17:30-17:45");
        timeslots.add("17:45-18:00");
        timeslots.add("18:00-18:15");
        timeslots.add("18:15-18:30");
        timeslots.add("18:30-18:45");
        timeslots.add("18:45-19:00");
        timeslots.add("19:00-19:15");
        timeslots.add("19:15-19:30");
        timeslots.add("19:30-19:45");
        timeslots.add("19:45-20:00");
        timeslots.add("20:00-20:15");
        timeslots.add("20:15-20:30");
        timeslots.add("20:30-20:45");
        timeslots.add("20:45-21:00");
        timeslots.add("21:00-21:15");
        timeslots.add("21:15-21:30");
        timeslots.add("21:30-21:45");
        timeslots.add("21:45-22:00");
        timeslots.add("22:00-22:15");
        timeslots.add("22:15-22:30");
        timeslots.add("22:30-22:45");
        timeslots.add("22:45-23:00");
        timeslots.add("23:00-23:15");
        timeslots.add("23:15-23:30");
        timeslots.add("23:30-23:45");
        timeslots.add("23:45-24:00");
        timeslots.add("----------");
        timeslots.add("Total");

        System.out.println("injrp " + injrp.size());
        System.out.println("withrp " + withrp.size());
        System.out.println("injex " + injex.size());
        System.out.println("withex " + withex.size());
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // Begins the first held transaction; the first tab selection marks this one for the back
        // stack before starting its own.
        transaction = getFragmentManager().beginTransaction();
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);

        // A Toolbar-backed bar has no tabs, so the theme's window action bar carries them and the
        // layout's Toolbar stays hidden.
        toolbar.setVisibility(View.GONE);

        // Taken from the delegate rather than getActionBar, since the tabs are built on the
        // androidx ActionBar type.
        androidx.appcompat.app.ActionBar actionBar = delegate.getSupportActionBar();
        actionBar.setTitle("Energy Schedule");
        // one tab per non-empty schedule
        if (injrp.size() > 0) {
            // The tab text is also the key that onTabSelected matches, so a label changed here
            // must be changed there too.
            actionBar.addTab(actionBar.newTab().setText("Inj Rp").setTabListener(this));
        }
        if (withrp.size() > 0) {
            actionBar.addTab(actionBar.newTab().setText("With Rp").setTabListener(this));
        }
        if(injex.size()>0){
            actionBar.addTab(actionBar.newTab().setText("Inj Ex").setTabListener(this));

        }
        if(withex.size()>0) {
            actionBar.addTab(actionBar.newTab().setText("With Ex").setTabListener(this));

        }

        // setDisplayOptions replaces every display flag with logo and custom view, so the home,
        // title and up flags must be set after it, as below, or they would be cleared.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition takes effect only right after finish(), so these two calls
        // stay in this order.
        finish();
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Reselecting a tab keeps the fragment already shown.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                androidx.fragment.app.FragmentTransaction ft) {
    }

    /**
     * Matches by tab text, so only the four labels set in onCreate do anything; the tab's position
     * plays no part.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              androidx.fragment.app.FragmentTransaction ft) {

        // Every branch follows the same steps: clear the container, build a WithrpFragment for
        // that schedule, and commit it in a new transaction in place of the previous tab's
        // fragment. A label with no branch leaves the screen unchanged.
        if (tab.getText().equals("Inj Rp")) {
            try {
                // Clearing the container first drops any views added to it directly; a failure is
                // ignored so the fragment swap still runs.
                mainLayout.removeAllViews();
            } catch (Exception e) {
            }
            // The shared timeslots list goes along with the tab's values, and the fragment stores
            // both in its arguments.
            scheduleFragment=new WithrpFragment(timeslots,injrp);
            transaction.addToBackStack(null);
            transaction = getFragmentManager().beginTransaction();
            // replace removes whatever fragment the container holds and adds the new one, so only
            // one schedule shows at a time.
            transaction.replace(mainLayout.getId(), scheduleFragment);
            transaction.commit();
        }  else if (tab.getText().equals("With Rp")) {
            try {
                mainLayout.removeAllViews();
            } catch (Exception e) {
            }
            System.out.println("in withrp");
            scheduleFragment=new WithrpFragment(timeslots,withrp);
            transaction.addToBackStack(null);
            transaction = getFragmentManager().beginTransaction();
            transaction.replace(mainLayout.getId(), scheduleFragment);
            transaction.commit();
        } else if (tab.getText().equals("Inj Ex")) {
            try {
                mainLayout.removeAllViews();
            } catch (Exception e) {
            }
            scheduleFragment=new WithrpFragment(timeslots,injex);
            transaction.addToBackStack(null);
            transaction = getFragmentManager().beginTransaction();
            transaction.replace(mainLayout.getId(), scheduleFragment);
            transaction.commit();
        }  else if (tab.getText().equals("With Ex")) {
            try {
                mainLayout.removeAllViews();
            } catch (Exception e) {
            }
            scheduleFragment=new WithrpFragment(timeslots,withex);
            transaction.addToBackStack(null);
            transaction = getFragmentManager().beginTransaction();
            transaction.replace(mainLayout.getId(), scheduleFragment);
            transaction.commit();
        }
    }

    /**
     * Nothing is torn down here; the next selection's replace removes the old fragment.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                androidx.fragment.app.FragmentTransaction ft) {
    }

    /**
     * Every menu item closes the screen, including the home-as-up arrow enabled in onCreate;
     * returning true marks the item handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

}
