/*
 * Adds download tracking to orders for products marked with a "digital" attribute. init must run
 * first: it makes sure the five download attributes exist and caches them in fields. Before an
 * order is saved, beforeCreateOrder attaches to each digital item an attempt count of zero, a
 * digital flag and a download expiration time. After the save, afterCreateOrder reloads the order,
 * asks the item unit's digital service plugin for a download URL, and stores that URL and the
 * provider id as attributes of the item.
 */
package com.pj.digital;

import com.pj.bean.Attribute;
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
import com.pj.plugin.PluginUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class DigitalOrderPlugin extends OrderServicePluginAdapter implements ApplicationContextAware {

	private static final Log log = LogFactory.getLog(DigitalOrderPlugin.class);

	private static final String ID = "digital_order_plugin";
	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance for formatting
	 * expiration times.
	 */
	private static final ThreadLocal<DateFormat> dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

	private ApplicationContext ctx;
	private OrderQuery orderQuery;
	private OrderUpdate orderUpdate;
	private ProductQuery productQuery;
	private ProductUpdate productUpdate;
	private VisitorQuery visitorQuery;

	/**
	 * These stay null until init runs, and both order hooks attach them to new attribute values.
	 */
	private Attribute downloadAttemptCount;
	private Attribute downloadExpiration;
	private Attribute isDigital;
	private Attribute downloadUrl;
	private Attribute digitalServiceProviderId;

	public DigitalOrderPlugin() {
		super(ID);
	}

	public void setApplicationContext(ApplicationContext ctx) {
		this.ctx = ctx;
	}

	public void setOrderQuery(OrderQuery orderQuery) {
		this.orderQuery = orderQuery;
	}

	public void setOrderUpdate(OrderUpdate orderUpdate) {
		this.orderUpdate = orderUpdate;
	}

	public void setProductQuery(ProductQuery productQuery) {
		this.productQuery = productQuery;
	}

	public void setProductUpdate(ProductUpdate productUpdate) {
		this.productUpdate = productUpdate;
	}

	public void setVisitorQuery(VisitorQuery visitorQuery) {
		this.visitorQuery = visitorQuery;
	}

	/**
	 * Only missing attributes are created, so repeated calls do not add duplicates.
	 */
	public void init() {
		if(!visitorQuery.doesAttributeExist("download_attempt_count")) {
			createAttribute("download_attempt_count", "Number of times the item has been attempted to be downloaded", "integer");
		}
		if(!visitorQuery.doesAttributeExist("download_expiration_datetime")) {
			createAttribute("download_expiration_datetime", "Date and time when the user is no longer allowed to attempt download", "datetime");
		}
		if(!visitorQuery.doesAttributeExist("digital")) {
			createAttribute("digital", "Downloadable product", "null");
		}
		if(!visitorQuery.doesAttributeExist("download_url")) {
			createAttribute("download_url", "Download URL", "string");
		}
		if(!visitorQuery.doesAttributeExist("digital_service_provider_id")) {
			createAttribute("digital_service_provider_id", "Digital service provider ID", "string");
		}

		// Lookups come after the creation step, so attributes created just above are found as
		// well.
		downloadAttemptCount = productQuery.findAttributeByName("download_attempt_count");
		downloadExpiration = productQuery.findAttributeByName("download_expiration_datetime");
		isDigital = productQuery.findAttributeByName("digital");
		downloadUrl = productQuery.findAttributeByName("download_url");
		digitalServiceProviderId = productQuery.findAttributeByName("digital_service_provider_id");
	}

	/**
	 * Changes only items whose product has a "digital" attribute and leaves other items untouched.
	 */
	public boolean beforeCreateOrder(Order order) {
		if(order.getOrderItems() == null) {
			return true;
		}
		for(OrderItem oi : order.getOrderItems()) {
			Product product = productQuery.findProductByUnit(oi.getUnit().getId());
			if(product.hasAttribute("digital")) {
				// New items may arrive without an attribute list, so one is created before
				// anything is added.
				if(oi.getAttributes() == null) {
					oi.setAttributes(new ArrayList<AttributeValue>());
				}
				AttributeValue av = new AttributeValue();
				av.setActive(true);
				av.setAttribute(downloadAttemptCount);
				av.setValue("0");
				oi.getAttributes().add(av);
				// This flag has no value set; the attribute alone marks the item as digital.
				av = new AttributeValue();
				av.setActive(true);
				av.setAttribute(isDigital);
				oi.getAttributes().add(av);

				AttributeValue expirationHours = product.attribute("download_expiration_length_hours");
				// The expiration window defaults to 24 hours. A missing or non-integer value such
				// as "abc" keeps 24. A value of "48" gives 48.
				int hours = 24;
				if(expirationHours != null) {
					try {
						hours = Integer.parseInt(expirationHours.getValue());
					}
					catch(NumberFormatException e) {
						log.error("Non-integer value for download_expiration_length_hours: " + expirationHours.getValue() + ". Defaulting to " + hours);
					}
				}
				// the expiration window starts at the availability date if the download is not yet available
				Calendar cal = new GregorianCalendar();
				// If the product is flagged as not yet available and has an availability date, the
				// window starts at that date instead of now. For example, with hours=48 the
				// download expires 48 hours after the availability date.
				if(!product.booleanAttributeValue("is_download_available", true) && product.hasAttribute("download_availability_date")) {
					cal.setTime(product.dateAttributeValue("download_availability_date"));
				}
				cal.add(Calendar.HOUR, hours);
				av = new AttributeValue();
				av.setActive(true);
				av.setValue(dateFormat.get().format(cal.getTime()));
				av.setAttribute(downloadExpiration);
				oi.getAttributes().add(av);
			}
		}
		return true;
	}

	public void afterCreateOrder(Order order, int id) {
		// The order is loaded again by id so that each item carries the id it got when saved,
		// which the new attributes need. The order passed in is not read.
		order = orderQuery.findOrderById(id);
		if(order.getOrderItems() == null) {
			return;
		}
		for(OrderItem oi : order.getOrderItems()) {
			Product product = productQuery.findProductByUnit(oi.getUnit().getId());
			if(product.hasAttribute("digital")) {
				Unit unit = product.unitById(oi.getUnit().getId());
				AttributeValue dspProviderAttr = unit.attribute("digital_service_provider_id");
				// A digital item whose unit has no provider id throws, so later items in the order
				// get no download attributes.
				if(dspProviderAttr == null) {
					throw new RuntimeException("Missing digital_service_provider_id for product: " + product.getId());
				}
				DigitalServicePlugin dsp = (DigitalServicePlugin) PluginUtils.getPluginById(DigitalServicePlugin.class, dspProviderAttr.getValue(), ctx);
				if(dsp == null) {
					throw new RuntimeException("Could not find DigitalServicePlugin with id: " + dspProviderAttr.getValue());
				}
				AttributeValue av = new AttributeValue();
				av.setActive(true);
				av.setAttribute(downloadUrl);
				// The chosen provider plugin builds the URL from the unit, the order and the item
				// id.
				av.setValue(dsp.getUrl(unit, order, oi.getId()));
				// The object id ties each stored value to its order item.
				av.setObjectId(oi.getId());
				orderUpdate.createOrderItemAttribute(av);
				av = new AttributeValue();
				av.setActive(true);
				av.setAttribute(digitalServiceProviderId);
				av.setValue(dsp.getId());
				av.setObjectId(oi.getId());
				orderUpdate.createOrderItemAttribute(av);
			}
		}
	}

	/**
	 * Looks up the attribute type by name and saves a new attribute with the given name and
	 * description.
	 */
	private void createAttribute(String name, String description, String typeName) {
		Attribute attr = new Attribute();
		attr.setName(name);
		attr.setDescription(description);
		attr.setType(productQuery.findAttributeTypeByName(typeName));
		productUpdate.createAttribute(attr);
	}

}
