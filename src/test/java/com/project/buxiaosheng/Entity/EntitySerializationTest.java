/*
 * Round-trips entities that hold nested beans through Java serialization. Each is parsed from JSON
 * with JsonUtils, written with ObjectOutputStream and read back. The copy's JSON is then compared
 * with that of a fresh parse. A nested bean that is not Serializable fails writeObject, and a
 * field lost in transit shows up as differing JSON.
 */
package com.project.buxiaosheng.Entity;

import static org.junit.Assert.assertEquals;

import com.project.buxiaosheng.utils.JsonUtils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** The Serializable entities that hold nested beans, as a Serializable extra would carry them. */
public class EntitySerializationTest {

    @Test
    public void entitiesTravelWholeWithTheirNestedBeans() throws Exception {
        roundTrip(FactoryChargebackEntity.class, "{\"productName\":\"全棉府绸\",\"itemList\":[{\"batchNumber\":\"B240301\",\"value\":\"88.0\"}]}");
        roundTrip(HouseValEntity.class, "{\"batcNumber\":\"11160-11-723\",\"itemList\":[{\"value\":\"26\",\"pinNumber\":\"A\"}]}");
        roundTrip(OrderDraftEntity.class, "{\"order\":{\"id\":3},\"orderDetailItems\":[{\"remark\":\"先发本白\",\"orderDetailProductList\":"
                + "[{\"productName\":\"全棉府绸\",\"orderDetailProductItemList\":[{\"value\":\"26\",\"houseName\":\"老仓\"}]}]}]}");
        roundTrip(RequestDirectBillOrderEntity.class, "{\"remark\":\"加急\",\"productList\":[{\"price\":\"18.50\",\"itemList\":[{\"value\":\"26\"}]}]}");
        roundTrip(OrderAdvanceInfoEntity.class, "{\"order\":{\"customerName\":\"华美服饰\"},\"orderNeedResults\":[{\"productName\":\"全棉府绸\",\"number\":\"10\"}]}");
    }

    /**
     * Compares JSON strings rather than the objects, so the entities need no equals of their own.
     */
    private static void roundTrip(Class<?> type, String json) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes its buffered block data into bytes; reading bytes before that
        // could give a truncated stream.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(JsonUtils.fromJson(json, type));
        }
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Compared with a second fresh parse, because the object that was written is not kept.
        assertEquals(JsonUtils.toJson(JsonUtils.fromJson(json, type)), JsonUtils.toJson(copy));
    }
}
