/*
 * Binds the 24 text views with ids tv_1 to tv_24 inside view_p to Main.ice.tv_c1 to tv_c24, each
 * id to the field with the same number.
 */
package com.albelix.online;

import android.view.View;
import android.widget.TextView;

public class jichu {
	
	/**
	 * view_p must be the view that holds these ids; findViewById returns null for an id it does
	 * not find, and that null is stored as is.
	 */
	public void init_qita(View view_p) {
		Main.ice.tv_c1 = (TextView) view_p.findViewById(R.id.tv_1);
		Main.ice.tv_c2 = (TextView) view_p.findViewById(R.id.tv_2);
		Main.ice.tv_c3 = (TextView) view_p.findViewById(R.id.tv_3);
		Main.ice.tv_c4 = (TextView) view_p.findViewById(R.id.tv_4);
		Main.ice.tv_c5 = (TextView) view_p.findViewById(R.id.tv_5);
		Main.ice.tv_c6 = (TextView) view_p.findViewById(R.id.tv_6);
		Main.ice.tv_c7 = (TextView) view_p.findViewById(R.id.tv_7);
		Main.ice.tv_c8 = (TextView) view_p.findViewById(R.id.tv_8);
		Main.ice.tv_c9 = (TextView) view_p.findViewById(R.id.tv_9);
		Main.ice.tv_c10 = (TextView) view_p.findViewById(R.id.tv_10);
		Main.ice.tv_c11 = (TextView) view_p.findViewById(R.id.tv_11);
		Main.ice.tv_c12 = (TextView) view_p.findViewById(R.id.tv_12);
		Main.ice.tv_c13 = (TextView) view_p.findViewById(R.id.tv_13);
		Main.ice.tv_c14 = (TextView) view_p.findViewById(R.id.tv_14);
		Main.ice.tv_c15 = (TextView) view_p.findViewById(R.id.tv_15);
		Main.ice.tv_c16 = (TextView) view_p.findViewById(R.id.tv_16);
		Main.ice.tv_c17 = (TextView) view_p.findViewById(R.id.tv_17);
		Main.ice.tv_c18 = (TextView) view_p.findViewById(R.id.tv_18);
		Main.ice.tv_c19 = (TextView) view_p.findViewById(R.id.tv_19);
		Main.ice.tv_c20 = (TextView) view_p.findViewById(R.id.tv_20);
		Main.ice.tv_c21 = (TextView) view_p.findViewById(R.id.tv_21);
		Main.ice.tv_c22 = (TextView) view_p.findViewById(R.id.tv_22);
		Main.ice.tv_c23 = (TextView) view_p.findViewById(R.id.tv_23);
		Main.ice.tv_c24 = (TextView) view_p.findViewById(R.id.tv_24);
	}
}
