/*
 * Converts between JSON and Java objects with Gson, creating a new Gson for every call. It also
 * handles lists whose element class is known only at run time.
 */
package com.mirirel.party.ui.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils
{
  public static <T> T getObj(JsonObject jsonObject, Class<T> clazz)
  {
    return new Gson().fromJson(jsonObject, clazz);
  }

  public static <T> T getObj(String json, Class<T> clazz)
  {
    return new Gson().fromJson(json, clazz);
  }

  public static <T> String getJsonString(T object)
  {
    Gson gson = new Gson();
    // Uses the runtime class, so a subclass passed in as T is written with all its own fields; a
    // null object fails at this line.
    Class<?> objectClass = object.getClass();
    return gson.toJson(object, objectClass);
  }

  public static <T> List<T> getObjList(JsonObject jsonObject, Class<T> clazz)
  {
    // Builds the type List<clazz> so Gson creates clazz elements; with a raw List type it would
    // fill the list with generic maps instead.
    Type listType = TypeToken.getParameterized(List.class, clazz).getType();
    return new Gson().fromJson(jsonObject, listType);
  }

  public static <T> List<T> getObjList(String json, Class<T> clazz)
  {
    Type listType = TypeToken.getParameterized(List.class, clazz).getType();
    return new Gson().fromJson(json, listType);
  }
}
