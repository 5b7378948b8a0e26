/*
 * Builds the post-login menu from two parallel lists, labels for the ListView and targets for
 * taps, filled once in onCreate after isSkip is read. A tap hands the matching target to open,
 * which either starts an Intent with a slide animation or instantiates a Fragment class, puts it
 * in menu_container on the back stack and hides the list. onBackPressed shows the list again once
 * both fragment managers' back stacks are empty.
 */
package com.tormenix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The home after login. Lists the app's screens and opens the one tapped: an Activity is
 * started, a fragment is shown in this screen's container. A guest (extra "isSkip") does not
 * see the screens that need the login's stored data.
 */
public class MainMenuActivity extends AppCompatActivity {

	private final ArrayList<String> labels = new ArrayList<String>();
	/**
	 * Parallel to labels: index i of both belongs to one entry, and add is the only place either
	 * list grows, always together.
	 */
	private final ArrayList<Object> targets = new ArrayList<Object>();
	private boolean isSkip;
	private ListView menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		// Must be read before addEntries, because add filters on it; when the extra is missing it
		// is false and every entry is shown.
		isSkip = getIntent().getBooleanExtra("isSkip", false);
		addEntries();
		menu = (ListView) findViewById(R.id.menu_list);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes targets directly because the adapter shows labels in the
				// same order.
				open(targets.get(position));
			}
		});
	}

	/** Each entry: its label, whether it needs a logged-in user, and what it opens. */
	private void addEntries() {
		add("Portfolio Snapshot", true, new Intent(this, PortfolioSnapshotFragment.class));
		add("Create Bid", true, new Intent(this, SelectTAMDAMExchange.class).putExtra("isCreateBid", true));
		add("Bid History", true, new Intent(this, SelectExchangeBid.class));
		add("Trading", true, new Intent(this, SelectTAMDAMExchange.class).putExtra("isCreateBid", false));
		// Passed as a class, not an Intent, so open instantiates it and shows it as a fragment.
		add("Invoices", true, InvoiceDetails.class);
		add("REC Create Bid", true, new Intent(this, SelectExchange.class).putExtra("isCreateBid", true));
		add("REC Bid History", true, new Intent(this, SelectExchangeRecBid.class));
		add("REC Trading", true, new Intent(this, SelectExchange.class).putExtra("isCreateBid", false));
		add("All India Snapshot", false, com.quarevex.FragmentAllIndiaSnap.class);
		add("Regional Snapshot", false, com.quarevex.FragmentRegionalSnap.class);
		add("State Snapshot", false, com.quarevex.FragmentStateSnap.class);
		add("Landed Cost Calculator", false, new Intent(this, LandedCostCalculator.class));
		add("News", true, new Intent(this, News.class));
		add("Profile", true, new Intent(this, Profile.class));
	}

	private void add(String label, boolean needsLogin, Object target) {
		// Keeps an entry unless it needs a login and the user skipped it; e.g. a guest sees only
		// the three snapshots and the Landed Cost Calculator.
		if (!needsLogin || !isSkip) {
			labels.add(label);
			targets.add(target);
		}
	}

	/** An Intent is started; a Fragment class is shown in the container in place of the list. */
	private void open(Object target) {
		if (target instanceof Intent) {
			startActivity((Intent) target);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			return;
		}
		try {
			// Requires a public no-argument constructor; a failure here or in the casts below
			// becomes an unchecked IllegalStateException.
			Object fragment = ((Class<?>) target).newInstance();
			// Platform and AndroidX fragments use separate managers, so each kind is committed
			// through its own.
			if (fragment instanceof android.app.Fragment) {
				getFragmentManager().beginTransaction()
						.replace(R.id.menu_container, (android.app.Fragment) fragment)
						.addToBackStack(null).commit();
			} else {
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.menu_container, (androidx.fragment.app.Fragment) fragment)
						.addToBackStack(null).commit();
				// As a pager would, tell the shown page it is visible once its view exists.
				getSupportFragmentManager().executePendingTransactions();
				((androidx.fragment.app.Fragment) fragment).setUserVisibleHint(true);
			}
			// Hidden only after the commit succeeds; onBackPressed shows it again.
			menu.setVisibility(View.GONE);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot open " + target, e);
		}
	}

	@Override
	public void onBackPressed() {
		// super pops the top back-stack entry first, so the counts below describe the state after
		// this press.
		super.onBackPressed();
		if (getFragmentManager().getBackStackEntryCount() == 0
				&& getSupportFragmentManager().getBackStackEntryCount() == 0) {
			menu.setVisibility(View.VISIBLE);
		}
	}
}
