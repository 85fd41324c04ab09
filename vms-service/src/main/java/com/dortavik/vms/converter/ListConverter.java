/*
 * Adds bulk forms of both directions, mapping an Iterable of T to V and back.
 */
package com.dortavik.vms.converter;

public interface ListConverter<T, V> extends Converter<T, V> {

  Iterable<V> convertListTo(Iterable<T> sources);

  Iterable<T> convertListFrom(Iterable<V> sources);
}
