/*
 * Order hook with an id, whose defaults let every order through and do nothing afterwards;
 * subclasses can override either step.
 */
package com.pj.plugin;

import com.pj.bean.Order;

public class OrderServicePluginAdapter {

	private final String id;

	public OrderServicePluginAdapter(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public boolean beforeCreateOrder(Order order) {
		return true;
	}

	public void afterCreateOrder(Order order, int id) {
	}

}
