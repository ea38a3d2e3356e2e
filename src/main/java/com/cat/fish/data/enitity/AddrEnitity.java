/*
 * Holds one shipping address as strings plus a boxed id, which has no setter in this class.
 * MyAddrAdapter reads the id to place its check mark and uses the other getters to build the row
 * text.
 */
package com.cat.fish.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * Shipping address of the user (ADDR_LIST reply, edit form).
 */
public class AddrEnitity extends BaseEnitity {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed so that a missing id stays null; MyAddrAdapter checks for null before unboxing it.
	 */
	private Long id;
	private String uname;
	private String tel;
	/**
	 * Shown directly before addr in the address row, with no separator between them.
	 */
	private String area_addr;
	private String addr;
	private String zcode;

	public Long getId() {
		return id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getArea_addr() {
		return area_addr;
	}

	public void setArea_addr(String area_addr) {
		this.area_addr = area_addr;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getZcode() {
		return zcode;
	}

	public void setZcode(String zcode) {
		this.zcode = zcode;
	}
}
