/*
 * Lookup of an order by its integer id.
 */
package com.pj.model;

import com.pj.bean.Order;

public interface OrderQuery {

	Order findOrderById(int id);

}
