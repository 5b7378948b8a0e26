/*
 * Reuses LossAdapter's rows unchanged and only swaps the unit appended to each value to Rs/KWh.
 */
package com.tormenix;

import java.util.ArrayList;

/**
 * Rows of the landed cost's charges: the item's name and its value in Rs/KWh.
 */
public class ChargesAdapter extends LossAdapter {

	public ChargesAdapter(LandedCostCalculator calculator, ArrayList<ResponceItem> items) {
		super(calculator, items, " Rs/KWh");
	}
}
