/*
 * A type string paired with an untyped JsonObject payload that the reader interprets.
 */
package com.gallabex.me.dto.card;

import com.google.gson.JsonObject;

public class DataType {
    public String type;
    public JsonObject data;
}
