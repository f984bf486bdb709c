/*
 * Places orders on a shop built from the stubs/shop.xml context and checks the download attributes
 * given to digital items: definitions and types, expiration, attempt count, provider URL and id,
 * and errors for a bad provider.
 */
package com.pj.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeValue;
import com.pj.bean.Order;
import com.pj.bean.OrderItem;
import com.pj.bean.Unit;
import com.pj.shop.Shop;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class DigitalOrderPluginTest {

	/**
	 * An instance field, so JUnit 4 builds a fresh context and Shop for each test, and one test's
	 * changes to products or units do not reach the next.
	 */
	private final Shop shop = new FileSystemXmlApplicationContext("stubs/shop.xml").getBean(Shop.class);

	private static AttributeValue value(String name, String value) {
		AttributeValue av = new AttributeValue();
		av.setAttribute(new Attribute(name));
		av.setValue(value);
		return av;
	}

	private static String value(OrderItem oi, String name) {
		// Throws NullPointerException when the item lacks the attribute, so a null result means
		// the attribute is present with a null value.
		return AttributeValue.byName(oi.getAttributes(), name).getValue();
	}

	@Test
	public void initCreatesTheFiveAttributesWithTheirTypes() {
		String[] nameAndType = {"download_attempt_count", "integer", "download_expiration_datetime", "datetime", "digital", "null", "download_url", "string", "digital_service_provider_id", "string"};
		// Names sit at even indexes and types right after: at i = 0, download_attempt_count must
		// have type integer.
		for(int i = 0; i < nameAndType.length; i += 2) {
			assertEquals(nameAndType[i + 1], shop.findAttributeByName(nameAndType[i]).getType().getName());
		}
	}

	@Test
	public void digitalItemsGetAttemptCountMarkerAndExpiration() {
		// Truncated to whole seconds; dividing the difference by 3600000 drops partial hours, so
		// 48 accepts an expiration 48 to just under 49 hours later.
		long before = System.currentTimeMillis() / 1000 * 1000;
		List<OrderItem> items = shop.placeOrder(10, 20).getOrderItems();
		assertEquals(48, (Timestamp.valueOf(value(items.get(0), "download_expiration_datetime")).getTime() - before) / 3600000);
		assertEquals("0", value(items.get(0), "download_attempt_count"));
		assertNull(value(items.get(0), "digital"));
		assertTrue(items.get(1).getAttributes().isEmpty());
	}

	@Test
	public void notYetAvailableDownloadExpiresTwentyFourHoursAfterAvailability() {
		// Marks the product as not yet available; the expiration must be exactly one day after the
		// availability date, even with the non-numeric length "two".
		shop.findProductByUnit(10).setAttributes(List.of(value("digital", null), value("is_download_available", "false"), value("download_availability_date", "2030-01-31 10:00:00"), value("download_expiration_length_hours", "two")));
		assertEquals("2030-02-01 10:00:00", value(shop.placeOrder(10).getOrderItems().get(0), "download_expiration_datetime"));
	}

	@Test
	public void savedItemsGetTheProvidersUrlAndId() {
		Order order = shop.placeOrder(10);
		OrderItem oi = order.getOrderItems().get(0);
		assertEquals(shop.getUrl(oi.getUnit(), order, oi.getId()), value(oi, "download_url"));
		assertEquals(shop.getId(), value(oi, "digital_service_provider_id"));
	}

	@Test
	public void unknownOrMissingProviderThrows() {
		Unit unit = shop.findProductByUnit(10).unitById(10);
		// Edits the shared Unit object itself, so the next order reads the unknown id; clearing
		// the unit's attributes then gives the missing-id message for product 1.
		unit.attribute("digital_service_provider_id").setValue("nobody");
		assertEquals("Could not find DigitalServicePlugin with id: nobody", assertThrows(RuntimeException.class, () -> shop.placeOrder(10)).getMessage());
		unit.setAttributes(List.of());
		assertEquals("Missing digital_service_provider_id for product: 1", assertThrows(RuntimeException.class, () -> shop.placeOrder(10)).getMessage());
	}

}
