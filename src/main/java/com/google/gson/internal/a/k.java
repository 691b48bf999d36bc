/*
 * Gson adapter that turns java.sql.Time values into strings and back, using the 12-hour pattern
 * "hh:mm:ss a" with an AM/PM marker. The factory a hands out a new instance only when the
 * requested raw type is exactly Time and returns null otherwise, so Gson goes on to other
 * factories. The read and write paths go through the synchronized a overloads, which share one
 * formatter.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class k extends TypeAdapter {

   public static final TypeAdapterFactory a = new TypeAdapterFactory() {
      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
         return typeToken.getRawType() == Time.class?(TypeAdapter<T>) new k():null;
      }
   };
   /**
    * SimpleDateFormat is not thread-safe, which is why both a methods are synchronized on this
    * instance. It uses the default locale and time zone.
    */
   private final DateFormat b = new SimpleDateFormat("hh:mm:ss a");


   @Override
   public void write(JsonWriter out, Object value) throws IOException {
      a(out, (Time) value);
   }

   @Override
   public Object read(JsonReader in) throws IOException {
      return a(in);
   }

   /**
    * A JSON null is consumed and yields null. Otherwise, for example, "03:15:00 PM" parses to the
    * time of day 15:15:00 in the default zone. Text that does not match the pattern throws
    * JsonSyntaxException.
    */
   public synchronized Time a(JsonReader in) throws IOException {
      Time result;
      if(in.peek() == JsonToken.NULL) {
         in.nextNull();
         result = null;
      } else {
         try {
            long millis = this.b.parse(in.nextString()).getTime();
            Time time = new Time(millis);
            result = time;
         } catch (ParseException e) {
            throw new JsonSyntaxException(e);
         }
      }

      return result;
   }

   public synchronized void a(JsonWriter out, Time value) throws IOException {
      String text;
      if(value == null) {
         text = null;
      } else {
         text = this.b.format(value);
      }

      // For a null value, text is null and JsonWriter.value writes a JSON null.
      out.value(text);
   }
}
