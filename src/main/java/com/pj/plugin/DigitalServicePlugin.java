/*
 * Provider with an id that builds a URL for an ordered unit.
 */
package com.pj.plugin;

import com.pj.bean.Order;
import com.pj.bean.Unit;

public interface DigitalServicePlugin {

	String getId();

	String getUrl(Unit unit, Order order, int orderItemId);

}
