/*
 * Wraps the adapter for a declared type. Reads always go to that adapter. Writes switch to the
 * adapter for the value's runtime class when the declared type is Object, a type variable or a
 * Class and the value's class differs. The switch is undone when Gson's adapter for the runtime
 * type is an i.a and the declared adapter is not.
 */
package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class m<T> extends TypeAdapter<T> {

   private final Gson a;
   private final TypeAdapter<T> b;
   private final Type c;


   m(Gson gson, TypeAdapter<T> delegate, Type type) {
      this.a = gson;
      this.b = delegate;
      this.c = type;
   }

   @Override
   public T read(JsonReader in) throws IOException {
      return this.b.read(in);
   }

   @Override
   public void write(JsonWriter out, T value) throws IOException {
      TypeAdapter chosen = this.b;
      Type runtimeType = this.a(this.c, value);
      Type declaredType = this.c;
      // Compares by reference. For example, a declared Object with the value "x" resolves to
      // String.class, which differs, so the String adapter is fetched.
      if(runtimeType != declaredType) {
         Gson gson = this.a;
         TypeToken runtimeToken = TypeToken.get(runtimeType);
         TypeAdapter runtimeAdapter = gson.getAdapter(runtimeToken);
         chosen = runtimeAdapter;
         // If the runtime adapter is an i.a but the declared delegate is not, the declared
         // delegate is kept.
         if(runtimeAdapter instanceof i.a) {
            TypeAdapter delegate = this.b;
            if(!(delegate instanceof i.a)) {
               chosen = this.b;
            }
         }
      }

      chosen.write(out, value);
   }

   private Type a(Type type, Object value) {
      Type resolved;
      // A null value, or a declared type such as a parameterized type, keeps the declared type.
      // That leaves the comparison above equal, so the delegate is used.
      if(value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
         resolved = value.getClass();
      } else {
         resolved = type;
      }

      return resolved;
   }
}
