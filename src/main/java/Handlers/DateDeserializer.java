package Handlers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the dates the sync server writes: ISO 8601 local time ("2024-05-01T13:45:00", with or
 * without fraction), the "/Date(ms)/" form, or plain milliseconds; writes the ISO form, so a date
 * sent by the app comes back the same.
 */
public class DateDeserializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String text = json.getAsString();
        if (text.startsWith("/Date(")) {
            text = text.substring(6, text.indexOf(')')).replaceAll("[+-]\\d{4}$", "");
        }
        if (text.matches("-?\\d+")) {
            return new Date(Long.parseLong(text));
        }
        try {
            Date date = new SimpleDateFormat(ISO, Locale.US).parse(text);
            int dot = text.indexOf('.');
            if (dot > 0) {
                String fraction = (text.substring(dot + 1).replaceAll("\\D.*$", "") + "000").substring(0, 3);
                date = new Date(date.getTime() + Integer.parseInt(fraction));
            }
            return date;
        } catch (ParseException e) {
            throw new JsonParseException("Unparseable date: " + text, e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(new SimpleDateFormat(ISO + ".SSS", Locale.US).format(src));
    }
}
