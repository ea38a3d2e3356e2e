/*
 * Pairs a HeFengRow kept as belongCity with a list of HeFengRow entries in locals; the list is
 * stored as passed, not copied.
 */
package com.garnovel.hefeng.db;

import java.io.Serializable;
import java.util.ArrayList;

public class HeFengCity implements Serializable{

	private HeFengRow belongCity;
	private ArrayList<HeFengRow> locals;
	
	public HeFengCity() {
		super();
	}

	public HeFengCity(HeFengRow belongCity, ArrayList<HeFengRow> locals) {
		super();
		this.belongCity = belongCity;
		this.locals = locals;
	}

	public HeFengRow getBelongCity() {
		return belongCity;
	}

	public void setBelongCity(HeFengRow belongCity) {
		this.belongCity = belongCity;
	}

	public ArrayList<HeFengRow> getLocals() {
		return locals;
	}

	public void setLocals(ArrayList<HeFengRow> locals) {
		this.locals = locals;
	}
	
	@Override
	public String toString() {
		// Only belongCity is written, in HeFengRow.toString field order, so HeFengRow's String
		// constructor can read it back; locals are left out.
		return belongCity == null ? "null" : belongCity.getId() + "|" + belongCity.getProvince() + "|"
				 + belongCity.getBelongCity()+ "|" + belongCity.getZhName()+ "|"
				 + belongCity.getSpellName() + "|" + belongCity.getCityId();
	}
	
}
