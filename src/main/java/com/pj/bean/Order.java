/*
 * Order holding its item list; the list is null until setOrderItems.
 */
package com.pj.bean;

import java.util.List;

public class Order {

	private List<OrderItem> orderItems;

	public List<OrderItem> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<OrderItem> orderItems) {
		this.orderItems = orderItems;
	}

}
