package com.pj.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Line of an order: its id, the unit ordered and the attribute values attached to it.
 */
public class OrderItem {

	private int id;
	private Unit unit;
	/**
	 * Starts as a mutable empty list, so callers can add straight to getAttributes().
	 */
	private List<AttributeValue> attributes = new ArrayList<AttributeValue>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public List<AttributeValue> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<AttributeValue> attributes) {
		this.attributes = attributes;
	}

}
