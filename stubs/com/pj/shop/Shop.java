package com.pj.shop;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeType;
import com.pj.bean.AttributeValue;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.Product;
import com.pj.bean.Unit;
import com.pj.model.OrderQuery;
import com.pj.model.OrderUpdate;
import com.pj.model.ProductQuery;
import com.pj.model.ProductUpdate;
import com.pj.model.VisitorQuery;
import com.pj.plugin.DigitalServicePlugin;
import com.pj.plugin.OrderServicePluginAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Stand-in for the shop that loads the plug-in: data services in memory, a download provider, the
 * order service's step and the example start.
 */
public class Shop implements OrderQuery, OrderUpdate, ProductQuery, ProductUpdate, VisitorQuery, DigitalServicePlugin {

	private final Map<String, Attribute> attributes = new HashMap<String, Attribute>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<OrderItem> items = new ArrayList<OrderItem>();
	private List<Product> products;
	private List<OrderServicePluginAdapter> plugins;

	public static void main(String[] args) {
		ApplicationContext ctx = new FileSystemXmlApplicationContext(args[0]);
		int[] unitIds = Arrays.stream(args, 1, args.length).mapToInt(Integer::parseInt).toArray();
		for(OrderItem oi : ctx.getBean(Shop.class).placeOrder(unitIds).getOrderItems()) {
			System.out.println("unit " + oi.getUnit().getId());
			for(AttributeValue av : oi.getAttributes()) {
				System.out.println("\t" + av.getAttribute().getName() + " (" + av.getAttribute().getType().getName() + "): " + av.getValue());
			}
		}
	}

	public void setPlugins(List<OrderServicePluginAdapter> plugins) {
		this.plugins = plugins;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public Order placeOrder(int... unitIds) {
		Order order = new Order();
		order.setOrderItems(new ArrayList<OrderItem>());
		for(int unitId : unitIds) {
			OrderItem oi = new OrderItem();
			oi.setUnit(findProductByUnit(unitId).unitById(unitId));
			order.getOrderItems().add(oi);
		}
		for(OrderServicePluginAdapter plugin : plugins) {
			if(!plugin.beforeCreateOrder(order)) {
				return null;
			}
		}
		orders.add(order);
		for(OrderItem oi : order.getOrderItems()) {
			items.add(oi);
			oi.setId(items.size());
		}
		for(OrderServicePluginAdapter plugin : plugins) {
			plugin.afterCreateOrder(order, orders.size());
		}
		return order;
	}

	public Order findOrderById(int id) {
		return orders.get(id - 1);
	}

	public void createOrderItemAttribute(AttributeValue attributeValue) {
		items.get(attributeValue.getObjectId() - 1).getAttributes().add(attributeValue);
	}

	public Attribute findAttributeByName(String name) {
		return attributes.get(name);
	}

	public AttributeType findAttributeTypeByName(String name) {
		return List.of("integer", "datetime", "null", "string").contains(name) ? new AttributeType(name) : null;
	}

	public Product findProductByUnit(int unitId) {
		return products.stream().filter(product -> product.unitById(unitId) != null).findFirst().orElse(null);
	}

	public void createAttribute(Attribute attribute) {
		attributes.put(attribute.getName(), attribute);
	}

	public boolean doesAttributeExist(String name) {
		return attributes.containsKey(name);
	}

	public String getId() {
		return "shop";
	}

	public String getUrl(Unit unit, Order order, int orderItemId) {
		return "/download/" + orderItemId + "/" + unit.getId();
	}

}
