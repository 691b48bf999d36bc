/*
 * Adapts the JsonSerializer and JsonDeserializer callbacks to Gson's streaming TypeAdapter. Reads
 * parse the input into a JsonElement tree and pass it to the deserializer. Writes build a tree
 * with the serializer and stream it out. When a side has no callback, that direction goes to the
 * adapter Gson would have chosen without the creating factory; this delegate is looked up lazily
 * and cached. The nested factory b decides which types get this adapter, and the static methods a
 * and b build those factories.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class l<T> extends TypeAdapter<T> {

   /**
    * One context object, shared by every serialize and deserialize call. It passes nested calls
    * back to the owning Gson.
    */
   private final l<T>.a f;
   private final JsonDeserializer<T> b;
   /**
    * Cached delegate, filled on first use by b().
    */
   private TypeAdapter<T> g;
   private final Gson c;
   private final JsonSerializer<T> a;
   private final TypeToken<T> d;
   /**
    * The factory that created this adapter. It is skipped in the delegate lookup, so Gson does not
    * hand back this same adapter type again.
    */
   private final TypeAdapterFactory e;


   public l(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory skipPast) {
      l<T>.a context = new a();
      this.f = context;
      this.a = serializer;
      this.b = deserializer;
      this.c = gson;
      this.d = typeToken;
      this.e = skipPast;
   }

   @Override
   public T read(JsonReader in) throws IOException {
      T result;
      // With no deserializer, reading falls back to the delegate.
      if(this.b == null) {
         result = this.b().read(in);
      } else {
         JsonElement tree = Streams.parse(in);
         // A JSON null becomes null without calling the deserializer.
         if(tree.isJsonNull()) {
            result = null;
         } else {
            Type type = this.d.getType();
            l<T>.a context = this.f;
            result = this.b.deserialize(tree, type, context);
         }
      }

      return result;
   }

   @Override
   public void write(JsonWriter out, T value) throws IOException {
      if(this.a == null) {
         this.b().write(out, value);
      } else if(value == null) {
         out.nullValue();
      } else {
         JsonElement tree = this.a.serialize(value, this.d.getType(), this.f);
         Streams.write(tree, out);
      }
   }

   /**
    * Looks up the delegate once, on first fallback, and caches it in g for later calls.
    */
   private TypeAdapter<T> b() {
      TypeAdapter delegate = this.g;
      if(delegate == null) {
         Gson gson = this.c;
         TypeAdapterFactory skipPast = this.e;
         delegate = gson.getDelegateAdapter(skipPast, this.d);
         this.g = delegate;
      }

      return delegate;
   }

   /**
    * The factory matches only a type token equal to exactType.
    */
   public static TypeAdapterFactory a(TypeToken<?> exactType, Object typeAdapter) {
      l.b factory = new l.b(typeAdapter, exactType, false, (Class)null);
      return factory;
   }

   public static TypeAdapterFactory b(TypeToken<?> type, Object typeAdapter) {
      Class rawType = type.getRawType();
      boolean matchRawType;
      // Raw-type matching is on only when the token's type is a plain Class. For example, a token
      // for List.class also matches a request for List<String>, whose raw type is List. A token
      // for List<String> matches only that exact type.
      if(type.getType() == rawType) {
         matchRawType = true;
      } else {
         matchRawType = false;
      }

      l.b factory = new l.b(typeAdapter, type, matchRawType, (Class)null);
      return factory;
   }

   private final class a implements JsonDeserializationContext, JsonSerializationContext {

      @Override
      public JsonElement serialize(Object src) {
         return l.this.c.toJsonTree(src);
      }

      @Override
      public JsonElement serialize(Object src, Type typeOfSrc) {
         return l.this.c.toJsonTree(src, typeOfSrc);
      }

      @Override
      public <R> R deserialize(JsonElement json, Type typeOfT) {
         return l.this.c.fromJson(json, typeOfT);
      }
   }

   private static final class b implements TypeAdapterFactory {

      private final boolean b;
      private final JsonDeserializer<?> e;
      private final JsonSerializer<?> d;
      private final TypeToken<?> a;
      private final Class<?> c;


      /**
       * The typeAdapter may implement the serializer interface, the deserializer interface, or
       * both. Each side is kept only if it is implemented.
       */
      b(Object typeAdapter, TypeToken<?> exactType, boolean matchRawType, Class<?> hierarchyType) {
         boolean hasAdapter;
         if(typeAdapter instanceof JsonSerializer) {
            JsonSerializer serializer = (JsonSerializer)typeAdapter;
            this.d = serializer;
         } else {
            this.d = null;
         }

         JsonDeserializer deserializer;
         if(typeAdapter instanceof JsonDeserializer) {
            deserializer = (JsonDeserializer)typeAdapter;
            this.e = deserializer;
         } else {
            this.e = null;
         }

         if(this.d == null && this.e == null) {
            hasAdapter = false;
         } else {
            hasAdapter = true;
         }

         // checkArgument throws IllegalArgumentException when the object implements neither
         // interface.
         $Gson$Preconditions.checkArgument(hasAdapter);
         this.a = exactType;
         this.b = matchRawType;
         this.c = hierarchyType;
      }

      @Override
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
         boolean matches = false;
         TypeToken token = this.a;
         if(token != null) {
            TypeToken exactType = this.a;
            // && binds tighter than ||. A match is either an equal token, or raw-type matching
            // being on with the stored type identical to the requested raw class.
            if(exactType.equals(type) || this.b && this.a.getType() == type.getRawType()) {
               matches = true;
            }
         } else {
            // With no type token, the match is by hierarchy: any requested raw type assignable to
            // hierarchyType matches.
            Class hierarchyType = this.c;
            Class rawType = type.getRawType();
            if(hierarchyType.isAssignableFrom(rawType)) {
               matches = true;
            }
         }

         l adapter;
         if(matches) {
            JsonSerializer serializer = this.d;
            JsonDeserializer deserializer = this.e;
            // Passing this factory as skipPast lets the new adapter find its delegate past this
            // factory.
            adapter = new l(serializer, deserializer, gson, type, this);
         } else {
            adapter = null;
         }

         return adapter;
      }
   }
}
