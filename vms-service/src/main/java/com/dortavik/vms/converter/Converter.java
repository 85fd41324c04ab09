/*
 * Two-way mapping between types: convertTo turns T into V, and convertFrom reverses it.
 */
package com.dortavik.vms.converter;

public interface Converter<T, V> {
  V convertTo(T t);

  T convertFrom(V v);
}
