/*
 * Plain holder of a contact's name, email and address behind accessors; each field stays null
 * until set.
 */
package com.valvalix.data;

public class Contact{
	private String name;
	private String email;
	private String address;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmail() {
		return email;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	
}
