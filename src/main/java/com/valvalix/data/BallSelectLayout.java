/*
 * A plain holder for one sport's hobby options. It is filled through the setters and read through
 * the public fields.
 */
package com.valvalix.data;

/**
 * One sport in the hobby dialog: its name and up to three labelled option lists. An empty label
 * with null options marks a row the sport does not use.
 */
public class BallSelectLayout {
	public String name;
	public String firstLabel;
	public String secondLabel;
	public String thirdLabel;
	public String[] firstOptions;
	public String[] secondOptions;
	public String[] thirdOptions;

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Each setter stores a label and its option list together, so a row's label and options are
	 * always set as a pair.
	 */
	public void setFirst(String label, String[] options) {
		this.firstLabel = label;
		this.firstOptions = options;
	}

	public void setSecond(String label, String[] options) {
		this.secondLabel = label;
		this.secondOptions = options;
	}

	public void setThird(String label, String[] options) {
		this.thirdLabel = label;
		this.thirdOptions = options;
	}
}
